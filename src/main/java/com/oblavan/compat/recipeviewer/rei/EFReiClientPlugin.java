/*
 * Registers the mod's upgrade viewer with REI on the client. Each enabled machine kind gets one
 * category and one display, and optional generator and electric module pages are added only when
 * EFRecipeViewer allows them. Every tier level of a machine item becomes a workstation for its
 * page. Displays hold just a kind and a module, not real recipe data, and the ViewerWidget passes
 * drawing, tooltips and clicks to EFRecipeViewer using coordinates relative to its own corner.
 * Exclusion zones keep REI's overlay off the extra areas of the mod's screens and of the vanilla
 * furnace, blast furnace, smoker and brewing stand screens.
 */
package com.oblavan.compat.recipeviewer.rei;

import com.oblavan.EFConfig;
import com.oblavan.EFConstants;
import com.oblavan.client.gui.EFVanillaInfoOverlay;
import com.oblavan.client.gui.EvolvingBrewingStandScreen;
import com.oblavan.client.gui.EvolvingMachineScreen;
import com.oblavan.compat.recipeviewer.EFRecipeViewer;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFItems;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.compat.GuiGraphics;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.WidgetWithBounds;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

@REIPluginClient
public final class EFReiClientPlugin implements REIClientPlugin {
   @Override
   public void registerCategories(CategoryRegistry registry) {
      // Kinds disabled in EFConfig get neither a category nor workstations; registerDisplays
      // applies the same check, so every display added there has a registered category.
      for (EFMachineKind kind : EFMachineKind.values()) {
         if (EFConfig.enabled(kind)) {
            // With module NONE the category resolves to id(kind) rather than a module identifier.
            registry.add(new EFRecipeViewerReiCategory(kind, EFEnergyModule.NONE));

            // One workstation stack per tier level from listClient, so a kind with three levels
            // adds three stacks of the same item, each carrying a different level.
            for (EFMachineTier tier : EFTierManager.listClient(kind).levels()) {
               ItemStack stack = EvolvingMachineItem.withLevel(EFItems.item(kind), tier.level());
               registry.addWorkstations(EFRecipeViewerReiCategory.id(kind), EntryStacks.of(stack));
            }
         }
      }

      addModuleCategory(registry, EFEnergyModule.GENERATOR);
      addModuleCategory(registry, EFEnergyModule.ELECTRIC);
   }

   /**
    * The category is built with FURNACE as its kind; the kind only affects identifier, title and
    * icon when module.installed() is false.
    */
   private static void addModuleCategory(CategoryRegistry registry, EFEnergyModule module) {
      // Any module other than GENERATOR reads the electric flag, just as moduleId sends any module
      // other than ELECTRIC to GENERATOR_ID.
      boolean show = module == EFEnergyModule.GENERATOR ? EFRecipeViewer.showGeneratorCategory() : EFRecipeViewer.showElectricCategory();
      if (show) {
         registry.add(new EFRecipeViewerReiCategory(EFMachineKind.FURNACE, module));

         for (EFMachineKind kind : EFMachineKind.values()) {
            // Generator pages list only furnace tiers, and electric pages list only kinds whose
            // isCooking() is true; for example, with ELECTRIC a kind that is not cooking is
            // skipped even when enabled.
            if (EFConfig.enabled(kind)
               && (module != EFEnergyModule.GENERATOR || kind == EFMachineKind.FURNACE)
               && (module != EFEnergyModule.ELECTRIC || kind.isCooking())) {
               for (EFMachineTier tier : EFTierManager.listClient(kind).levels()) {
                  ItemStack stack = EvolvingMachineItem.withLevel(EFItems.item(kind), tier.level());
                  registry.addWorkstations(EFRecipeViewerReiCategory.moduleId(module), EntryStacks.of(stack));
               }
            }
         }
      }
   }

   @Override
   public void registerDisplays(DisplayRegistry registry) {
      // Mirrors registerCategories so each display lands in a category that exists.
      for (EFMachineKind kind : EFMachineKind.values()) {
         if (EFConfig.enabled(kind)) {
            registry.add(new EFRecipeViewerReiDisplay(kind, EFEnergyModule.NONE));
         }
      }

      // Module displays use FURNACE as their kind, so their output entry comes from
      // currentStack(FURNACE).
      if (EFRecipeViewer.showGeneratorCategory()) {
         registry.add(new EFRecipeViewerReiDisplay(EFMachineKind.FURNACE, EFEnergyModule.GENERATOR));
      }

      if (EFRecipeViewer.showElectricCategory()) {
         registry.add(new EFRecipeViewerReiDisplay(EFMachineKind.FURNACE, EFEnergyModule.ELECTRIC));
      }
   }

   @Override
   public void registerExclusionZones(ExclusionZones zones) {
      // Áreas extra dos ecrãs do próprio mod ficam fora do overlay do REI.
      zones.register(EvolvingMachineScreen.class, screen -> {
         // Each Rect2i becomes an REI Rectangle with the same position and size; a screen with no
         // extra areas yields an empty list and excludes nothing.
         List<Rectangle> areas = new ArrayList<>();
         for (Rect2i a : screen.guiExtraAreas()) {
            areas.add(new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight()));
         }
         return areas;
      });
      zones.register(EvolvingBrewingStandScreen.class, screen -> {
         List<Rectangle> areas = new ArrayList<>();
         for (Rect2i a : screen.guiExtraAreas()) {
            areas.add(new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight()));
         }
         return areas;
      });
      // Ecrãs vanilla: excluir as áreas do EFVanillaInfoOverlay, registadas em cada classe.
      zones.register(FurnaceScreen.class, screen -> vanillaZones(screen));
      zones.register(BlastFurnaceScreen.class, screen -> vanillaZones(screen));
      zones.register(SmokerScreen.class, screen -> vanillaZones(screen));
      zones.register(BrewingStandScreen.class, screen -> vanillaZones(screen));
   }

   /**
    * Shared by the four vanilla screen registrations, reading the areas EFVanillaInfoOverlay
    * reports for the given screen.
    */
   private static List<Rectangle> vanillaZones(AbstractContainerScreen<?> screen) {
      List<Rectangle> areas = new ArrayList<>();
      for (Rect2i a : EFVanillaInfoOverlay.extraAreas(screen)) {
         areas.add(new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight()));
      }
      return areas;
   }

   public static final class EFRecipeViewerReiCategory implements DisplayCategory<EFRecipeViewerReiDisplay> {
      /**
       * Filled for every kind in the static block below, so id() has an entry for each enum
       * constant.
       */
      private static final EnumMap<EFMachineKind, CategoryIdentifier<EFRecipeViewerReiDisplay>> IDS = new EnumMap<>(EFMachineKind.class);
      public static final CategoryIdentifier<EFRecipeViewerReiDisplay> GENERATOR_ID = CategoryIdentifier.of(EFConstants.MOD_ID, "generator_upgrades");
      public static final CategoryIdentifier<EFRecipeViewerReiDisplay> ELECTRIC_ID = CategoryIdentifier.of(EFConstants.MOD_ID, "electric_upgrades");
      private final EFMachineKind kind;
      private final EFEnergyModule module;

      static {
         for (EFMachineKind kind : EFMachineKind.values()) {
            // A kind whose id() is furnace would get the identifier furnace_upgrades under the
            // mod's namespace.
            IDS.put(kind, CategoryIdentifier.of(EFConstants.MOD_ID, kind.id() + "_upgrades"));
         }
      }

      public static CategoryIdentifier<EFRecipeViewerReiDisplay> id(EFMachineKind kind) {
         return IDS.get(kind);
      }

      public static CategoryIdentifier<EFRecipeViewerReiDisplay> moduleId(EFEnergyModule module) {
         // Anything that is not ELECTRIC, NONE included, maps to GENERATOR_ID, so callers check
         // installed() before using this.
         return module == EFEnergyModule.ELECTRIC ? ELECTRIC_ID : GENERATOR_ID;
      }

      public EFRecipeViewerReiCategory(EFMachineKind kind, EFEnergyModule module) {
         this.kind = kind;
         this.module = module;
      }

      @Override
      public CategoryIdentifier<? extends EFRecipeViewerReiDisplay> getCategoryIdentifier() {
         // Must resolve the same way as the display's getCategoryIdentifier, or displays would not
         // attach to this category.
         return this.module.installed() ? moduleId(this.module) : id(this.kind);
      }

      @Override
      public Component getTitle() {
         return this.module.installed() ? EFRecipeViewer.moduleTitle(this.module) : EFRecipeViewer.title(this.kind);
      }

      @Override
      public Renderer getIcon() {
         // Plain machine pages show the level 1 machine item; module pages draw the module icon at
         // the top-left of the given bounds.
         if (!this.module.installed()) {
            return EntryStacks.of(EvolvingMachineItem.withLevel(EFItems.item(this.kind), 1));
         }
         return new Renderer() {
            public void render(GuiGraphics g, Rectangle b, int mouseX, int mouseY, float delta) {
               EFRecipeViewer.blitModuleIcon(g, b.x, b.y, module);
            }
         };
      }

      @Override
      public int getDisplayHeight() {
         // Fixed height, paired with the fixed width below, gives room for the viewer area plus
         // the 4 pixel inset used in setupDisplay.
         return 174;
      }

      @Override
      public int getDisplayWidth(EFRecipeViewerReiDisplay display) {
         return 168;
      }

      @Override
      public List<Widget> setupDisplay(EFRecipeViewerReiDisplay display, Rectangle bounds) {
         // The recipe base paints the background across the full bounds, and the viewer widget
         // sits 4 pixels in from its top-left at EFRecipeViewer's own width and height.
         return List.of(
            Widgets.createRecipeBase(bounds),
            new ViewerWidget(display.kind(), display.module(), new Rectangle(bounds.x + 4, bounds.y + 4, EFRecipeViewer.WIDTH, EFRecipeViewer.HEIGHT))
         );
      }
   }

   public record EFRecipeViewerReiDisplay(EFMachineKind kind, EFEnergyModule module) implements Display {
      /**
       * Fallback value for the serializer, using furnace with no module.
       */
      private static final EFRecipeViewerReiDisplay EMPTY = new EFRecipeViewerReiDisplay(
         EFMachineKind.FURNACE, EFEnergyModule.NONE
      );
      /**
       * Both codecs are unit codecs that ignore the data, so any deserialized display comes back
       * as EMPTY whatever kind and module it held.
       */
      private static final DisplaySerializer<EFRecipeViewerReiDisplay> SERIALIZER = DisplaySerializer.of(
         MapCodec.unit(EMPTY), StreamCodec.unit(EMPTY), false
      );

      @Override
      public DisplaySerializer<? extends Display> getSerializer() {
         return SERIALIZER;
      }

      @Override
      public Optional<Identifier> getDisplayLocation() {
         return Optional.empty();
      }

      @Override
      public List<EntryIngredient> getInputEntries() {
         // No inputs are listed; the single output is the kind's current stack, which lets REI
         // reach this display from that item.
         return List.of();
      }

      @Override
      public List<EntryIngredient> getOutputEntries() {
         return List.of(EntryIngredient.of(EntryStacks.of(EFRecipeViewer.currentStack(this.kind))));
      }

      @Override
      public CategoryIdentifier<?> getCategoryIdentifier() {
         return this.module.installed() ? EFRecipeViewerReiCategory.moduleId(this.module) : EFRecipeViewerReiCategory.id(this.kind);
      }
   }

   private static final class ViewerWidget extends WidgetWithBounds {
      private final EFMachineKind kind;
      private final EFEnergyModule module;
      private final Rectangle bounds;

      private ViewerWidget(EFMachineKind kind, EFEnergyModule module, Rectangle bounds) {
         this.kind = kind;
         this.module = module;
         this.bounds = bounds;
      }

      public Rectangle getBounds() {
         return this.bounds;
      }

      /**
       * The pose is translated to the widget corner so EFRecipeViewer draws in local coordinates,
       * and the mouse is shifted to match: with bounds.x 100 and mouseX 130 it receives 30.
       */
      public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
         Matrix3x2fStack pose = graphics.pose();
         pose.pushMatrix();
         pose.translate(this.bounds.x, this.bounds.y);
         if (this.module.installed()) {
            EFRecipeViewer.drawModule(graphics, Minecraft.getInstance().font, this.module, mouseX - this.bounds.x, mouseY - this.bounds.y);
         } else {
            EFRecipeViewer.draw(graphics, Minecraft.getInstance().font, this.kind, mouseX - this.bounds.x, mouseY - this.bounds.y);
         }

         // The matrix is popped before the tooltip is queued, because the tooltip is placed at the
         // untranslated screen point.
         pose.popMatrix();
         List<Component> lines = this.module.installed()
            ? EFRecipeViewer.hoveredModuleTooltip(this.module, mouseX - this.bounds.x, mouseY - this.bounds.y)
            : EFRecipeViewer.tooltipLines(EFRecipeViewer.hoveredStack(this.kind, mouseX - this.bounds.x, mouseY - this.bounds.y));
         // An empty list means nothing is hovered, so no tooltip is queued.
         if (!lines.isEmpty()) {
            Tooltip.create(new Point(mouseX, mouseY), lines).queue();
         }
      }

      public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
         // Only the left button inside the widget is handled; returning false lets other widgets
         // take the click.
         if (event.button() != 0 || !this.containsMouse(event.x(), event.y())) {
            return false;
         }
         // Navigation always uses this widget's kind, including on module pages, and the result
         // tells REI whether the click was consumed.
         return EFRecipeViewer.clickNav(this.kind, event.x() - this.bounds.x, event.y() - this.bounds.y);
      }

      /**
       * No child listeners; clicks are handled directly in mouseClicked.
       */
      public List<? extends GuiEventListener> children() {
         return Collections.emptyList();
      }
   }
}
