// Stand-in for REI's host: finds the @REIPluginClient classes, registers their categories, displays and exclusion
// zones in REI's order and keeps them readable, gives a screen's exclusion zones, builds one display's widgets, draws
// them at a mouse position (keeping the tooltips queued in that frame) and routes a click to them.
package me.shedaniel.rei.api.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZonesProvider;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.fml.ModLoader;

public final class REIRuntimeStandIn {
    private static REIRuntimeStandIn instance;

    private final Map<CategoryIdentifier<?>, DisplayCategory<?>> categories = new LinkedHashMap<>();
    private final Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations = new LinkedHashMap<>();
    private final Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();
    private final Map<Class<?>, List<ExclusionZonesProvider<?>>> exclusionZones = new LinkedHashMap<>();
    private final List<Tooltip> tooltips = new ArrayList<>();

    /** Creates the @REIPluginClient classes and has each register categories, then displays, then exclusion zones. */
    public static REIRuntimeStandIn load() throws ReflectiveOperationException {
        REIRuntimeStandIn host = instance = new REIRuntimeStandIn();
        List<REIClientPlugin> plugins = new ArrayList<>();
        for (Class<?> type : ModLoader.annotatedClasses(REIPluginClient.class)) {
            plugins.add((REIClientPlugin) type.getDeclaredConstructor().newInstance());
        }
        CategoryRegistry categoryRegistry = new CategoryRegistry() {
            @Override
            public <T extends Display> void add(DisplayCategory<T> category) { host.categories.put(category.getCategoryIdentifier(), category); }

            @Override
            public void addWorkstations(CategoryIdentifier<?> category, EntryStack<?>... stations) {
                host.workstations.computeIfAbsent(category, id -> new ArrayList<>()).addAll(List.of(stations));
            }
        };
        DisplayRegistry displayRegistry = display -> host.displays.computeIfAbsent(display.getCategoryIdentifier(), id -> new ArrayList<>()).add(display);
        ExclusionZones zones = new ExclusionZones() {
            @Override
            public <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider) {
                host.exclusionZones.computeIfAbsent(screenClass, c -> new ArrayList<>()).add(provider);
            }
        };
        // Plugins run in the order ModLoader lists them; REI sorts them by priority first.
        plugins.forEach(plugin -> plugin.registerCategories(categoryRegistry));
        plugins.forEach(plugin -> plugin.registerDisplays(displayRegistry));
        plugins.forEach(plugin -> plugin.registerExclusionZones(zones));
        return host;
    }

    /** The host loaded last, to which Tooltip.queue() goes. */
    public static REIRuntimeStandIn getInstance() { return instance; }

    public Map<CategoryIdentifier<?>, DisplayCategory<?>> categories() { return categories; }

    public Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations() { return workstations; }

    public Map<CategoryIdentifier<?>, List<Display>> displays() { return displays; }

    /** The tooltips queued during the last frame drawn. */
    public List<Tooltip> tooltips() { return tooltips; }

    /** The areas given by the providers registered for the screen's class (or a class it extends). */
    @SuppressWarnings("unchecked")
    public List<Rectangle> exclusionZones(Object screen) {
        List<Rectangle> areas = new ArrayList<>();
        exclusionZones.forEach((type, providers) -> {
            if (type.isInstance(screen)) providers.forEach(p -> areas.addAll(((ExclusionZonesProvider<Object>) p).provide(screen)));
        });
        return areas;
    }

    /** The widgets of one display, laid out by its category in its display width and height at (x, y). */
    @SuppressWarnings("unchecked")
    public List<Widget> setupDisplay(Display display, int x, int y) {
        DisplayCategory<Display> category = (DisplayCategory<Display>) categories.get(display.getCategoryIdentifier());
        return category.setupDisplay(display, new Rectangle(x, y, category.getDisplayWidth(display), category.getDisplayHeight()));
    }

    /** Draws the widgets in order at the mouse position; the tooltips queued meanwhile replace the last frame's. */
    public void render(GuiGraphics graphics, List<Widget> widgets, int mouseX, int mouseY) {
        tooltips.clear();
        instance = this;
        widgets.forEach(widget -> widget.render(graphics, mouseX, mouseY, 0));
    }

    /** Gives the click to each widget in order until one handles it. */
    public boolean mouseClicked(List<Widget> widgets, MouseButtonEvent event) {
        return widgets.stream().anyMatch(widget -> widget.mouseClicked(event, false));
    }
}
