/*
 * Registers the evolving machines with EMI. Each enabled machine kind gets its own category, and
 * optional generator and electric module categories are added when enabled, along with exclusion
 * areas so EMI's panels keep clear of extra GUI regions. Each category gets one EFEmiTierRecipe.
 * The recipe stores only kind, category and module, and looks up its inputs and outputs from
 * EFRecipeViewer each time EMI asks, so what it shows follows EFRecipeViewer's current selection.
 * Its ViewerWidget passes drawing, tooltips and left clicks on to EFRecipeViewer, choosing the
 * module or tier path by whether the module is installed.
 */
package com.oblavan.compat.recipeviewer.emi;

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

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

@EmiEntrypoint
public final class EFEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // A disabled kind is skipped entirely, so it gets no category, workstation or recipe. The
        // category icon is always the level-1 machine item.
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (!EFConfig.enabled(kind)) {
                continue;
            }
            EmiRecipeCategory category = new EmiRecipeCategory(
                    EFRecipeViewer.categoryId(kind), EmiStack.of(EvolvingMachineItem.withLevel(EFItems.item(kind), 1)));
            registry.addCategory(category);
            // Adds one workstation per level in the client tier list, so any level of the machine
            // item opens this category. An empty list adds none.
            for (EFMachineTier tier : EFTierManager.listClient(kind).levels()) {
                registry.addWorkstation(category,
                        EmiStack.of(EvolvingMachineItem.withLevel(EFItems.item(kind), tier.level())));
            }
            // EFEnergyModule.NONE puts the recipe on the tier-upgrade path, with its id built from
            // the kind's id.
            registry.addRecipe(new EFEmiTierRecipe(kind, category, EFEnergyModule.NONE));
        }
        addModuleCategory(registry, EFEnergyModule.GENERATOR);
        addModuleCategory(registry, EFEnergyModule.ELECTRIC);
        // The mod's own screens report their extra rectangles themselves. The vanilla furnace,
        // blast furnace, smoker and brewing screens get theirs from EFVanillaInfoOverlay. Each
        // Rect2i becomes a Bounds with the same x, y, width and height.
        registry.addExclusionArea(EvolvingMachineScreen.class,
                (screen, consumer) -> {
                    for (Rect2i area : screen.guiExtraAreas()) {
                        consumer.accept(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
                    }
                });
        registry.addExclusionArea(EvolvingBrewingStandScreen.class,
                (screen, consumer) -> {
                    for (Rect2i area : screen.guiExtraAreas()) {
                        consumer.accept(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
                    }
                });
        registry.addExclusionArea(FurnaceScreen.class,
                (screen, c) -> vanillaExclusion(screen, c));
        registry.addExclusionArea(BlastFurnaceScreen.class,
                (screen, c) -> vanillaExclusion(screen, c));
        registry.addExclusionArea(SmokerScreen.class,
                (screen, c) -> vanillaExclusion(screen, c));
        registry.addExclusionArea(BrewingStandScreen.class,
                (screen, c) -> vanillaExclusion(screen, c));
    }

    /**
     * Only GENERATOR reads the generator flag. Every other module reads the electric flag, so
     * callers pass just GENERATOR or ELECTRIC. If the flag is off, nothing is registered for that
     * module.
     */
    private static void addModuleCategory(EmiRegistry registry, EFEnergyModule module) {
        boolean show = module == EFEnergyModule.GENERATOR
                ? EFRecipeViewer.showGeneratorCategory() : EFRecipeViewer.showElectricCategory();
        if (!show) {
            return;
        }
        EmiRecipeCategory category = new EmiRecipeCategory(EFRecipeViewer.moduleCategoryId(module),
                (graphics, x, y, delta) -> EFRecipeViewer.blitModuleIcon(graphics, x, y, module));
        registry.addCategory(category);
        for (EFMachineKind k : EFMachineKind.values()) {
            if (!EFConfig.enabled(k)) {
                continue;
            }
            // Generator categories list only furnace levels as workstations, and electric
            // categories list only kinds where isCooking() is true. Disabled kinds are skipped in
            // both cases.
            if (module == EFEnergyModule.GENERATOR && k != EFMachineKind.FURNACE) {
                continue;
            }
            if (module == EFEnergyModule.ELECTRIC && !k.isCooking()) {
                continue;
            }
            for (EFMachineTier tier : EFTierManager.listClient(k).levels()) {
                registry.addWorkstation(category,
                        EmiStack.of(EvolvingMachineItem.withLevel(EFItems.item(k), tier.level())));
            }
        }
        // The single module recipe is built with FURNACE as its kind, whichever kinds were added
        // as workstations. Its cost list and output are therefore looked up for the furnace.
        registry.addRecipe(new EFEmiTierRecipe(EFMachineKind.FURNACE, category, module));
    }

    private static void vanillaExclusion(AbstractContainerScreen<?> screen, Consumer<Bounds> consumer) {
        for (Rect2i area : EFVanillaInfoOverlay.extraAreas(screen)) {
            consumer.accept(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
        }
    }

    private record EFEmiTierRecipe(EFMachineKind kind, EmiRecipeCategory category, EFEnergyModule module)
            implements EmiRecipe {

        @Override
        public EmiRecipeCategory getCategory() {
            return category;
        }

        @Override
        public Identifier getId() {
            // A module recipe's id comes from the module's serialized name, and a tier recipe's id
            // comes from the kind's id. This gives the two module recipes ids that differ from
            // each other.
            return module.installed() ? EFConstants.id("recipe_viewer/" + module.getSerializedName())
                    : EFConstants.id("recipe_viewer/" + kind.id());
        }

        @Override
        public List<EmiIngredient> getInputs() {
            // On the module path there is one input per cost ingredient, taken from the tier
            // list's generatorCost for GENERATOR and from electricCost otherwise. Each is shown by
            // its display stack.
            if (module.installed()) {
                List<EmiIngredient> inputs = new ArrayList<>();
                EFTierList list = EFTierManager.listClient(kind);
                EFUpgradeCost cost = module == EFEnergyModule.GENERATOR
                        ? list.generatorCost() : list.electricCost();
                for (EFCostIngredient item : cost.items()) {
                    inputs.add(EmiStack.of(item.displayStack()));
                }
                return inputs;
            }
            // With no current tier the recipe has no inputs. Otherwise each upgrade-cost item of
            // that tier becomes one input.
            var tier = EFRecipeViewer.current(kind);
            if (tier == null) {
                return List.of();
            }
            List<EmiIngredient> inputs = new ArrayList<>();
            for (var cost : tier.upgradeCost().items()) {
                inputs.add(EmiStack.of(cost.displayStack()));
            }
            return inputs;
        }

        @Override
        public List<EmiStack> getOutputs() {
            // The output is always the single current stack for the kind, on both the module and
            // tier paths.
            return List.of(EmiStack.of(EFRecipeViewer.currentStack(kind)));
        }

        @Override
        public int getDisplayWidth() {
            return EFRecipeViewer.WIDTH;
        }

        @Override
        public int getDisplayHeight() {
            return EFRecipeViewer.HEIGHT;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.add(new ViewerWidget(kind, module));
        }
    }

    private static final class ViewerWidget extends Widget {
        private final EFMachineKind kind;
        private final EFEnergyModule module;
        /**
         * Covers the whole display area from the origin, with the same WIDTH and HEIGHT the recipe
         * reports to EMI, so every point of the recipe reaches render, getTooltip and
         * mouseClicked.
         */
        private final Bounds bounds = new Bounds(0, 0, EFRecipeViewer.WIDTH, EFRecipeViewer.HEIGHT);

        private ViewerWidget(EFMachineKind kind, EFEnergyModule module) {
            this.kind = kind;
            this.module = module;
        }

        @Override
        public Bounds getBounds() {
            return bounds;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            // Uses the same installed() test as getInputs, so the picture matches the inputs EMI
            // lists.
            if (module.installed()) {
                EFRecipeViewer.drawModule(graphics, Minecraft.getInstance().font, module, mouseX, mouseY);
            } else {
                EFRecipeViewer.draw(graphics, Minecraft.getInstance().font, kind, mouseX, mouseY);
            }
        }

        @Override
        public List<ClientTooltipComponent> getTooltip(int mouseX, int mouseY) {
            // Module recipes ask for the hovered module tooltip. Tier recipes look up the stack
            // under the cursor and build its lines.
            List<Component> lines = module.installed()
                    ? EFRecipeViewer.hoveredModuleTooltip(module, mouseX, mouseY)
                    : EFRecipeViewer.tooltipLines(EFRecipeViewer.hoveredStack(kind, mouseX, mouseY));
            // With no lines, an empty list is returned so EMI shows no tooltip.
            if (lines.isEmpty()) {
                return List.of();
            }
            // Each chat component becomes one tooltip line through its visual order text.
            return lines.stream()
                    .map(line -> ClientTooltipComponent.create(line.getVisualOrderText()))
                    .toList();
        }

        @Override
        public boolean mouseClicked(int mouseX, int mouseY, int button) {
            // Only the left button (0) is handled. Any other button returns false so EMI can use
            // that click. For left clicks, clickNav's result reports whether the click was
            // consumed.
            if (button != 0) {
                return false;
            }
            return EFRecipeViewer.clickNav(kind, mouseX, mouseY);
        }
    }
}
