// Stand-in for EMI's host: runs the @EmiEntrypoint plugins, keeps what they register, gives exclusion areas, and draws (under the category's name), tooltips and clicks a recipe's widgets.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.neoforged.fml.ModLoader;

public final class EmiRuntimeStandIn implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final Map<EmiRecipeCategory, List<EmiRecipe>> recipes = new LinkedHashMap<>();
    public final Map<Class<?>, List<EmiExclusionArea<?>>> exclusionAreas = new LinkedHashMap<>();

    private EmiRuntimeStandIn() {}

    /** Constructs each @EmiEntrypoint class and calls its register with a fresh registry. */
    public static EmiRuntimeStandIn load() {
        EmiRuntimeStandIn registry = new EmiRuntimeStandIn();
        for (Class<?> type : ModLoader.annotatedClasses(EmiEntrypoint.class)) {
            try {
                ((EmiPlugin) type.getDeclaredConstructor().newInstance()).register(registry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("EMI plugin " + type.getName() + " failed to load", e);
            }
        }
        return registry;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) { categories.add(category); }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addRecipe(EmiRecipe recipe) { recipes.computeIfAbsent(recipe.getCategory(), c -> new ArrayList<>()).add(recipe); }

    @Override
    public <T extends Screen> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area) {
        exclusionAreas.computeIfAbsent(clazz, c -> new ArrayList<>()).add(area);
    }

    /** The areas registered for the screen's own class, as EMI asks them of a screen it is shown on. */
    @SuppressWarnings("unchecked")
    public List<Bounds> exclusionAreas(Screen screen) {
        List<Bounds> bounds = new ArrayList<>();
        for (EmiExclusionArea<?> area : exclusionAreas.getOrDefault(screen.getClass(), List.of())) {
            ((EmiExclusionArea<Screen>) area).addExclusionArea(screen, bounds::add);
        }
        return bounds;
    }

    /** The recipe's widgets, in the order it added them. */
    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> widgets = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override
            public <T extends Widget> T add(T widget) {
                widgets.add(widget);
                return widget;
            }
        });
        return widgets;
    }

    /** One frame of a recipe's page: its category's name above it, then its widgets with the mouse at the given position. */
    public static GuiGraphicsExtractor draw(EmiRecipe recipe, List<Widget> widgets, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.text(Minecraft.getInstance().font, recipe.getCategory().getName(), 0, -10, 0xFF404040, false);
        widgets.forEach(widget -> widget.render(graphics, mouseX, mouseY, 0));
        return graphics;
    }

    /** The lines of the first non-empty tooltip among the widgets under the mouse. */
    public static List<String> tooltip(List<Widget> widgets, int mouseX, int mouseY) {
        for (Widget widget : widgets) {
            if (!widget.getBounds().contains(mouseX, mouseY)) continue;
            List<ClientTooltipComponent> lines = widget.getTooltip(mouseX, mouseY);
            if (!lines.isEmpty()) return lines.stream().map(ClientTooltipComponent::text).toList();
        }
        return List.of();
    }

    /** Offers the click to the widgets under it until one takes it; true if one did. */
    public static boolean click(List<Widget> widgets, int mouseX, int mouseY, int button) {
        for (Widget widget : widgets) {
            if (widget.getBounds().contains(mouseX, mouseY) && widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
