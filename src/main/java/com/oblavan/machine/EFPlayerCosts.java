/*
 * Checks and takes upgrade and module costs from a player. Callers check canAffordXp and
 * canAffordItems first, because pay removes whatever it finds without checking again. Players with
 * instabuild pass every check and pay nothing. Counting and extraction scan the same slots, main
 * inventory 0–35 and then offhand 40, so the two agree on what the player has.
 */
package com.oblavan.machine;

import com.oblavan.tier.EFCostIngredient;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Shared payment logic for machine upgrades and energy modules.
 */
public final class EFPlayerCosts {
    private EFPlayerCosts() {
    }

    /** Checks item costs only (counting inventory + offhand). */
    public static boolean canAffordItems(Player player, List<EFCostIngredient> costs) {
        if (player.getAbilities().instabuild) {
            return true;
        }
        for (EFCostIngredient cost : costs) {
            // Each ingredient is counted on its own against the whole inventory.
            if (countMatching(player, cost) < cost.count()) {
                return false;
            }
        }
        return true;
    }

    /** Checks the experience-level cost alone. */
    public static boolean canAffordXp(Player player, int levels) {
        // A cost of zero or fewer levels is always affordable.
        return player.getAbilities().instabuild || levels <= 0 || player.experienceLevel >= levels;
    }

    /** Consumes the item costs and experience levels. Does not re-check affordability. */
    public static void pay(Player player, List<EFCostIngredient> costs, int experienceLevels) {
        if (player.getAbilities().instabuild) {
            return;
        }
        for (EFCostIngredient cost : costs) {
            extract(player, cost, cost.count());
        }
        if (experienceLevels > 0) {
            // A negative argument removes levels, so paying 3 lowers experienceLevel by 3.
            player.giveExperienceLevels(-experienceLevels);
        }
    }

    public static int countMatching(Player player, EFCostIngredient cost) {
        int total = 0;
        Inventory inventory = player.getInventory();
        // Slots 0–35 are the hotbar and main inventory; armor slots 36–39 are skipped, and 40 is
        // the offhand.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = inventory.getItem(i);
            if (cost.matches(stack)) {
                total += stack.getCount();
            }
        }
        ItemStack offhand = inventory.getItem(40);
        if (cost.matches(offhand)) {
            total += offhand.getCount();
        }
        return total;
    }

    private static void extract(Player player, EFCostIngredient cost, int amount) {
        int remaining = amount;
        Inventory inventory = player.getInventory();
        // The offhand is touched only when the main inventory did not cover the whole amount.
        remaining -= extractSlots(inventory, 0, 36, cost, remaining);
        if (remaining > 0) {
            extractSlots(inventory, 40, 41, cost, remaining);
        }
    }

    public static void giveOrDrop(Player player, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        // The vanilla inventory call inserts the stack and drops any part that does not fit.
        player.getInventory().placeItemBackInInventory(stack);
    }

    private static int extractSlots(Inventory inventory, int from, int to, EFCostIngredient cost, int amount) {
        int taken = 0;
        // The loop stops once amount is taken, and the end index is exclusive, so the range 40 to
        // 41 covers only the offhand. shrink changes the inventory's stack in place.
        for (int i = from; i < to && taken < amount; i++) {
            ItemStack stack = inventory.getItem(i);
            if (cost.matches(stack)) {
                int remove = Math.min(stack.getCount(), amount - taken);
                stack.shrink(remove);
                taken += remove;
            }
        }
        return taken;
    }
}
