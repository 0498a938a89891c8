/*
 * Decorates vanilla-style furnace screens and the brewing stand screen with an info overlay, an
 * info button and an upgrade button. The init hook works out the machine kind, checks that it is
 * enabled and that EFTierManager.nextClient(kind, 0) is not empty, then resolves the block
 * position, and only after all of that attaches the overlay and adds both buttons. The render hook
 * draws the overlay after each frame and the mouse hook lets it swallow left clicks; both pass
 * every screen along, whether or not an overlay was attached to it.
 */
package com.oblavan.client;

import com.oblavan.EFConfig;
import com.oblavan.client.gui.EFVanillaBrewingUpgradeButton;
import com.oblavan.client.gui.EFVanillaInfoButton;
import com.oblavan.client.gui.EFVanillaInfoOverlay;
import com.oblavan.client.gui.EFVanillaUpgradeButton;
import com.oblavan.client.gui.EvolvingMachineScreen;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFTierManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.Nullable;

/** Injects the upgrade readout and upgrade button into vanilla furnace and brewing stand GUIs. */
public final class EFClientGui {
    private EFClientGui() {}

    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Brewing stands are handled first because BrewingStandScreen is not a furnace screen and
        // would otherwise be dropped by the next check.
        if (event.getScreen() instanceof BrewingStandScreen screen) {
            addBrewingButton(event, screen);
            return;
        }
        if (!(event.getScreen() instanceof AbstractFurnaceScreen<?> screen)) {
            return;
        }
        // Evolving machine screens are skipped; only other furnace screens get the readout and button.
        if (screen instanceof EvolvingMachineScreen) {
            return;
        }
        EFMachineKind kind = kindOf(screen);
        if (kind == null || !EFConfig.enabled(kind) || EFTierManager.nextClient(kind, 0).isEmpty()) {
            return;
        }
        BlockPos pos = furnacePos(screen);
        if (pos == null) {
            return; // no block position to upgrade
        }
        // All three additions wait until every gate has passed and the position is known, so a
        // screen gets either all of them or none.
        EFVanillaInfoOverlay.attach(screen, kind);
        event.addListener(new EFVanillaInfoButton(screen));
        event.addListener(new EFVanillaUpgradeButton(screen, pos, kind));
    }

    public static void onScreenRender(ScreenEvent.Render.Post event) {
        EFVanillaInfoOverlay.render(event.getScreen(), event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
    }

    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // Button 0 is the left mouse button; canceling the pre-event stops the vanilla screen from
        // also handling a click the overlay consumed.
        if (event.getButton() == 0
                && EFVanillaInfoOverlay.consumeClick(event.getScreen(), event.getMouseX(), event.getMouseY())) {
            event.setCanceled(true);
        }
    }

    /**
     * Same gates as the furnace path, with the kind fixed to BREWING_STAND and a brewing-specific
     * upgrade button that takes no kind.
     */
    private static void addBrewingButton(ScreenEvent.Init.Post event, BrewingStandScreen screen) {
        if (!EFConfig.enabled(EFMachineKind.BREWING_STAND)
                || EFTierManager.nextClient(EFMachineKind.BREWING_STAND, 0).isEmpty()) {
            return;
        }
        BlockPos pos = brewingPos(screen);
        if (pos == null) {
            return;
        }
        EFVanillaInfoOverlay.attach(screen, EFMachineKind.BREWING_STAND);
        event.addListener(new EFVanillaInfoButton(screen));
        event.addListener(new EFVanillaBrewingUpgradeButton(screen, pos));
    }

    @Nullable
    private static EFMachineKind kindOf(AbstractFurnaceScreen<?> screen) {
        // Exact vanilla screen classes map directly. Any other furnace screen, such as one added
        // by another mod, is resolved through the block of the furnace block entity behind its
        // menu, yielding whatever fromVanilla returns for it, and null when no such block entity
        // is found.
        return switch (screen) {
            case FurnaceScreen ignored -> EFMachineKind.FURNACE;
            case BlastFurnaceScreen ignored -> EFMachineKind.BLAST_FURNACE;
            case SmokerScreen ignored -> EFMachineKind.SMOKER;
            default -> {
                // Other furnace screens: fall back to the backing block entity's block.
                if (screen.getMenu() instanceof AbstractFurnaceMenu furnaceMenu) {
                    AbstractFurnaceBlockEntity furnace = furnaceOf(furnaceMenu);
                    if (furnace != null) {
                        yield EFMachineKind.fromVanilla(furnace.getBlockState().getBlock());
                    }
                }
                yield null;
            }
        };
    }

    @Nullable
    private static BlockPos furnacePos(AbstractFurnaceScreen<?> screen) {
        if (screen.getMenu() instanceof AbstractFurnaceMenu menu) {
            AbstractFurnaceBlockEntity furnace = furnaceOf(menu);
            if (furnace != null) {
                return furnace.getBlockPos();
            }
        }
        // No backing block entity found: fall back to the block being looked at.
        if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit) {
            return hit.getBlockPos();
        }
        return null;
    }

    @Nullable
    private static BlockPos brewingPos(BrewingStandScreen screen) {
        if (screen.getMenu() instanceof BrewingStandMenu menu) {
            // Same scan as furnaceOf, but looking for a brewing stand block entity among the slot
            // containers.
            for (Slot slot : menu.slots) {
                if (slot.container instanceof BrewingStandBlockEntity stand) {
                    return stand.getBlockPos();
                }
            }
        }
        // No backing block entity found: fall back to the block being looked at.
        if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit) {
            return hit.getBlockPos();
        }
        return null;
    }

    /** Finds the furnace block entity behind the menu's slots, if any. */
    @Nullable
    private static AbstractFurnaceBlockEntity furnaceOf(AbstractFurnaceMenu menu) {
        // The first slot whose container is a furnace block entity wins; player inventory slots
        // fail the type check, and null comes back when no slot matches or there are no slots.
        for (Slot slot : menu.slots) {
            if (slot.container instanceof AbstractFurnaceBlockEntity furnace) {
                return furnace;
            }
        }
        return null;
    }

}
