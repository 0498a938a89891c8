package com.oblavan.machine;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A machine's energy buffer. Holds a plain {@code int}; the energy module decides the direction:
 *  a <b>generator</b> only allows extraction, while an <b>electric</b> machine only accepts external
 *  insertion and consumes it as fuel. */
public final class EFMachineEnergy implements EnergyHandler {
    private final EvolvingMachineBlockEntity machine;
    private final EnergyJournal journal = new EnergyJournal();
    private int energy;

    public EFMachineEnergy(EvolvingMachineBlockEntity machine) {
        this.machine = machine;
    }

    /** Current stored energy. */
    public int stored() { return this.energy; }

    /**
     * Clamps to the range 0 to the current capacity.
     */
    public void setStored(int value) { this.energy = Math.max(0, Math.min(value, getCapacityAsInt())); }

    /** Clamps the buffer to the current capacity, so previously stored energy can't exceed it. */
    public void clampToCapacity() {
        int cap = getCapacityAsInt();
        if (this.energy > cap) this.energy = cap;
    }

    /** Internal add — caps at capacity and returns the accepted amount. */
    public int addInternal(int amount) {
        if (amount <= 0) return 0;
        // The Math.max(0, ...) guards against a capacity that has fallen below the stored energy.
        // Example: capacity 1000, stored 900, amount 500 accepts 100.
        int accepted = Math.min(amount, Math.max(0, getCapacityAsInt() - this.energy));
        // Not journaled: internal changes are never rolled back by a transaction.
        this.energy += accepted;
        return accepted;
    }

    /** Internal consumption as cooking fuel: burns {@code amount} if the buffer holds it
     *  (returning {@code true}), otherwise leaves the buffer untouched (returning {@code false}). */
    public boolean tryConsume(int amount) {
        // A non-positive amount counts as success and changes nothing.
        if (amount <= 0) return true;
        if (this.energy < amount) return false;
        this.energy -= amount;
        return true;
    }

    /** Whether the buffer has room to accept more energy. */
    public boolean hasRoom() { return this.energy < getCapacityAsInt(); }

    @Override
    public long getAmountAsLong() { return this.energy; }

    @Override
    public long getCapacityAsLong() { return machine.energyCapacity(); }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        // A negative amount throws; zero falls through to return 0.
        TransferPreconditions.checkNonNegative(amount);
        // From outside, only an electric machine accepts energy, while addInternal ignores the
        // module.
        if (amount <= 0 || machine.energyModule() != EFEnergyModule.ELECTRIC) return 0;

        int inserted = Math.min(amount, Math.max(0, getCapacityAsInt() - this.energy));
        if (inserted > 0) {
            // The snapshot is taken before the change, so an aborted transaction restores the old
            // energy.
            journal.updateSnapshots(transaction);
            this.energy += inserted;
        }
        return inserted;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        // From outside, only a generator gives energy.
        if (amount <= 0 || machine.energyModule() != EFEnergyModule.GENERATOR) return 0;

        int extracted = Math.min(amount, this.energy);
        if (extracted > 0) {
            journal.updateSnapshots(transaction);
            this.energy -= extracted;
        }
        return extracted;
    }

    private class EnergyJournal extends SnapshotJournal<Integer> {
        @Override protected Integer createSnapshot() { return energy; }
        @Override protected void revertToSnapshot(Integer snapshot) { energy = snapshot; }
        @Override protected void onRootCommit(Integer original) {
            // Fires only on the outermost commit, and only if the value actually changed.
            if (energy != original) machine.onEnergyChanged();
        }
    }
}
