package com.oblavan.machine;

import com.oblavan.registry.EFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Brewing stand menu for the evolving stands.
 *
 * <p>Uses the vanilla brewing stand layout - three potion slots, one
 * ingredient slot, one fuel slot, then the player inventory + hotbar.
 * The container data slots 0/1/2 are the brew progress, total time and
 * fuel coming from the block entity's {@code dataAccess()}, and the potion
 * and ingredient slots are capped by the stand's
 * {@link EvolvingBrewingStandBlockEntity#batchSize() batch size}.
 */
public class EvolvingBrewingStandMenu extends AbstractContainerMenu {

    private final EvolvingBrewingStandBlockEntity stand;
    private final ContainerData data;
    private final BlockPos blockPos;
    private final Inventory playerInventory;
    public EvolvingBrewingStandMenu(int containerId, Inventory inventory,
            EvolvingBrewingStandBlockEntity stand, ContainerData data) {
        super(EFMenus.BREWING_STAND.get(), containerId);
        this.stand = stand;
        this.data = data;
        this.blockPos = stand.getBlockPos();
        this.playerInventory = inventory;

        // Potion slots - same positions as vanilla BrewingStandMenu.
        addSlot(new PotionSlot(stand, 0, 56, 51));
        addSlot(new PotionSlot(stand, 1, 79, 58));
        addSlot(new PotionSlot(stand, 2, 102, 51));
        addSlot(new IngredientSlot(stand, 3, 79, 17));
        addSlot(new FuelSlot(stand, 4, 17, 17));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9-35 are the backpack rows and 0-8 the hotbar. For
                // example, row 2, col 8 is index 35, drawn at x 152, y 120.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }

        // Registers the three brewing values so the menu keeps them in step with the client.
        addDataSlots(data);
    }

    /** Client-side factory; reads the stand's position from the buffer. */
    public EvolvingBrewingStandMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // The position is the only thing read from the buffer, so the opening side must write
        // exactly one block position.
        this(containerId, inventory, buffer.readBlockPos());
    }

    /** Builds the menu for the stand at the given position. */
    public EvolvingBrewingStandMenu(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory, resolve(inventory, pos), dataOf(inventory, pos));
    }

    public BlockPos blockPos() { return blockPos; }

    public int machineLevel() {
        return stand.machineLevel();
    }

    public int cooks() {
        return stand.cooks();
    }

    /** Ticks of brewing done. */
    public int brewTime() {
        return data.get(0);
    }

    /** Total brew time; at least 1 so a progress fraction is never undefined. */
    public int brewTimeTotal() {
        return Math.max(1, data.get(1));
    }

    /** Remaining fuel. */
    public int fuel() {
        return data.get(2);
    }

    @Override
    public boolean stillValid(Player player) {
        return stand.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // The five stand slots are added first (0-4), so the player's 27 backpack and 9 hotbar
        // slots occupy menu indices 5 to 40.
        final int firstPlayerSlot = 5;
        final int playerEnd = firstPlayerSlot + 36;

        if (index < firstPlayerSlot) {
            // Container -> player (hotbar filled first, then backpack).
            boolean moved = index == 4
                    ? moveItemStackTo(stack, firstPlayerSlot, playerEnd, true)
                    : moveToPlayer(stack);
            if (!moved) return ItemStack.EMPTY;
        } else if (stack.is(Items.BLAZE_POWDER)) {
            if (!moveItemStackTo(stack, 4, 5, false)) return ItemStack.EMPTY;
        } else if (isIngredient(stack)) {
            if (!moveIntoBatchSlots(stack, 3, 4)) return ItemStack.EMPTY;
        } else if (isPotion(stack)) {
            if (!moveIntoBatchSlots(stack, 0, 3)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }
        // An emptied source slot is cleared through setByPlayer; a partly moved one only needs
        // setChanged.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // A non-empty result tells the caller that something moved; every failed branch returns
        // EMPTY instead.
        return original;
    }

    /**
     * To-player transfer that also handles unstackable items held in a batch:
     * {@code moveItemStackTo} places only a single item into an empty slot
     * for a max-stack-1 stack and then stops, so such stacks are moved one
     * item at a time instead.
     */
    private boolean moveToPlayer(ItemStack stack) {
        final int firstPlayerSlot = 5;
        final int playerEnd = firstPlayerSlot + 36;
        // Unstackable items such as potions report a max stack of 1, yet a potion slot can hold up
        // to the batch size of them.
        if (stack.getMaxStackSize() <= 1) {
            return moveUnstackedToPlayer(stack);
        }
        return moveItemStackTo(stack, firstPlayerSlot, playerEnd, true);
    }

    /** See {@link #moveToPlayer} - moves a max-stack-1 stack into the player inventory one by one. */
    private boolean moveUnstackedToPlayer(ItemStack stack) {
        final int firstPlayerSlot = 5;
        final int playerEnd = firstPlayerSlot + 36;
        boolean moved = false;
        while (!stack.isEmpty()) {
            // Moves a one-item copy so the source only shrinks after a successful placement. With
            // a count of 1, each attempt moves all or nothing.
            ItemStack one = stack.copyWithCount(1);
            // Stops once the player inventory is full. Any leftovers stay in the stand slot, and
            // the result is true if at least one item moved.
            if (!moveItemStackTo(one, firstPlayerSlot, playerEnd, true)) break;
            stack.shrink(1);
            moved = true;
        }
        return moved;
    }

    /**
     * Batch-aware shift-click into a range of stand slots: merges into
     * matching stacks first, then fills empty slots, each placement capped
     * by the slot's {@code getMaxStackSize(ItemStack)}.
     */
    private boolean moveIntoBatchSlots(ItemStack stack, int first, int end) {
        boolean moved = false;
        // Pass 1 - merge into existing stacks of the same item.
        for (int i = first; i < end && !stack.isEmpty(); i++) {
            Slot slot = slots.get(i);
            ItemStack existing = slot.getItem();
            // mayPlace is checked here as well, so merging obeys the stand's canPlaceItem rules
            // just like filling an empty slot.
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)
                    && slot.mayPlace(stack)) {
                // Space can be zero or negative when the slot is already at or above its cap; such
                // slots are skipped.
                int space = slot.getMaxStackSize(stack) - existing.getCount();
                if (space > 0) {
                    int toMove = Math.min(space, stack.getCount());
                    existing.grow(toMove);
                    stack.shrink(toMove);
                    // The existing stack was grown in place; set is still needed so the slot
                    // registers the change.
                    slot.set(existing);
                    moved = true;
                }
            }
        }
        // Pass 2 - fill empty slots.
        for (int i = first; i < end && !stack.isEmpty(); i++) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                // The cap comes from the slot, not the item. For example, an ingredient slot with
                // batch size 128 takes a full stack of 64 in one step.
                int toMove = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                slot.setByPlayer(stack.split(toMove));
                moved = true;
            }
        }
        return moved;
    }

    private boolean isIngredient(ItemStack stack) {
        return potionBrewing().isIngredient(stack);
    }

    private boolean isPotion(ItemStack stack) {
        return potionBrewing().isInput(stack);
    }

    private PotionBrewing potionBrewing() {
        return playerInventory.player.level().potionBrewing();
    }

    /** A potion slot capped at the stand's batch size. */
    private static final class PotionSlot extends Slot {

        private final EvolvingBrewingStandBlockEntity stand;

        private PotionSlot(EvolvingBrewingStandBlockEntity stand, int slot, int x, int y) {
            super(stand, slot, x, y);
            this.stand = stand;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stand.canPlaceItem(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            // Ignores the item's own stack limit, so several unstackable potions can share one
            // slot up to the batch size.
            return stand.batchSize();
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return stand.batchSize();
        }
    }

    /** The ingredient slot, raised to the batch size when that exceeds the normal stack limit. */
    private static final class IngredientSlot extends Slot {

        private final EvolvingBrewingStandBlockEntity stand;

        private IngredientSlot(EvolvingBrewingStandBlockEntity stand, int slot, int x, int y) {
            super(stand, slot, x, y);
            this.stand = stand;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stand.canPlaceItem(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            // Never below 64, even when the batch size is smaller.
            return Math.max(64, stand.batchSize());
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            // Never below the item's own limit. For example, batch 16 with a 64-stack item gives
            // 64, and batch 128 gives 128.
            return Math.max(stack.getMaxStackSize(), stand.batchSize());
        }
    }

    /** The fuel slot that only accepts blaze powder. */
    private static final class FuelSlot extends Slot {

        private final EvolvingBrewingStandBlockEntity stand;

        private FuelSlot(EvolvingBrewingStandBlockEntity stand, int slot, int x, int y) {
            super(stand, slot, x, y);
            this.stand = stand;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.is(Items.BLAZE_POWDER);
        }
    }

    private static EvolvingBrewingStandBlockEntity resolve(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof EvolvingBrewingStandBlockEntity s) return s;
        // Throws rather than building a menu without a stand, since every slot reads from the
        // block entity.
        throw new IllegalStateException("Missing evolving brewing stand at " + pos);
    }

    private static ContainerData dataOf(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof EvolvingBrewingStandBlockEntity s) return s.dataAccess();
        return new SimpleContainerData(EvolvingBrewingStandBlockEntity.DATA_COUNT);
    }
}
