package com.oblavan.compat.recipeviewer;

import com.oblavan.EFConfig;
import com.oblavan.EFConstants;
import com.oblavan.client.gui.EFSpriteButton;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFItems;
import com.oblavan.tier.EFCostIngredient;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierList;
import com.oblavan.tier.EFTierManager;
import com.oblavan.tier.EFUpgradeCost;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side data and draws shared by the recipe-viewer upgrade-path panels.
 * Layout of a tier page:
 *
 * <pre>
 * y=6   nav row: prev arrow | "Level N" | next arrow
 * y=28  tier name
 * y=42  cook time
 * y=54  batch size
 * y=66  progress
 * y=78  experience levels needed
 * y=112 upgrade row: [cost items] ................ [result]
 * </pre>
 *
 * Module pages reuse the nav row and result slot and put a 16px module icon
 * button at x=8 of the upgrade row, followed by the module's cost items.
 */
public final class EFRecipeViewer {
    /**
     * Also used to center the level label: WIDTH / 2 = 80.
     */
    public static final int WIDTH = 160;
    public static final int HEIGHT = 166;
    /**
     * Tiers skipped per arrow click with Shift held; the index is clamped at the list ends, never
     * wrapped.
     */
    public static final int SHIFT_STEP = 10;

    public static final int SLOT = 16;
    /**
     * One 16px slot plus a 2px gap, so cost items sit at x = 8, 26, 44, ...
     */
    public static final int SLOT_STEP = 18;

    public static final int COST_X = 8;
    public static final int COST_Y = 112;

    /** Module row: cost items start right of the icon button at x=8. */
    public static final int MODULE_ITEMS_X = 28;

    /**
     * The result slot spans x 132..147, inside the 160px panel.
     */
    public static final int MACHINE_X = 132;

    private static final Identifier LEFT = EFConstants.id("widget/page_left");
    private static final Identifier RIGHT = EFConstants.id("widget/page_right");
    private static final Identifier GENERATOR = EFConstants.id("widget/generator");
    private static final Identifier ELECTRIC = EFConstants.id("widget/electric");

    /**
     * The shown tier index per kind, defaulting to 0. It is never reset when the tier list
     * changes, so readers wrap it with floorMod before use.
     */
    private static final Map<EFMachineKind, Integer> INDEX = new EnumMap<>(EFMachineKind.class);

    private EFRecipeViewer() {
    }

    public static Component title() {
        return Component.translatable("oblavan.recipe_viewer.title");
    }

    /** Per-kind category title. */
    public static Component title(EFMachineKind kind) {
        return Component.translatable("oblavan.recipe_viewer.title." + kind.id());
    }

    /** Energy-path category titles. */
    public static Component generatorTitle() {
        return Component.translatable("oblavan.recipe_viewer.title.generator");
    }

    public static Component electricTitle() {
        return Component.translatable("oblavan.recipe_viewer.title.electric");
    }

    public static Identifier categoryId(EFMachineKind kind) {
        return EFConstants.id(kind.id() + "_upgrades");
    }

    /** Cost category for generator-module upgrades. */
    public static Identifier generatorCategoryId() {
        return EFConstants.id("generator_upgrades");
    }

    /** Cost category for electric-module upgrades. */
    public static Identifier electricCategoryId() {
        return EFConstants.id("electric_upgrades");
    }

    public static Identifier moduleCategoryId(EFEnergyModule module) {
        // Any module other than ELECTRIC maps to the generator category.
        return module == EFEnergyModule.ELECTRIC ? electricCategoryId() : generatorCategoryId();
    }

    public static Component moduleTitle(EFEnergyModule module) {
        return module == EFEnergyModule.ELECTRIC ? electricTitle() : generatorTitle();
    }

    /** The energy categories only show when that path is enabled in the config. */
    public static boolean showGeneratorCategory() {
        // The generator path is shown based on furnace availability alone.
        return EFConfig.moduleAvailable(EFMachineKind.FURNACE, EFEnergyModule.GENERATOR);
    }

    public static boolean showElectricCategory() {
        // Electric needs the global toggle plus at least one enabled cooking kind.
        if (!EFConfig.electricEnabled()) {
            return false;
        }
        for (EFMachineKind kind : EFMachineKind.values()) {
            if (kind.isCooking() && EFConfig.enabled(kind)) {
                return true;
            }
        }
        return false;
    }

    public static void blitModuleIcon(GuiGraphicsExtractor graphics, int x, int y, EFEnergyModule module) {
        Identifier icon = module == EFEnergyModule.ELECTRIC ? ELECTRIC : GENERATOR;
        EFSpriteButton.blit(graphics, x, y, icon, false, false, false);
    }

    @Nullable
    public static EFMachineTier current(EFMachineKind kind) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        if (levels.isEmpty()) {
            return null;
        }

        // Wraps a stale or negative index into range, e.g. stored 7 with 5 levels gives index 2.
        int index = Math.floorMod(INDEX.getOrDefault(kind, 0), levels.size());
        return levels.get(index);
    }

    /** 0-based position of the shown tier. */
    public static int currentIndex(EFMachineKind kind) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        if (levels.isEmpty()) {
            return 0;
        }
        // An empty list reports 0, matching what current() would show if tiers appear later.
        return Math.floorMod(INDEX.getOrDefault(kind, 0), levels.size());
    }

    public static ItemStack currentStack(EFMachineKind kind) {
        return machineStack(kind, current(kind));
    }

    public static ItemStack machineStack(EFMachineKind kind, @Nullable EFMachineTier tier) {
        if (tier == null) {
            return ItemStack.EMPTY;
        }
        return EvolvingMachineItem.withLevel(EFItems.item(kind), tier.level());
    }

    /** Points the shown tier at the given level, if it is listed. */
    public static void focusLevel(EFMachineKind kind, int level) {
        // An unlisted level leaves the stored index unchanged.
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).level() == level) {
                INDEX.put(kind, i);
                return;
            }
        }
    }

    /**
     * Matches by level number, not by object identity; an unlisted tier falls back to index 0.
     */
    public static int indexOf(EFMachineKind kind, EFMachineTier tier) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).level() == tier.level()) {
                return i;
            }
        }
        return 0;
    }

    /** Tier a "+/-" would land on from {@code current}, without moving the index. */
    @Nullable
    public static EFMachineTier neighbor(EFMachineKind kind, EFMachineTier current, int direction, boolean shift) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        if (levels.isEmpty()) {
            return null;
        }

        // Only the sign of direction counts: -3 with Shift gives a step of -10, +7 without Shift
        // gives +1.
        int step = (shift ? SHIFT_STEP : 1) * Integer.signum(direction);
        if (step == 0) {
            return current;
        }

        // Clamped, not wrapped: from index 2 with step -10 this lands on 0, the first tier.
        int next = Math.max(0, Math.min(levels.size() - 1, indexOf(kind, current) + step));
        return levels.get(next);
    }

    public static void cycle(EFMachineKind kind, int direction, boolean shift) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        if (levels.isEmpty()) {
            return;
        }

        int step = (shift ? SHIFT_STEP : 1) * Integer.signum(direction);
        if (step == 0) {
            return;
        }

        // Starts from the stored index (wrapped), while neighbor() starts from the tier it is
        // given.
        int index = currentIndex(kind);
        int next = Math.max(0, Math.min(levels.size() - 1, index + step));
        // Already at an end means no index change and no click sound.
        if (next == index) {
            return;
        }

        INDEX.put(kind, next);
        Minecraft minecraft = Minecraft.getInstance();
        // Guards the sound call for when no client instance exists.
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /** Returns -1 for the left/prev arrow (x=8), +1 for the right/next arrow (x=128), 0 otherwise. */
    public static int navDirection(double mouseX, double mouseY) {
        // Bounds are inclusive on both sides (a 17px box), unlike inSlot. drawNav repeats these
        // numbers for hover, so keep both in sync.
        if (mouseX >= 8.0 && mouseX <= 24.0 && mouseY >= 6.0 && mouseY <= 22.0) {
            return -1;
        }
        if (mouseX >= 128.0 && mouseX <= 144.0 && mouseY >= 6.0 && mouseY <= 22.0) {
            return 1;
        }
        return 0;
    }

    /**
     * Handles a click on the nav arrows; Shift jumps {@link #SHIFT_STEP} tiers.
     * Any arrow hit counts as handled, even at either end of the list.
     */
    public static boolean clickNav(EFMachineKind kind, double mouseX, double mouseY) {
        int direction = navDirection(mouseX, mouseY);
        if (direction == 0) {
            return false;
        }
        // A click at either end still counts as handled, so it is consumed without moving the
        // index or playing a sound.
        if (direction < 0 && currentIndex(kind) <= 0) {
            return true;
        }
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        if (direction > 0 && currentIndex(kind) >= levels.size() - 1) {
            return true;
        }
        cycle(kind, direction, Minecraft.getInstance().hasShiftDown());
        return true;
    }

    public static void draw(GuiGraphicsExtractor graphics, Font font, EFMachineKind kind) {
        // Mouse at (-1, -1) lies outside every hit box, so nothing is drawn hovered.
        draw(graphics, font, kind, -1.0, -1.0);
    }

    public static void draw(GuiGraphicsExtractor graphics, Font font, EFMachineKind kind, double mouseX, double mouseY) {
        draw(graphics, font, kind, current(kind), mouseX, mouseY, true);
    }

    public static void draw(
            GuiGraphicsExtractor graphics,
            Font font,
            EFMachineKind kind,
            @Nullable EFMachineTier tier,
            double mouseX,
            double mouseY,
            boolean drawItems
    ) {
        if (tier == null) {
            return;
        }

        drawNav(graphics, font, kind, tier, mouseX, mouseY);

        graphics.text(font, tier.displayName().toComponent(), 8, 28, 0xFF404040, false);
        // cookTime is in ticks, and the second argument is seconds at 20 ticks per second: 200
        // gives 10.0.
        graphics.text(font, Component.translatable(kind.timeLangKey(), tier.cookTime(), tier.cookTime() / 20.0), 8, 42, 0xFF404040, false);
        graphics.text(font, Component.translatable(kind.batchLangKey(), tier.batchSize()), 8, 54, 0xFF404040, false);
        // A preview page, so progress is always shown as 0 of the required cooks.
        graphics.text(font, Component.translatable(kind.progressLangKey(), 0, tier.requiredCooks()), 8, 66, 0xFF404040, false);
        graphics.text(font, Component.translatable("oblavan.gui.xp_cost", tier.upgradeCost().experienceLevels()), 8, 78, 0xFF404040, false);

        // With drawItems false, only the nav row and text lines are drawn; the cost and result
        // stacks are skipped.
        if (drawItems) {
            blitCosts(graphics, font, tier.upgradeCost().items(), COST_X, COST_Y, mouseX, mouseY);
            blitItem(graphics, font, machineStack(kind, tier), MACHINE_X, COST_Y, mouseX, mouseY);
        }
    }

    public static void drawModule(GuiGraphicsExtractor graphics, Font font, EFEnergyModule module, double mouseX,
            double mouseY) {
        drawModule(graphics, font, module, current(EFMachineKind.FURNACE), mouseX, mouseY, true);
    }

    /**
     * Module page for the furnace tiers: nav row, tier name, energy stats, the module
     * icon button with its install cost, and the result machine. Draws nothing
     * without a tier or for a module that is not installable.
     */
    public static void drawModule(
            GuiGraphicsExtractor graphics,
            Font font,
            EFEnergyModule module,
            @Nullable EFMachineTier tier,
            double mouseX,
            double mouseY,
            boolean drawItems
    ) {
        EFMachineKind kind = EFMachineKind.FURNACE;
        // Also returns for a module that reports not installed.
        if (tier == null || !module.installed()) {
            return;
        }

        drawNav(graphics, font, kind, tier, mouseX, mouseY);

        graphics.text(font, tier.displayName().toComponent(), 8, 28, 0xFF404040, false);
        if (module == EFEnergyModule.GENERATOR) {
            graphics.text(font, Component.translatable("oblavan.gui.energy_generate_short", tier.generatorOutput()), 8, 42, 0xFF404040, false);
        } else {
            graphics.text(font, Component.translatable("oblavan.gui.energy_consume_short", tier.energyConsume()), 8, 42, 0xFF404040, false);
        }
        graphics.text(font, Component.translatable("oblavan.gui.energy_capacity", tier.energyCapacity()), 8, 54, 0xFF404040, false);

        EFTierList list = EFTierManager.listClient(kind);
        // The install cost comes from the furnace tier list as a whole, so it is the same on every
        // tier page.
        EFUpgradeCost cost = module == EFEnergyModule.GENERATOR ? list.generatorCost() : list.electricCost();
        blitModuleRow(graphics, font, module, cost, COST_Y, mouseX, mouseY, drawItems);

        if (drawItems) {
            // Result slot: the machine at the shown tier.
            blitItem(graphics, font, machineStack(kind, tier), MACHINE_X, COST_Y, mouseX, mouseY);
        }
    }

    /** Prev/next arrows (greyed out at either end) and the centered "Level N" label. */
    private static void drawNav(GuiGraphicsExtractor graphics, Font font, EFMachineKind kind, EFMachineTier tier,
            double mouseX, double mouseY) {
        List<EFMachineTier> levels = EFTierManager.listClient(kind).levels();
        // A tier not in the list is treated as index 0, so the left arrow shows greyed out.
        int index = indexOf(kind, tier);
        boolean canLeft = index > 0;
        boolean canRight = index < levels.size() - 1;
        boolean leftHover = mouseX >= 8.0 && mouseX <= 24.0 && mouseY >= 6.0 && mouseY <= 22.0;
        boolean rightHover = mouseX >= 128.0 && mouseX <= 144.0 && mouseY >= 6.0 && mouseY <= 22.0;
        EFSpriteButton.blit(graphics, 8, 6, LEFT, leftHover, !canLeft, false);
        EFSpriteButton.blit(graphics, 128, 6, RIGHT, rightHover, !canRight, false);

        Component level = Component.translatable("oblavan.recipe_viewer.level", tier.level());
        // Centers the label: a 40px wide label gives x = 80 - 20 = 60.
        graphics.text(font, level, WIDTH / 2 - font.width(level) / 2, 10, 0xFF404040, false);
    }

    /** One module row: the icon button (8, y) + the upgrade-cost items + the XP line. */
    private static void blitModuleRow(
            GuiGraphicsExtractor graphics,
            Font font,
            EFEnergyModule module,
            EFUpgradeCost cost,
            int y,
            double mouseX,
            double mouseY,
            boolean drawItems
    ) {
        Identifier icon = module == EFEnergyModule.GENERATOR ? GENERATOR : ELECTRIC;
        // The button uses the same 16px half-open hit box that hoveredModuleButton tests.
        boolean hovered = inSlot(mouseX, mouseY, 8, y);
        EFSpriteButton.blit(graphics, 8, y, icon, hovered, false, false);

        if (drawItems) {
            blitCosts(graphics, font, cost.items(), MODULE_ITEMS_X, y, mouseX, mouseY);
        }

        // The XP text is drawn even when drawItems is false; y + 4 roughly centers the text
        // against the 16px row.
        graphics.text(font, Component.translatable("oblavan.gui.xp_short", cost.experienceLevels()), 90, y + 4, 0xFF404040, false);
    }

    /** Stack under the cursor on the module page: the machine, an upgrade-cost item, or empty. */
    public static ItemStack hoveredModuleStack(EFEnergyModule module, double mouseX, double mouseY) {
        EFMachineKind kind = EFMachineKind.FURNACE;
        // Checked first so the result slot wins. The module button is checked next, so its tooltip
        // replaces any item tooltip.
        if (inSlot(mouseX, mouseY, MACHINE_X, COST_Y)) {
            return currentStack(kind);
        }
        if (hoveredModuleButton(module, mouseX, mouseY) != null) {
            return ItemStack.EMPTY; // the button tooltip takes over
        }

        EFTierList list = EFTierManager.listClient(kind);
        EFUpgradeCost cost = module == EFEnergyModule.GENERATOR ? list.generatorCost() : list.electricCost();
        return hoveredCost(cost.items(), MODULE_ITEMS_X, COST_Y, mouseX, mouseY);
    }

    /** Tooltip title for the hovered module button, or null when not hovering it. */
    @Nullable
    public static Component hoveredModuleButton(EFEnergyModule module, double mouseX, double mouseY) {
        // Must stay consistent with blitModuleRow: same x=8 and row y, otherwise the tooltip and
        // the drawn button drift apart.
        if (module.installed() && inSlot(mouseX, mouseY, 8, COST_Y)) {
            return Component.translatable("oblavan.gui.module." + module.getSerializedName());
        }
        return null;
    }

    /**
     * Tooltip lines for the module page: the button name when hovering the module
     * button, otherwise the hovered stack's item tooltip.
     */
    public static List<Component> hoveredModuleTooltip(EFEnergyModule module, double mouseX, double mouseY) {
        Component button = hoveredModuleButton(module, mouseX, mouseY);
        if (button != null) {
            return List.of(button);
        }
        return tooltipLines(hoveredModuleStack(module, mouseX, mouseY));
    }

    public static List<Component> tooltipLines(ItemStack stack) {
        if (stack.isEmpty()) {
            return List.of();
        }
        // Only reached with a non-empty stack, so an empty slot never produces item tooltip lines.
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack);
    }

    private static void blitCosts(GuiGraphicsExtractor graphics, Font font, List<EFCostIngredient> costs, int startX, int y,
            double mouseX, double mouseY) {
        int x = startX;
        for (EFCostIngredient cost : costs) {
            ItemStack stack = cost.displayStack();
            // Empty display stacks are skipped without advancing x, so later items close the gap.
            // hoveredCost must skip the same way or hit tests drift from the drawn slots.
            if (stack.isEmpty()) {
                continue;
            }
            blitItem(graphics, font, stack, x, y, mouseX, mouseY);
            x += SLOT_STEP;
        }
    }

    /** Stack under the cursor on the current tier page, or empty if none. */
    public static ItemStack hoveredStack(EFMachineKind kind, double mouseX, double mouseY) {
        // Hit tests use current(kind), so they match only the page drawn for the stored index.
        if (inSlot(mouseX, mouseY, MACHINE_X, COST_Y)) {
            return currentStack(kind);
        }

        EFMachineTier tier = current(kind);
        if (tier == null) {
            return ItemStack.EMPTY;
        }

        return hoveredCost(tier.upgradeCost().items(), COST_X, COST_Y, mouseX, mouseY);
    }

    /** Cost stack under the cursor in a row starting at {@code startX}, or empty. */
    private static ItemStack hoveredCost(List<EFCostIngredient> costs, int startX, int y, double mouseX, double mouseY) {
        int x = startX;
        for (EFCostIngredient cost : costs) {
            ItemStack stack = cost.displayStack();
            if (stack.isEmpty()) {
                continue;
            }
            if (inSlot(mouseX, mouseY, x, y)) {
                return stack;
            }
            x += SLOT_STEP;
        }
        return ItemStack.EMPTY;
    }

    private static boolean inSlot(double mouseX, double mouseY, int slotX, int slotY) {
        // Half-open 16px box: x from slotX up to, but not including, slotX + 16.
        return mouseX >= slotX && mouseX < slotX + SLOT && mouseY >= slotY && mouseY < slotY + SLOT;
    }

    /** Draws the stack with its decorations and a translucent white overlay when hovered. */
    private static void blitItem(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y, double mouseX,
            double mouseY) {
        if (stack.isEmpty()) {
            return;
        }
        graphics.item(stack, x, y);
        graphics.itemDecorations(font, stack, x, y);
        if (inSlot(mouseX, mouseY, x, y)) {
            // 0x80 alpha gives half-transparent white; equal start and end colors make a flat
            // fill.
            graphics.fillGradient(x, y, x + SLOT, y + SLOT, 0x80FFFFFF, 0x80FFFFFF);
        }
    }

}
