// Stand-in for NeoForge's VanillaContainerWrapper: a Container's slots as a transactional item handler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;
    private final SlotJournal[] journals;

    private VanillaContainerWrapper(Container container) {
        this.container = container;
        this.journals = new SlotJournal[container.getContainerSize()];
        for (int i = 0; i < journals.length; i++) journals[i] = new SlotJournal(i);
    }

    public static ResourceHandler<ItemResource> of(Container container) { return new VanillaContainerWrapper(container); }

    @Override public int size() { return container.getContainerSize(); }

    @Override public ItemResource getResource(int index) { return ItemResource.of(container.getItem(index)); }

    @Override public long getAmountAsLong(int index) { return container.getItem(index).getCount(); }

    @Override public long getCapacityAsLong(int index, ItemResource resource) { return container.getMaxStackSize(resource.toStack()); }

    @Override public boolean isValid(int index, ItemResource resource) { return container.canPlaceItem(index, resource.toStack()); }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // An empty resource makes insert and extract return 0 here, where NeoForge throws.
        TransferPreconditions.checkNonNegative(amount);
        ItemStack current = container.getItem(index);
        if (resource.isEmpty() || !isValid(index, resource) || !current.isEmpty() && !resource.matches(current)) return 0;
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
        if (inserted <= 0) return 0;
        journals[index].updateSnapshots(transaction);
        container.setItem(index, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        ItemStack current = container.getItem(index);
        if (resource.isEmpty() || !resource.matches(current)) return 0;
        int extracted = Math.min(amount, current.getCount());
        if (extracted <= 0) return 0;
        journals[index].updateSnapshots(transaction);
        container.setItem(index, extracted == current.getCount() ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - extracted));
        return extracted;
    }

    private final class SlotJournal extends SnapshotJournal<ItemStack> {
        private final int index;

        SlotJournal(int index) { this.index = index; }

        @Override protected ItemStack createSnapshot() { return container.getItem(index).copy(); }

        @Override protected void revertToSnapshot(ItemStack snapshot) { container.setItem(index, snapshot); }

        @Override protected void onRootCommit(ItemStack original) { container.setChanged(); }
    }
}
