package com.oblavan.client.gui;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFMachineTooltips;
import com.oblavan.tier.EFMachineKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Client-side floating info panel for vanilla screens. A fixed-size texture
 * (150×116, {@link #INFO_PANEL}) is drawn immediately to the right of the attached GUI, shown when
 * the info button toggles it.
 */
public final class EFVanillaInfoOverlay {

    static final int INFO_W = 150;
    static final int INFO_H = 116;

    private static final int PANEL_TEX = 256;
    private static final int TEXT = 0xFF404040;

    private static final Identifier INFO_PANEL =
            EFConstants.id("textures/gui/info_panel.png");

    /**
     * One overlay for the whole client. attach never resets open, so the panel stays open on the
     * next attached screen.
     */
    private static boolean open;
    private static AbstractContainerScreen<?> screen;
    private static EFMachineKind kind;

    private EFVanillaInfoOverlay() {}

    /** Binds the overlay to the screen it anchors against and the machine it describes. */
    public static void attach(AbstractContainerScreen<?> attached, EFMachineKind attachedKind) {
        screen = attached;
        kind = attachedKind;
    }

    /** Toggles the overlay. Called from the info button. */
    public static void toggle() {
        open = !open;
    }

    public static boolean open() {
        return open;
    }

    /**
     * Renders the overlay. Returns true when the overlay handled this frame.
     */
    public static boolean render(Screen current, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Draws only when the current screen is the exact attached instance. A reference to an
        // earlier screen never draws.
        if (!open || screen == null || current != screen || kind == null) return false;
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;

        int panelX = panelX(screen);
        int panelY = panelY(screen);

        // 150×116 info panel flush beside the attached GUI.
        graphics.blit(RenderPipelines.GUI_TEXTURED, INFO_PANEL,
                panelX, panelY, 0, 0, INFO_W, INFO_H, PANEL_TEX, PANEL_TEX);

        Component title = Component.translatable("oblavan.gui.info");
        // Centred title. A 40px-wide title starts at panelX + 55.
        graphics.text(font, title, panelX + (INFO_W - font.width(title)) / 2, panelY + 5, TEXT, false);

        List<Component> lines = new ArrayList<>();
        // The lines are rebuilt every frame and are neither wrapped nor clipped. At 10px spacing
        // from offset 18, nine lines end at offset 108 of the 116px height.
        EFMachineTooltips.append(lines, kind, 0, 0, minecraft.player);
        int y = panelY + 18;
        for (Component line : lines) {
            // Gold tooltip lines get a darker gold that reads on the panel background.
            int color = line.getStyle().getColor() != null
                    && ChatFormatting.GOLD.getColor() != null
                    && line.getStyle().getColor().getValue() == ChatFormatting.GOLD.getColor()
                    ? 0xFFB36B00
                    : TEXT;
            // The colour is applied to a copy so the tooltip component itself is left unchanged.
            graphics.text(font, line.copy().withStyle(style -> style.withColor(color)),
                    panelX + 8, y, color, false);
            y += 10;
        }

        return true;
    }

    /** Swallows clicks on the floating panel so they don't fall through to the screen. */
    public static boolean consumeClick(Screen current, double mouseX, double mouseY) {
        // The short-circuit guarantees screen is non-null before inPanel reads it.
        return open && screen != null && current == screen && inPanel(mouseX, mouseY);
    }

    /** Screen areas covered by the button strip and, when open, the panel. */
    public static List<Rect2i> extraAreas(AbstractContainerScreen<?> current) {
        List<Rect2i> areas = new ArrayList<>();
        // Other screens get an empty list, so no area is reserved on them.
        if (screen != current) return areas;
        int buttonX = EFVanillaInfoButton.infoX(current);
        int buttonY = current.getGuiTop() - 20;
        // Width runs from the info button to the GUI's right edge, which is 40px. That covers both
        // 16px buttons and the gap between them.
        areas.add(new Rect2i(buttonX, buttonY, current.getGuiLeft() + current.getXSize() - buttonX, 16));
        if (open) {
            areas.add(new Rect2i(panelX(current), panelY(current), INFO_W, INFO_H));
        }
        return areas;
    }

    private static int panelX(AbstractContainerScreen<?> current) {
        return current.getGuiLeft() + current.getXSize();
    }

    private static int panelY(AbstractContainerScreen<?> current) {
        return current.getGuiTop();
    }

    private static boolean inPanel(double mouseX, double mouseY) {
        int x = panelX(screen);
        int y = panelY(screen);
        // Half-open bounds, so exactly INFO_W × INFO_H pixels count as inside.
        return mouseX >= x && mouseX < x + INFO_W && mouseY >= y && mouseY < y + INFO_H;
    }
}
