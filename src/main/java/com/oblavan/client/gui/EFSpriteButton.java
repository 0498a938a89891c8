/*
 * Draws a 16×16 button whose background sprite is picked from four variants by hover or focus and
 * by a caller-supplied disabled flag, with an icon sprite layered on top. The icon and the
 * disabled flag are suppliers read on every frame, so the button's look can change without
 * rebuilding the widget. The static blit overloads do the same drawing for callers that have no
 * widget instance. The narration text is used as the hover tooltip, and the label stays empty.
 */
package com.oblavan.client.gui;

import com.oblavan.EFConstants;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Square 16×16 button for vanilla screens. Draws a background sprite chosen by hover and
 * disabled state, then the icon sprite on top of it.
 */
public class EFSpriteButton extends Button {

    /** Shared button size in pixels. Icons are blitted at this size. */
    public static final int SIZE = 16;

    /**
     * Background sprites for the four hover and disabled combinations; the seven-argument blit
     * picks one.
     */
    private static final Identifier BUTTON =
            EFConstants.id("widget/button");
    private static final Identifier BUTTON_HOVER =
            EFConstants.id("widget/button_highlighted");
    private static final Identifier BUTTON_DISABLED =
            EFConstants.id("widget/button_disabled");
    private static final Identifier BUTTON_DISABLED_HOVER =
            EFConstants.id("widget/button_disabled_highlighted");

    /**
     * Queried on every frame, so the returned icon may differ from frame to frame.
     */
    private final Supplier<Identifier> icon;
    /**
     * Changes only which background is drawn; this class never changes the widget's active state.
     */
    private final Supplier<Boolean> disabledChrome;
    /**
     * When false, a disabled-looking button keeps the plain disabled background even while
     * hovered.
     */
    private final boolean disabledHover;

    public EFSpriteButton(int x, int y, Supplier<Identifier> icon, OnPress onPress, Component narration) {
        // Never shows disabled chrome, so the disabledHover value passed here has no effect.
        this(x, y, icon, () -> false, false, onPress, narration);
    }

    public EFSpriteButton(
            int x,
            int y,
            Supplier<Identifier> icon,
            Supplier<Boolean> disabledChrome,
            boolean disabledHover,
            OnPress onPress,
            Component narration) {
        // The label is empty because the face is drawn entirely from sprites.
        super(x, y, SIZE, SIZE, Component.empty(), onPress, DEFAULT_NARRATION);
        this.icon = icon;
        this.disabledChrome = disabledChrome;
        this.disabledHover = disabledHover;
        // The narration argument is shown only as the hover tooltip.
        setTooltip(Tooltip.create(narration));
    }

    public static void blit(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            Identifier icon,
            boolean hover,
            boolean disabled) {
        // Defaults disabledHover to true, unlike the short constructor, which passes false.
        blit(graphics, x, y, icon, hover, disabled, true);
    }

    public static void blit(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            Identifier icon,
            boolean hover,
            boolean disabled,
            boolean disabledHover) {
        Identifier background;
        if (disabled) {
            // For example, disabled and hovered with disabledHover false gives BUTTON_DISABLED, so
            // the hover highlight is suppressed.
            background = hover && disabledHover ? BUTTON_DISABLED_HOVER : BUTTON_DISABLED;
        } else {
            background = hover ? BUTTON_HOVER : BUTTON;
        }
        // The background is drawn first and the icon second, so the icon lies over it at the same
        // 16×16 bounds.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, background, x, y, SIZE, SIZE);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, x, y, SIZE, SIZE);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean disabled = this.disabledChrome.get();
        // Because isHoveredOrFocused is used, keyboard focus also selects the highlighted
        // background.
        blit(graphics, getX(), getY(), this.icon.get(), isHoveredOrFocused(), disabled, disabledHover);
    }
}
