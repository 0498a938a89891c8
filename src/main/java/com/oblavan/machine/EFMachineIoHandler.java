package com.oblavan.machine;

import com.oblavan.tier.EFIoRole;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/** Role-aware sided item I/O for an Evolving Machine: items may only be <b>pushed into</b> the
 *  slots a face's {@link EFIoRole} allows and only <b>pulled from</b> the slots it allows.
 *
 *  Fixed slots: {@value #INPUT} smeltable input · {@value #FUEL} fuel · {@value #OUTPUT} output. */
public final class EFMachineIoHandler implements ResourceHandler<ItemResource> {
    /**
     * Slot indices. Inside the switches below, the case labels name EFIoRole constants, while the
     * slot comparisons use these ints.
     */
    public static final int INPUT = 0;
    public static final int FUEL = 1;
    public static final int OUTPUT = 2;

    private final EvolvingMachineBlockEntity machine;
    private final ResourceHandler<ItemResource> items;
    @Nullable private final Direction side;

    public EFMachineIoHandler(EvolvingMachineBlockEntity machine, @Nullable Direction side) {
        this.machine = machine;
        this.side = side;
        this.items = VanillaContainerWrapper.of(machine);
    }

    /**
     * Only the three fixed slots are exposed, whatever the container's size.
     */
    @Override public int size() { return 3; }

    @Override public ItemResource getResource(int index) { return items.getResource(index); }

    @Override public long getAmountAsLong(int index) { return items.getAmountAsLong(index); }

    @Override public long getCapacityAsLong(int index, ItemResource resource) {
        return items.getCapacityAsLong(index, resource);
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        // A slot is valid only if this face may push into it and the machine accepts the stack
        // there.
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
        // A null side means access not through a face, which gets the no-face defaults below.
        return side == null ? null : machine.io().get(side);
    }

    /** Slots that may be PUSHED into via this face. */
    private boolean isInsertSlot(int slot) {
        EFIoRole role = role();
        if (role == null) return slot != OUTPUT; // no face: anything but the output slot
        return switch (role) {
            // An input face reaches only the input slot, never fuel.
            case INPUT -> slot == INPUT;
            case FUEL -> slot == FUEL;
            case OUTPUT, ENERGY, DISABLED -> false;
        };
    }

    /** Slots that may be PULLED from via this face. */
    private boolean isExtractSlot(int slot) {
        EFIoRole role = role();
        // With no face, output and fuel can be pulled, but never the input slot.
        if (role == null) return slot == OUTPUT || slot == FUEL;
        return switch (role) {
            case OUTPUT -> slot == OUTPUT;
            case FUEL -> slot == FUEL; // e.g. a bucket after a lava fuel
            case INPUT, ENERGY, DISABLED -> false;
        };
    }
}
