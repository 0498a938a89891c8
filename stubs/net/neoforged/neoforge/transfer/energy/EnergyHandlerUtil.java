// Stand-in for NeoForge's EnergyHandlerUtil: moving energy between two handlers.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class EnergyHandlerUtil {
    private EnergyHandlerUtil() {}

    /** Moves up to {@code amount} from one handler to the other, as much as both allow, within the transaction. */
    public static int move(EnergyHandler from, EnergyHandler to, int amount, TransactionContext transaction) {
        int extractable;
        try (Transaction simulation = Transaction.open(transaction)) {
            extractable = from.extract(amount, simulation);
        }
        int insertable;
        try (Transaction simulation = Transaction.open(transaction)) {
            insertable = to.insert(extractable, simulation);
        }
        try (Transaction move = Transaction.open(transaction)) {
            int extracted = from.extract(insertable, move);
            if (extracted > 0 && to.insert(extracted, move) == extracted) {
                move.commit();
                return extracted;
            }
        }
        return 0;
    }
}
