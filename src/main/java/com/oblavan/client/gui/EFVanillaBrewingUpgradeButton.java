/*
 * Places an upgrade button above the top-right corner of a brewing stand screen. On click it sends
 * the stand's position to the server in an upgrade payload. On each frame it recomputes its
 * position from the screen's current bounds. It also switches its icon and tooltip to the ready
 * variant when the client-side upgrade check for the brewing stand passes.
 */
package com.oblavan.client.gui;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFUpgradeHandler;
import com.oblavan.network.EFUpgradeMachinePayload;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class EFVanillaBrewingUpgradeButton extends EFSpriteButton {

    private static final Identifier UPGRADE =
            EFConstants.id("widget/upgrade");
    private static final Identifier UPGRADE_READY =
            EFConstants.id("widget/upgrade_ready");

    /**
     * Kept so each frame can re-anchor to the screen's current left and top values.
     */
    private final BrewingStandScreen screen;

    public EFVanillaBrewingUpgradeButton(BrewingStandScreen screen, BlockPos pos) {
        // Example: with guiLeft 100 and xSize 176, x is 256, so the 16px button spans 256–271 and
        // leaves a 4px gap to the GUI's right edge at 276; y likewise leaves 4px above the top.
        super(
                screen.getGuiLeft() + screen.getXSize() - 20,
                screen.getGuiTop() - 20,
                EFVanillaBrewingUpgradeButton::icon,
                button -> ClientPacketDistributor.sendToServer(new EFUpgradeMachinePayload(pos)),
                Component.translatable("oblavan.gui.upgrade"));
        this.screen = screen;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Repeats the constructor's formula so the button follows later changes to guiLeft or
        // guiTop.
        setPosition(
                this.screen.getGuiLeft() + this.screen.getXSize() - 20,
                this.screen.getGuiTop() - 20);
        // Rebuilt every frame so the tooltip tracks the ready state.
        setTooltip(Tooltip.create(narration()));
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    private Component narration() {
        return ready()
                ? Component.translatable("oblavan.gui.upgrade_ready")
                : Component.translatable("oblavan.gui.upgrade");
    }

    /**
     * Static because it is passed as a method reference in the super call, where this is not yet
     * usable.
     */
    private static Identifier icon() {
        Player player = Minecraft.getInstance().player;
        return player != null && EFUpgradeHandler.canUpgradeClient(player, EFMachineKind.BREWING_STAND, 0, 0)
                ? UPGRADE_READY
                : UPGRADE;
    }

    private boolean ready() {
        Player player = Minecraft.getInstance().player;
        // With no client player, the button never shows as ready.
        return player != null && EFUpgradeHandler.canUpgradeClient(player, EFMachineKind.BREWING_STAND, 0, 0);
    }
}
