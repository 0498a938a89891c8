// Stand-in for NeoForge's Transaction: nested all-or-nothing changes; closing without commit reverts what joined it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * All threads share one static innermost transaction here, while NeoForge tracks open transactions
 * per thread.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private static @Nullable Transaction innermost;
    final @Nullable Transaction parent;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean committed;
    private boolean closed;

    private Transaction(@Nullable Transaction parent) { this.parent = parent; }

    public static Transaction openRoot() {
        if (innermost != null) throw new IllegalStateException("A transaction is already open");
        return innermost = new Transaction(null);
    }

    public static Transaction open(@Nullable TransactionContext parent) {
        if (parent == null) return openRoot();
        if (parent != innermost) throw new IllegalStateException("Only the innermost transaction can be nested");
        return innermost = new Transaction((Transaction) parent);
    }

    void enlist(SnapshotJournal<?> journal) { journals.add(journal); }

    /**
     * Committing an already closed transaction does nothing here; NeoForge throws.
     */
    public void commit() {
        committed = true;
        close();
    }

    @Override
    public void close() {
        if (closed) return;
        if (innermost != this) throw new IllegalStateException("Close the nested transactions first");
        closed = true;
        innermost = parent;
        journals.forEach(journal -> journal.close(this, committed));
    }
}
