/*
 * Builds the JEI integration for the tiered machines. Each enabled machine kind gets one upgrade
 * page, and the furnace can also get generator and electric module pages. Each page is registered
 * with at most one EFMachineTier recipe, the first tier. The nested category lays out named
 * "cost<n>" and "result" slots from that recipe, then swaps their displayed stacks through display
 * overrides. It uses whichever tier EFRecipeViewer currently holds for the page's kind, and that
 * tier changes through focus sync and the arrow input handler. The tiered machine items are
 * registered as stations for these pages and for the matching vanilla recipe types, and the extra
 * areas drawn beside the machine and vanilla screens are reported so JEI's overlay stays clear of
 * them.
 */
package com.oblavan.compat.recipeviewer.jei;

import com.oblavan.EFConfig;
import com.oblavan.EFConstants;
import com.oblavan.client.gui.EFVanillaInfoOverlay;
import com.oblavan.client.gui.EvolvingBrewingStandScreen;
import com.oblavan.client.gui.EvolvingMachineScreen;
import com.oblavan.compat.recipeviewer.EFRecipeViewer;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFItems;
import com.oblavan.tier.EFCostIngredient;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierList;
import com.oblavan.tier.EFTierManager;
import com.oblavan.tier.EFUpgradeCost;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * One tiered upgrade page per machine kind, plus the furnace's module pages. Every page is fed exactly
 * one EFMachineTier recipe; the in-frame left/right arrows (and shift) cycle the tier that is shown.
 */
@JeiPlugin
public final class EFJeiPlugin implements IModPlugin {

    @Override
    public Identifier getPluginUid() {
        return EFConstants.id("recipe_viewer");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IJeiHelpers helpers = registration.getJeiHelpers();
        List<IRecipeCategory<?>> categories = new ArrayList<>();
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (!EFConfig.enabled(kind)) continue;
            // With EFEnergyModule.NONE the category is a plain tier page, taking its type from
            // type(kind) and its icon from the kind's level-1 machine item.
            categories.add(new EFRecipeViewerJeiCategory(helpers, kind, EFEnergyModule.NONE));
        }
        // The furnace's generator and electric module pages are only listed when the recipe viewer enables them.
        if (EFRecipeViewer.showGeneratorCategory()) {
            categories.add(new EFRecipeViewerJeiCategory(helpers, EFMachineKind.FURNACE, EFEnergyModule.GENERATOR));
        }
        if (EFRecipeViewer.showElectricCategory()) {
            categories.add(new EFRecipeViewerJeiCategory(helpers, EFMachineKind.FURNACE, EFEnergyModule.ELECTRIC));
        }
        // The list may hold tier pages plus up to two module pages, all passed to JEI in a single
        // call.
        registration.addRecipeCategories(categories.toArray(IRecipeCategory[]::new));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // One page (tier) per kind by default — pagination via the left/right arrows.
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (!EFConfig.enabled(kind)) continue;
            // The enabled filter and the two module checks mirror registerCategories, so a type
            // receives recipes exactly when its category was registered.
            registration.addRecipes(EFRecipeViewerJeiCategory.type(kind), onePage(kind));
        }
        if (EFRecipeViewer.showGeneratorCategory()) {
            // Module pages reuse the furnace tier list, so their single recipe is the furnace's
            // first tier; the module cost itself is read later in setRecipe.
            registration.addRecipes(EFRecipeViewerJeiCategory.GENERATOR_TYPE, onePage(EFMachineKind.FURNACE));
        }
        if (EFRecipeViewer.showElectricCategory()) {
            registration.addRecipes(EFRecipeViewerJeiCategory.ELECTRIC_TYPE, onePage(EFMachineKind.FURNACE));
        }
    }

    /**
     * Returns a list of zero or one tier. For example, levels [L1, L2, L3] give [L1], and an empty
     * tier list gives no recipe, so the page has nothing to show. The other tiers are reached by
     * cycling, not as separate recipes.
     */
    private static List<EFMachineTier> onePage(EFMachineKind kind) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        return levels.isEmpty() ? List.of() : List.of(levels.getFirst());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (!EFConfig.enabled(kind)) continue;
            List<ItemStack> stacks = tierStacks(kind);
            // A kind with no tiers has no machine stacks and is skipped entirely, including its
            // vanilla and module station registrations.
            if (stacks.isEmpty()) continue;
            addStations(registration, EFRecipeViewerJeiCategory.type(kind), stacks);
            // Besides its own upgrade page, each cooking or brewing kind is also listed as a
            // station for the vanilla recipe and fuel types it handles.
            switch (kind) {
                case FURNACE -> {
                    addStations(registration, RecipeTypes.SMELTING, stacks);
                    addStations(registration, RecipeTypes.SMELTING_FUEL, stacks);
                }
                case BLAST_FURNACE -> {
                    addStations(registration, RecipeTypes.BLASTING, stacks);
                    addStations(registration, RecipeTypes.BLASTING_FUEL, stacks);
                }
                case SMOKER -> {
                    addStations(registration, RecipeTypes.SMOKING, stacks);
                    addStations(registration, RecipeTypes.SMOKING_FUEL, stacks);
                }
                case BREWING_STAND -> addStations(registration, RecipeTypes.BREWING, stacks);
                // Kinds without a vanilla counterpart are stations for their own upgrade page
                // only.
                default -> {
                }
            }
            // The module pages aren't vanilla recipe types, so the tiered machines are registered as their stations too.
            if (kind == EFMachineKind.FURNACE && EFRecipeViewer.showGeneratorCategory()) {
                addStations(registration, EFRecipeViewerJeiCategory.GENERATOR_TYPE, stacks);
            }
            // The electric page lists every cooking kind's machines as stations.
            if (kind.isCooking() && EFRecipeViewer.showElectricCategory()) {
                // Every kind whose isCooking() is true adds its stacks to the same ELECTRIC_TYPE,
                // so that page collects stations from several kinds.
                addStations(registration, EFRecipeViewerJeiCategory.ELECTRIC_TYPE, stacks);
            }
        }
    }

    /** Registers the given stacks as workstations for a recipe type. */
    private static void addStations(IRecipeCatalystRegistration registration, IRecipeType<?> type, List<ItemStack> stacks) {
        // The whole list goes in at once, so each tier's machine stack shows as a separate
        // station.
        registration.addCraftingStations(type, VanillaTypes.ITEM_STACK, stacks);
    }

    /** One machine stack per tier of a kind, in the tier list's order. */
    private static List<ItemStack> tierStacks(EFMachineKind kind) {
        List<ItemStack> stacks = new ArrayList<>();
        for (EFMachineTier tier : EFTierManager.listClient(kind).levels()) {
            // Each stack is the kind's item stamped with the tier's level, so a list of three
            // tiers yields three distinct stacks.
            stacks.add(EvolvingMachineItem.withLevel(EFItems.item(kind), tier.level()));
        }
        return stacks;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Report the extra areas drawn beside these screens so JEI keeps its overlay clear of them.
        registration.addGuiContainerHandler(EvolvingMachineScreen.class, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(EvolvingMachineScreen screen) {
                // The screen computes its own extra areas; the handler only forwards them.
                return screen.guiExtraAreas();
            }
        });
        registration.addGuiContainerHandler(EvolvingBrewingStandScreen.class, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(EvolvingBrewingStandScreen screen) {
                return screen.guiExtraAreas();
            }
        });
        // The vanilla screens have no area method of their own, so their areas come from the
        // shared info overlay instead.
        addVanillaExtraAreas(registration, FurnaceScreen.class);
        addVanillaExtraAreas(registration, BlastFurnaceScreen.class);
        addVanillaExtraAreas(registration, SmokerScreen.class);
        addVanillaExtraAreas(registration, BrewingStandScreen.class);
    }

    /** Reports the info overlay's areas on a vanilla container screen. */
    private static <T extends AbstractContainerScreen<?>> void addVanillaExtraAreas(IGuiHandlerRegistration registration, Class<T> screenClass) {
        registration.addGuiContainerHandler(screenClass, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(T screen) {
                // The overlay works out the areas from the given screen instance each time JEI
                // asks.
                return EFVanillaInfoOverlay.extraAreas(screen);
            }
        });
    }

    /** One JEI page = one machine kind (or furnace module) at one tier. */
    public static final class EFRecipeViewerJeiCategory implements IRecipeCategory<EFMachineTier> {

        /**
         * Filled for every enum value in the static block below, regardless of config, so
         * type(kind) returns a type for any kind.
         */
        private static final EnumMap<EFMachineKind, RecipeType<EFMachineTier>> TYPES = new EnumMap<>(EFMachineKind.class);
        public static final RecipeType<EFMachineTier> GENERATOR_TYPE =
                RecipeType.create(EFConstants.MOD_ID, "generator_upgrades", EFMachineTier.class);
        public static final RecipeType<EFMachineTier> ELECTRIC_TYPE =
                RecipeType.create(EFConstants.MOD_ID, "electric_upgrades", EFMachineTier.class);
        static {
            for (EFMachineKind kind : EFMachineKind.values()) {
                // Each kind's type id is its id() plus "_upgrades", while the two module types use
                // the fixed names above.
                TYPES.put(kind, RecipeType.create(EFConstants.MOD_ID, kind.id() + "_upgrades", EFMachineTier.class));
            }
        }

        public static RecipeType<EFMachineTier> type(EFMachineKind kind) { return TYPES.get(kind); }

        /**
         * Any module other than ELECTRIC maps to GENERATOR_TYPE; the constructor calls this only
         * for a module whose installed() is true.
         */
        private static RecipeType<EFMachineTier> extraType(EFEnergyModule module) {
            return module == EFEnergyModule.ELECTRIC ? ELECTRIC_TYPE : GENERATOR_TYPE;
        }

        private final IJeiHelpers helpers;
        private final RecipeType<EFMachineTier> type;
        private final EFMachineKind kind;
        private final EFEnergyModule module;
        private final IDrawable icon;

        public EFRecipeViewerJeiCategory(IJeiHelpers helpers, EFMachineKind kind, EFEnergyModule module) {
            this.helpers = helpers;
            this.kind = kind;
            this.module = module;
            // A module reporting installed() shares one of the two module types; otherwise the
            // page uses its kind's own type.
            this.type = module.installed() ? extraType(module) : type(kind);
            this.icon = module.installed()
                    ? moduleIcon(module)
                    : helpers.getGuiHelper().createDrawableIngredient(VanillaTypes.ITEM_STACK,
                    EvolvingMachineItem.withLevel(EFItems.item(kind), 1));
        }

        /**
         * The icon is 16 by 16 and draws the module's icon at JEI's offset each time it is
         * rendered.
         */
        private static IDrawable moduleIcon(EFEnergyModule module) {
            return new IDrawable() {
                @Override public int getWidth() { return 16; }
                @Override public int getHeight() { return 16; }
                @Override public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
                    EFRecipeViewer.blitModuleIcon(graphics, xOffset, yOffset, module);
                }
            };
        }

        @Override public RecipeType<EFMachineTier> getRecipeType() { return type; }
        @Override public Component getTitle() {
            // Module pages are titled after the module, tier pages after the kind.
            return module.installed() ? EFRecipeViewer.moduleTitle(module) : EFRecipeViewer.title(kind);
        }
        @Override public int getWidth() { return EFRecipeViewer.WIDTH; }
        @Override public int getHeight() { return EFRecipeViewer.HEIGHT; }
        @Override public @Nullable IDrawable getIcon() { return icon; }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, EFMachineTier recipe, IFocusGroup focuses) {
            // Syncing first lets a focused machine's level become the current tier before
            // shownTier reads it for the layout.
            syncFocus(focuses);
            EFMachineTier shown = shownTier(recipe);
            // pageKind means a module page sizes its slots against the furnace tiers.
            List<EFMachineTier> levels = EFTierManager.listClient(pageKind()).levels();

            // Module pages list the module's install cost. Tier pages size the cost row by the widest
            // cost across all tiers and left-align the slots.
            if (module.installed()) {
                // Module pages are only constructed with FURNACE, so this reads the furnace list's
                // module cost.
                EFTierList list = EFTierManager.listClient(kind);
                EFUpgradeCost cost = module == EFEnergyModule.GENERATOR ? list.generatorCost() : list.electricCost();
                int slotX = EFRecipeViewer.MODULE_ITEMS_X;
                int index = 0;
                for (EFCostIngredient item : cost.items()) {
                    ItemStack stack = item.displayStack();
                    // Empty stacks are skipped without advancing index, so names stay dense. For
                    // example, a cost of [A, empty, B] gives cost0=A and cost1=B, matching
                    // currentCosts, which drops empties for modules.
                    if (stack.isEmpty()) continue;
                    builder.addSlot(RecipeIngredientRole.INPUT, slotX, EFRecipeViewer.COST_Y)
                            .setSlotName("cost" + index)
                            .add(stack);
                    slotX += EFRecipeViewer.SLOT_STEP;
                    index++;
                }
            } else {
                int maxCosts = 0;
                // For example, tiers with 2, 3 and 1 cost items give maxCosts 3, so every tier's
                // costs fit in the same row.
                for (EFMachineTier tier : levels) maxCosts = Math.max(maxCosts, tier.upgradeCost().items().size());
                int slotX = EFRecipeViewer.COST_X;
                for (int index = 0; index < maxCosts; index++) {
                    // When the shown tier has no cost at this index, seed the slot with another tier's
                    // cost so it still exists; showTier decides what it actually displays.
                    ItemStack seed = costAt(shown, index);
                    if (seed.isEmpty()) seed = firstCost(levels, index);
                    // If no tier has a cost at this index, no slot is made. The slot names still
                    // use the raw index, so showTier maps "cost<n>" straight to the tier's cost
                    // list.
                    if (seed.isEmpty()) continue;
                    builder.addSlot(RecipeIngredientRole.INPUT, slotX, EFRecipeViewer.COST_Y)
                            .setSlotName("cost" + index)
                            .add(seed);
                    // slotX only advances for slots that were added, which keeps the row
                    // left-aligned.
                    slotX += EFRecipeViewer.SLOT_STEP;
                }
            }
            // The result slot shows the page kind's machine at the shown tier's level and is
            // located again by its "result" name.
            builder.addSlot(RecipeIngredientRole.OUTPUT, EFRecipeViewer.MACHINE_X, EFRecipeViewer.COST_Y)
                    .setSlotName("result")
                    .add(EvolvingMachineItem.withLevel(EFItems.item(pageKind()), shown.level()));
        }

        @Override
        public void onDisplayedIngredientsUpdate(EFMachineTier recipe, List<IRecipeSlotDrawable> slots, IFocusGroup focuses) {
            // Runs again so a focus change made after layout moves the shown tier before the
            // overrides are applied.
            syncFocus(focuses);
            // Show the tier EFRecipeViewer currently displays through the slots' display overrides.
            showTier(slots, shownTier(recipe));
        }

        @Override
        public void draw(EFMachineTier recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            // EFRecipeViewer may not hold a tier for this kind yet; in that case the registered
            // recipe is drawn.
            EFMachineTier tier = EFRecipeViewer.current(pageKind());
            if (recipe != null && tier == null) tier = recipe;
            // Keep the slots in step with the tier being drawn.
            showTier(slots.getSlotViews(), tier);
            if (module.installed()) {
                EFRecipeViewer.drawModule(graphics, Minecraft.getInstance().font, module, tier, mouseX, mouseY, false);
            } else {
                EFRecipeViewer.draw(graphics, Minecraft.getInstance().font, kind, tier, mouseX, mouseY, false);
            }
        }

        @Override
        public void getTooltip(ITooltipBuilder tooltip, EFMachineTier recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
            if (module.installed()) {
                // Only module pages have button tooltips; a null result means the mouse is not
                // over a button.
                Component button = EFRecipeViewer.hoveredModuleButton(module, mouseX, mouseY);
                if (button != null) tooltip.add(button);
            }
        }

        @Override
        public @Nullable Identifier getRegistryName(EFMachineTier recipe) {
            // Unique per module or kind and tier level.
            return module.installed()
                    ? EFConstants.id("recipe_viewer/" + module.getSerializedName() + "/" + recipe.level())
                    : EFConstants.id("recipe_viewer/" + kind.id() + "/" + recipe.level());
        }

        @Override
        public void createRecipeExtras(IRecipeExtrasBuilder builder, EFMachineTier recipe, IFocusGroup focuses) {
            // Each page holds one tier; these in-frame arrows (with shift) cycle the shown tier.
            builder.addInputHandler(new IJeiInputHandler() {
                @Override
                public ScreenRectangle getArea() {
                    // The handler claims the whole page area and leaves it to navDirection to
                    // decide whether the mouse is on an arrow.
                    return new ScreenRectangle(0, 0, EFRecipeViewer.WIDTH, EFRecipeViewer.HEIGHT);
                }

                @Override
                public boolean handleInput(double mouseX, double mouseY, IJeiUserInput input) {
                    int direction = EFRecipeViewer.navDirection(mouseX, mouseY);
                    // A direction of 0 means no arrow is under the mouse; returning false leaves
                    // the input for JEI's other handlers.
                    if (direction == 0) return false;
                    // Only a left mouse click on an arrow cycles the tier.
                    if (input.getKey().getType() != InputConstants.Type.MOUSE || input.getKey().getValue() != 0) return false;
                    // In a simulated pass JEI only asks whether the input would be handled, so the
                    // tier is not cycled. It still returns true, so the click is claimed in both
                    // passes.
                    if (!input.isSimulate()) {
                        EFRecipeViewer.cycle(pageKind(), direction, Minecraft.getInstance().hasShiftDown());
                    }
                    return true;
                }
            });
        }

        /** The kind a page actually lists: a module page always shows its furnace's tiers. */
        private EFMachineKind pageKind() {
            // Every tier list, result item and EFRecipeViewer call in this category keys on this
            // value, not on kind directly.
            return module.installed() ? EFMachineKind.FURNACE : kind;
        }

        /** Moves the page's shown tier to the level of a focused machine item. */
        private void syncFocus(IFocusGroup focuses) {
            // Every item focus is applied in turn, so with several machine focuses the last one
            // wins; non-machine items are ignored.
            focuses.getItemStackFocuses().forEach(focus -> {
                ItemStack stack = focus.getTypedValue().getIngredient();
                if (stack.getItem() instanceof EvolvingMachineItem) {
                    EFRecipeViewer.focusLevel(pageKind(), EvolvingMachineItem.levelOf(stack));
                }
            });
        }

        private EFMachineTier shownTier(EFMachineTier fallback) {
            EFMachineTier tier = EFRecipeViewer.current(pageKind());
            // With no current tier held for the page kind, the recipe JEI passed in is shown.
            return tier == null ? fallback : tier;
        }

        /** Sets each slot's display override to the given tier's result and cost stacks. */
        private void showTier(Iterable<? extends IRecipeSlotView> slots, EFMachineTier tier) {
            // Costs are computed once per call and indexed by the number parsed from each slot's
            // name.
            List<ItemStack> costs = currentCosts(tier);
            for (IRecipeSlotView slot : slots) {
                // Only drawable slots accept display overrides; other views are left unchanged.
                if (!(slot instanceof IRecipeSlotDrawable view)) continue;
                String name = slot.getSlotName().orElse("");
                // Clearing first keeps overrides from an earlier tier from stacking up with the
                // new ones.
                view.clearDisplayOverrides();
                IIngredientAcceptor<?> acceptor = view.createDisplayOverrides();
                if (name.equals("result")) {
                    acceptor.add(EvolvingMachineItem.withLevel(EFItems.item(pageKind()), tier.level()));
                } else if (name.startsWith("cost")) {
                    // Slot names come from setRecipe as "cost" followed by a number, so "cost2"
                    // parses to 2.
                    int index = Integer.parseInt(name.substring(4));
                    // When the shown tier has no cost at this index, the slot keeps a freshly
                    // created override with nothing added, so the seeded stack from another tier
                    // is not offered.
                    if (index < 0 || index >= costs.size() || costs.get(index).isEmpty()) continue;
                    acceptor.add(costs.get(index));
                }
            }
        }

        /** The cost stack at display-slot {@code index}, or EMPTY if this tier doesn't use that slot. */
        private static ItemStack costAt(EFMachineTier tier, int index) {
            List<EFCostIngredient> items = tier.upgradeCost().items();
            // A negative or out-of-range index gives EMPTY rather than throwing, which lets
            // setRecipe probe tiers with fewer costs.
            return index >= 0 && index < items.size() ? items.get(index).displayStack() : ItemStack.EMPTY;
        }

        /** The first non-empty cost stack at {@code index} across {@code levels}, or EMPTY if none has one. */
        private static ItemStack firstCost(List<EFMachineTier> levels, int index) {
            for (EFMachineTier tier : levels) {
                ItemStack stack = costAt(tier, index);
                // Tiers are checked in list order, so the seed comes from the lowest-listed tier
                // that uses this index.
                if (!stack.isEmpty()) return stack;
            }
            return ItemStack.EMPTY;
        }

        /** Cost stacks for the shown page: the module's non-empty install cost, or the tier's upgrade
         *  cost with empty entries kept so indices match the slot names. */
        private List<ItemStack> currentCosts(EFMachineTier tier) {
            List<ItemStack> costs = new ArrayList<>();
            if (module.installed()) {
                EFTierList list = EFTierManager.listClient(kind);
                EFUpgradeCost cost = module == EFEnergyModule.GENERATOR
                        ? list.generatorCost() : list.electricCost();
                for (EFCostIngredient item : cost.items()) {
                    ItemStack stack = item.displayStack();
                    // Module costs drop empties, matching the dense slot naming setRecipe uses for
                    // module pages.
                    if (!stack.isEmpty()) costs.add(stack);
                }
            } else {
                for (EFCostIngredient item : tier.upgradeCost().items()) {
                    // Tier costs keep empty entries, so the list index lines up with the raw index
                    // in each slot name.
                    costs.add(item.displayStack());
                }
            }
            return costs;
        }
    }
}
