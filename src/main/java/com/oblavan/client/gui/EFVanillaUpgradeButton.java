/*
 * Places an upgrade button above the top-right corner of a furnace-type screen for the given
 * machine kind. On click it sends the block position to the server in an upgrade payload. On each
 * frame it re-anchors to the screen's bounds. It also rebuilds the tooltip, and the icon supplier
 * re-runs the client-side upgrade check, so both switch to the ready variant when the check
 * passes. The same check runs separately for the icon and the tooltip.
 */
package com.oblavan.client.gui;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFUpgradeHandler;
import com.oblavan.network.EFUpgradeMachinePayload;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Top-right upgrade button on vanilla furnace screens.
 * Shows the upgrade icon and sends {@link EFUpgradeMachinePayload} on click. The icon and
 * tooltip switch to the "ready" variant when the client-side upgrade check passes.
 */
public class EFVanillaUpgradeButton extends EFSpriteButton {

    private static final Identifier UPGRADE =
            EFConstants.id("widget/upgrade");
    private static final Identifier UPGRADE_READY =
            EFConstants.id("widget/upgrade_ready");

    /**
     * Held so extractContents can recompute the position from the live screen bounds.
     */
    private final AbstractFurnaceScreen<?> screen;
    /**
     * Used by ready(); the icon lambda captures the constructor argument instead.
     */
    private final EFMachineKind kind;

    public EFVanillaUpgradeButton(AbstractFurnaceScreen<?> screen, BlockPos pos, EFMachineKind kind) {
        // The lambda uses the kind parameter because fields are unset until super returns.
        super(
                screen.getGuiLeft() + screen.getXSize() - 20,
                screen.getGuiTop() - 20,
                () -> icon(kind),
                button -> ClientPacketDistributor.sendToServer(new EFUpgradeMachinePayload(pos)),
                Component.translatable("oblavan.gui.upgrade"));
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Same offsets as the constructor: 20px in from the right edge and 20px above the top,
        // giving a 4px gap around the 16px button.
        setPosition(
                this.screen.getGuiLeft() + this.screen.getXSize() - 20,
                this.screen.getGuiTop() - 20);
        // Rebuilt every frame so the text follows the current ready state.
        setTooltip(Tooltip.create(narration()));
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    private Component narration() {
        return ready()
                ? Component.translatable("oblavan.gui.upgrade_ready")
                : Component.translatable("oblavan.gui.upgrade");
    }

    /**
     * Returns the plain icon whenever there is no client player.
     */
    private static Identifier icon(EFMachineKind kind) {
        Player player = Minecraft.getInstance().player;
        return player != null && EFUpgradeHandler.canUpgradeClient(player, kind, 0, 0)
                ? UPGRADE_READY
                : UPGRADE;
    }

    /**
     * Uses the same check as icon, so the tooltip and the icon agree within a frame unless player
     * state changes between the two calls.
     */
    private boolean ready() {
        Player player = Minecraft.getInstance().player;
        return player != null && EFUpgradeHandler.canUpgradeClient(player, this.kind, 0, 0);
    }
}
