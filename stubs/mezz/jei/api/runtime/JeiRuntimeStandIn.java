// Stand-in for JEI's host (its plugin loading and recipe pages), as one small class: calls the @JeiPlugin classes' registration methods in JEI's order and keeps what they registered, gives a screen's extra areas, and builds, draws and clicks one recipe page.
package mezz.jei.api.runtime;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.jetbrains.annotations.Nullable;

public final class JeiRuntimeStandIn implements IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration {
    /** The focus group of a page opened by browsing. */
    public static final IFocusGroup NO_FOCUS = Stream::empty;

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<Identifier, List<Object>> catalysts = new LinkedHashMap<>();
    private final Map<Class<?>, IGuiContainerHandler<?>> guiHandlers = new LinkedHashMap<>();

    private JeiRuntimeStandIn() {}

    /** Instantiates the @JeiPlugin classes, then runs each registration phase over all of them in JEI's order. */
    public static JeiRuntimeStandIn load() {
        JeiRuntimeStandIn jei = new JeiRuntimeStandIn();
        for (Class<?> type : ModLoader.annotatedClasses(JeiPlugin.class)) {
            try {
                jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + type.getName() + " failed to construct", e);
            }
        }
        jei.plugins.forEach(plugin -> plugin.registerCategories(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
        jei.plugins.forEach(plugin -> plugin.registerGuiHandlers(jei));
        return jei;
    }

    /** A focus group of one item stack being looked up. */
    public static IFocusGroup focus(ItemStack stack) {
        ITypedIngredient<ItemStack> value = () -> stack;
        IFocus<ItemStack> focus = () -> value;
        return () -> Stream.of(focus);
    }

    // What was registered.

    public List<IRecipeCategory<?>> categories() { return categories; }

    /** The registered category of a recipe type, or null. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable IRecipeCategory<T> category(IRecipeType<T> type) {
        for (IRecipeCategory<?> category : categories) {
            if (category.getRecipeType().getUid().equals(type.getUid())) return (IRecipeCategory<T>) category;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(IRecipeType<T> type) { return (List<T>) recipes.getOrDefault(type.getUid(), List.of()); }

    /** The item stacks registered as stations of a recipe type, in registration order. */
    public List<ItemStack> catalysts(IRecipeType<?> type) {
        return catalysts.getOrDefault(type.getUid(), List.of()).stream()
                .filter(ItemStack.class::isInstance).map(ItemStack.class::cast).toList();
    }

    public Map<Class<?>, IGuiContainerHandler<?>> guiHandlers() { return guiHandlers; }

    /** The extra areas from the handler registered for the screen's class, or else its nearest superclass; none without one. */
    @SuppressWarnings("unchecked")
    public List<Rect2i> extraAreas(AbstractContainerScreen<?> screen) {
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            IGuiContainerHandler<AbstractContainerScreen<?>> handler = (IGuiContainerHandler<AbstractContainerScreen<?>>) guiHandlers.get(type);
            if (handler != null) return handler.getGuiExtraAreas(screen);
        }
        return List.of();
    }

    /** Lays out one page of a category for one of its recipes, as JEI does when the page is shown. */
    public <T> Page<T> page(IRecipeCategory<T> category, T recipe, IFocusGroup focuses) {
        return new Page<>(category, recipe, focuses);
    }

    // The registrations and helpers handed to the plugins.

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // Any other ingredient type throws ClassCastException here, unlike JEI, which draws every
        // registered type.
        ItemStack stack = (ItemStack) ingredient; // item stacks are the only ingredient type here
        return new IDrawable() {
            @Override public int getWidth() { return 16; }
            @Override public int getHeight() { return 16; }
            @Override public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) { graphics.item(stack, xOffset, yOffset); }
        };
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(List.of(added)); }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType.getUid(), uid -> new ArrayList<>()).addAll(added);
    }

    @Override
    public <T> void addCraftingStations(IRecipeType<?> recipeType, IIngredientType<T> ingredientType, List<T> ingredients) {
        catalysts.computeIfAbsent(recipeType.getUid(), uid -> new ArrayList<>()).addAll(ingredients);
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler) {
        guiHandlers.put(guiClass, guiHandler);
    }

    /** One recipe page: its slots and input handlers, drawn at the origin, with mouse positions relative to the page. */
    public static final class Page<T> implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotsView {
        private final IRecipeCategory<T> category;
        private final T recipe;
        private final List<Slot> slots = new ArrayList<>();
        private final List<IJeiInputHandler> inputHandlers = new ArrayList<>();

        private Page(IRecipeCategory<T> category, T recipe, IFocusGroup focuses) {
            this.category = category;
            this.recipe = recipe;
            category.setRecipe(this, recipe, focuses);
            category.createRecipeExtras(this, recipe, focuses);
            category.onDisplayedIngredientsUpdate(recipe, List.copyOf(slots), focuses);
        }

        public List<Slot> slots() { return slots; }

        public List<IJeiInputHandler> inputHandlers() { return inputHandlers; }

        /** The category's drawing, then each slot's displayed stack (the first, where JEI would cycle through them). */
        public void draw(GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            category.draw(recipe, this, graphics, mouseX, mouseY);
            for (Slot slot : slots) {
                if (!slot.displayed().isEmpty()) graphics.item(slot.displayed().getFirst(), slot.x(), slot.y());
            }
        }

        public List<Component> tooltip(double mouseX, double mouseY) {
            List<Component> lines = new ArrayList<>();
            category.getTooltip(lines::add, recipe, this, mouseX, mouseY);
            return lines;
        }

        /** A left click: each input handler whose area holds the point is asked, simulated then for real, until one handles it. */
        public boolean click(double mouseX, double mouseY) {
            InputConstants.Key left = InputConstants.Type.MOUSE.getOrCreate(0);
            for (IJeiInputHandler handler : inputHandlers) {
                if (!handler.getArea().containsPoint((int) Math.floor(mouseX), (int) Math.floor(mouseY))) continue;
                if (handler.handleInput(mouseX, mouseY, new UserInput(left, true))) {
                    return handler.handleInput(mouseX, mouseY, new UserInput(left, false));
                }
            }
            return false;
        }

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        @Override
        public void addInputHandler(IJeiInputHandler handler) { inputHandlers.add(handler); }

        @Override
        public List<IRecipeSlotView> getSlotViews() { return List.copyOf(slots); }
    }

    /** A laid-out slot: what the recipe put in it, and the display override the category may set over that. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotDrawable {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private @Nullable String name;
        private final List<ItemStack> ingredients = new ArrayList<>();
        private @Nullable List<ItemStack> overrides;

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public RecipeIngredientRole role() { return role; }

        public int x() { return x; }

        public int y() { return y; }

        public @Nullable String name() { return name; }

        public List<ItemStack> ingredients() { return ingredients; }

        /** The display override while one is set, else the ingredients. */
        public List<ItemStack> displayed() { return overrides != null ? overrides : ingredients; }

        @Override
        public IRecipeSlotBuilder add(ItemStack stack) {
            ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setSlotName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Optional<String> getSlotName() { return Optional.ofNullable(name); }

        @Override
        public IIngredientAcceptor<?> createDisplayOverrides() {
            overrides = new ArrayList<>();
            return new DisplayOverrides(overrides);
        }

        @Override
        public void clearDisplayOverrides() { overrides = null; }
    }

    private record DisplayOverrides(List<ItemStack> stacks) implements IIngredientAcceptor<DisplayOverrides> {
        @Override
        public DisplayOverrides add(ItemStack stack) {
            stacks.add(stack);
            return this;
        }
    }

    private record UserInput(InputConstants.Key getKey, boolean isSimulate) implements IJeiUserInput {
    }
}
