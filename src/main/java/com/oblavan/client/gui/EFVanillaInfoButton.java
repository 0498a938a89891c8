package com.oblavan.client.gui;

import com.oblavan.EFConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Top-right info button on vanilla screens, anchored left of the upgrade button.
 * Clicking it toggles the floating {@link EFVanillaInfoOverlay}. Always shows the info icon.
 */
public class EFVanillaInfoButton extends EFSpriteButton {

    private static final Identifier INFO =
            EFConstants.id("widget/info");

    private final AbstractContainerScreen<?> screen;

    public EFVanillaInfoButton(AbstractContainerScreen<?> screen) {
        // The x is guiLeft + xSize - 40. For guiLeft 100 and xSize 176 that is 236, while the
        // upgrade button sits at 256.
        super(
                infoX(screen),
                screen.getGuiTop() - 20,
                () -> INFO,
                button -> EFVanillaInfoOverlay.toggle(),
                Component.translatable("oblavan.gui.info"));
        this.screen = screen;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Re-anchored each frame, the same way as the upgrade button.
        setPosition(infoX(this.screen), this.screen.getGuiTop() - 20);
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    /** One 20px step to the left of the upgrade button. */
    static int infoX(AbstractContainerScreen<?> screen) {
        // Both buttons are 16px wide, so the 20px step leaves a 4px gap between them.
        return screen.getGuiLeft() + screen.getXSize() - 40;
    }
}
