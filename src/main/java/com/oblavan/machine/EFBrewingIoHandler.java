/*
 * Gates item transfer into and out of the evolving brewing stand by the role that its machine
 * assigns to the face being accessed. Each call looks up the face's current role, so a role change
 * takes effect on the next transfer. Allowed calls pass straight through to a container wrapper
 * over the block entity, and refused ones return 0 without touching it. A null side stands for
 * access with no face and follows its own slot rules.
 */
package com.oblavan.machine;

import com.oblavan.tier.EFIoRole;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/** Role-aware sided I/O for the evolving brewing stand. Brewing is simpler than cooking:
 *  <b>input</b> = slot 3 (the ingredient) plus the potion slots; <b>fuel</b> = slot 4;
 *  <b>output</b> = the potion slots. Mirrors the {@link EFMachineIoHandler} used by the cooking
 *  machines. */
public final class EFBrewingIoHandler implements ResourceHandler<ItemResource> {
    private final EvolvingBrewingStandBlockEntity machine;
    private final ResourceHandler<ItemResource> items;
    @Nullable private final Direction side;

    public EFBrewingIoHandler(EvolvingBrewingStandBlockEntity machine, @Nullable Direction side) {
        this.machine = machine;
        this.side = side;
        // The wrapper does the actual moving within the given transaction; this class only decides
        // which slot indices it may reach.
        this.items = VanillaContainerWrapper.of(machine);
    }

    @Override public int size() { return machine.getContainerSize(); }
    @Override public ItemResource getResource(int index) { return items.getResource(index); }
    @Override public long getAmountAsLong(int index) { return items.getAmountAsLong(index); }
    @Override public long getCapacityAsLong(int index, ItemResource resource) { return items.getCapacityAsLong(index, resource); }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        // A slot is valid only if this face may push into it and the block entity also accepts
        // that item in that slot.
        return isInsertSlot(index) && machine.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext tx) {
        if (!isInsertSlot(index)) return 0;
        return items.insert(index, resource, amount, tx);
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext tx) {
        if (!isExtractSlot(index)) return 0;
        return items.extract(index, resource, amount, tx);
    }

    private EFIoRole role() {
        // A missing side yields null, which both slot checks treat as the face-free case rather
        // than as a role.
        return side == null ? null : machine.io().get(side);
    }

    /** Slots that may be PUSHED into via this face. */
    private boolean isInsertSlot(int slot) {
        EFIoRole role = role();
        // With no face, every slot index the handler exposes is open for insertion.
        if (role == null) return slot != -1;
        return switch (role) {
            case INPUT -> slot == EvolvingBrewingStandBlockEntity.SLOT_INGREDIENT || machine.isPotionSlot(slot);
            case FUEL -> slot == EvolvingBrewingStandBlockEntity.SLOT_FUEL;
            case OUTPUT, ENERGY, DISABLED -> false;
        };
    }

    /** Slots that may be PULLED from via this face. */
    private boolean isExtractSlot(int slot) {
        EFIoRole role = role();
        // With no face, only potion slots and the fuel slot can be pulled from; any slot that is
        // neither is refused.
        if (role == null) return machine.isPotionSlot(slot) || slot == EvolvingBrewingStandBlockEntity.SLOT_FUEL;
        return switch (role) {
            case OUTPUT -> machine.isPotionSlot(slot);
            case FUEL -> slot == EvolvingBrewingStandBlockEntity.SLOT_FUEL;
            case INPUT, ENERGY, DISABLED -> false;
        };
    }
}
