// Stand-in for NeoForge's SnapshotJournal: keeps a snapshot per transaction so a change can be reverted, or kept by the
// outer transaction on commit.
package net.neoforged.neoforge.transfer.transaction;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class SnapshotJournal<T> {
    private final Map<Transaction, T> snapshots = new IdentityHashMap<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    /** Call before changing state within the transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        Transaction tx = (Transaction) transaction;
        if (!snapshots.containsKey(tx)) {
            snapshots.put(tx, createSnapshot());
            tx.enlist(this);
        }
    }

    void close(Transaction tx, boolean committed) {
        T snapshot = snapshots.remove(tx);
        if (!committed) {
            revertToSnapshot(snapshot);
        } else if (tx.parent == null) {
            onRootCommit(snapshot);
        } else if (!snapshots.containsKey(tx.parent)) {
            snapshots.put(tx.parent, snapshot);
            tx.parent.enlist(this);
        }
    }
}
