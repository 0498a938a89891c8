/*
 * Runs a tiered brewing stand as a container block entity. Each server tick may hand the block to
 * EFDisableConverter, refill a fuel counter from blaze powder, then start, count down, cancel or
 * finish a brew cycle, and finally mirror bottle occupancy onto the block state. Brew time and
 * batch size come from EFTierManager and are cached by refreshTierStats, which must run again
 * whenever machineLevel changes. Per-side roles in EFMachineIo decide which slots each face
 * exposes and whether items may enter or leave. Full state is saved to NBT, while a smaller tag
 * (level, cooks, IO) syncs to clients and the level also travels as an item data component.
 */
package com.oblavan.machine;

import com.oblavan.registry.EFBlockEntities;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.tier.EFIoRole;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jetbrains.annotations.Nullable;

/**
 * The Evolving Brewing Stand block entity. Brews bottles with the level's {@link PotionBrewing}
 * registry data; the machine tier supplies the brew duration and the number of bottles each
 * potion slot can hold.
 */
public class EvolvingBrewingStandBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, EFIoHost {
    // Slot indices match vanilla brewing stand menu layout.
    public static final int SLOT_LEFT = 0;
    public static final int SLOT_MIDDLE = 1;
    public static final int SLOT_RIGHT = 2;
    public static final int SLOT_INGREDIENT = 3;
    public static final int SLOT_FUEL = 4;

    /**
     * Number of values dataAccess exposes to the menu; indices 0 to 5 match the cases in its get
     * and set switches.
     */
    public static final int DATA_COUNT = 6;

    /**
     * Returned directly by getSlotsForFace, so every caller receives the same shared array
     * instance.
     */
    private static final int[] SLOT_NONE = new int[]{};
    private static final int[] SLOT_POTIONS = new int[]{SLOT_LEFT, SLOT_MIDDLE, SLOT_RIGHT};
    private static final int[] SLOT_INPUTS = new int[]{SLOT_LEFT, SLOT_MIDDLE, SLOT_RIGHT, SLOT_INGREDIENT};
    private static final int[] SLOT_FUEL_ONLY = new int[]{SLOT_FUEL};

    /** Brew cycles granted per blaze powder. */
    public static final int FUEL_USES = 20;

    /**
     * Three potion slots, then ingredient, then fuel; loadAdditional replaces this list with a
     * fresh one on load.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private final EFMachineIo io = new EFMachineIo();
    /**
     * Filled lazily by handler() and then reused, so each side keeps one handler instance for the
     * life of the block entity.
     */
    private final EFBrewingIoHandler[] handlers = new EFBrewingIoHandler[7]; // 6 sides + no side

    private int machineLevel = 1;
    /**
     * Running total of bottles brewed, raised in completeBrew by the bottle count of each finished
     * cycle.
     */
    private int cooks;
    /**
     * Ticks left in the current cycle; zero means idle.
     */
    private int brewTime;
    /**
     * Length of the current cycle, used for menu progress and to rescale brewTime when the tier
     * changes.
     */
    private int brewTimeTotal = 400;
    /**
     * Remaining brew cycles; starting a cycle costs one, and blaze powder refills it only once it
     * reaches zero.
     */
    private int fuel;
    /**
     * Cached from the tier by refreshTierStats; these defaults only hold until the constructor
     * refreshes them.
     */
    private int cachedBrewTime = 400;
    private int cachedBatchSize = 1;

    @Nullable
    private Item cycleIngredient; // ingredient captured when a cycle starts; change mid-brew restarts
    private boolean convertingToVanilla;

    /**
     * The menu reads and writes progress through this bridge. Writes clamp cooks, level and batch
     * size, and a level write also refreshes the cached tier stats so brew time and batch size
     * follow the synced level.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> brewTime;
                case 1 -> brewTimeTotal;
                case 2 -> fuel;
                case 3 -> cooks;
                case 4 -> machineLevel;
                case 5 -> cachedBatchSize;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> brewTime = value;
                case 1 -> brewTimeTotal = value;
                case 2 -> fuel = value;
                case 3 -> cooks = Math.max(0, value);
                case 4 -> {
                    machineLevel = Math.max(1, value);
                    refreshTierStats();
                }
                case 5 -> cachedBatchSize = Math.max(1, value);
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    /**
     * The world is not attached yet, so tierClient falls through to the server tier view here.
     */
    public EvolvingBrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(EFBlockEntities.BREWING_STAND.get(), pos, state);
        refreshTierStats();
    }

    @Override
    public EFMachineKind kind() {
        return EFMachineKind.BREWING_STAND;
    }

    @Override
    public int machineLevel() {
        return machineLevel;
    }

    @Override
    public int cooks() {
        return cooks;
    }

    public int brewTime() {
        return brewTime;
    }

    public int brewTimeTotal() {
        return brewTimeTotal;
    }

    public int fuel() {
        return fuel;
    }

    public int batchSize() {
        // Floored at 1 so stack limits derived from it never reach zero.
        return Math.max(1, cachedBatchSize);
    }

    /** Client-safe tier view: uses the synced client tier registry on the client side. */
    private EFMachineTier tierClient() {
        // On the client the synced client registry is used. An unknown level falls back to the
        // first listed tier, and orElseThrow throws if the kind has no tiers at all.
        if (this.level != null && this.level.isClientSide()) {
            return EFTierManager.tierClient(kind(), machineLevel)
                    .orElseGet(() -> EFTierManager.listClient(kind()).first().orElseThrow());
        }
        return tier();
    }

    @Override
    public EFMachineIo io() {
        return io;
    }

    public ContainerData dataAccess() {
        return dataAccess;
    }


    public EFMachineTier tier() {
        // An unknown level resolves to the kind's first tier; an empty tier list makes orElseThrow
        // throw.
        return EFTierManager.tier(kind(), machineLevel)
                .orElseGet(() -> EFTierManager.list(kind()).first().orElseThrow());
    }

    public void markConvertingToVanilla() {
        this.convertingToVanilla = true;
    }

    public boolean convertingToVanilla() {
        return convertingToVanilla;
    }

    /** Sets the machine level, re-derives tier stats and rescales a running brew. */
    @Override
    public void setMachineLevel(int level) {
        // The old total is floored at 1 to keep the division safe. Example: 100 of 400 ticks left
        // and a new tier time of 200 gives round(100*200/400) = 50, which is then clamped to the
        // range 1..200, so a running brew never ends just by rescaling.
        int oldBrewTotal = Math.max(1, brewTimeTotal);
        this.machineLevel = Math.max(1, level);
        refreshTierStats();
        if (this.brewTime > 0) {
            this.brewTime = Math.max(1, (int) Math.round((double) this.brewTime
                    * this.cachedBrewTime / oldBrewTotal));
            this.brewTime = Math.min(this.brewTime, this.cachedBrewTime);
        }
        // Reset to the new tier time even when idle, so the menu's total matches the tier.
        this.brewTimeTotal = this.cachedBrewTime;
        setChanged();
        // A block update makes clients fetch the update tag that carries the new level.
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public ResourceHandler<ItemResource> handler(@Nullable Direction side) {
        // Direction ordinals 0 to 5 map to sides, and a null side uses slot 6.
        int index = side == null ? 6 : side.ordinal();
        EFBrewingIoHandler handler = this.handlers[index];
        if (handler == null) {
            handler = new EFBrewingIoHandler(this, side);
            this.handlers[index] = handler;
        }
        return handler;
    }

    // ---------------------------------------------------------------- server tick

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  EvolvingBrewingStandBlockEntity machine) {
        // When the converter reports it handled this block, the tick stops so nothing runs against
        // the replaced machine.
        if ((level instanceof ServerLevel server)
                && EFDisableConverter.convertIfDisabled(server, pos, machine)) {
            return;
        }
        ItemStack fuelStack = machine.items.get(SLOT_FUEL);
        // Refilled only once the counter is empty; doing this before the brew check lets fresh
        // powder start a brew on the same tick.
        if (machine.fuel <= 0 && fuelStack.is(Items.BLAZE_POWDER)) {
            machine.fuel = FUEL_USES;
            fuelStack.shrink(1);
            setChanged(level, pos, state);
        }

        // Evaluated once, before the countdown, and used by both the running and idle branches.
        boolean brewable = machine.isBrewable(level);
        if (machine.brewTime > 0) {
            machine.brewTime--;
            // The cycle finishes only when the countdown hits zero while still brewable; otherwise
            // the else branch clears any cycle that has lost its ingredient.
            if (machine.brewTime == 0 && brewable) {
                machine.completeBrew(level);
            } else if (!brewable || machine.ingredientChanged()) {
                // Removing or changing the ingredient mid-brew cancels the cycle.
                machine.brewTime = 0;
                machine.cycleIngredient = null;
            }
            setChanged(level, pos, state);
        } else if (brewable && machine.fuel > 0) {
            // Tier stats are refreshed first so a new cycle uses the current tier's brew time. One
            // fuel use is spent and the ingredient item is captured for change detection.
            machine.refreshTierStats();
            machine.fuel--;
            machine.brewTimeTotal = machine.cachedBrewTime;
            machine.brewTime = machine.brewTimeTotal;
            machine.cycleIngredient = machine.items.get(SLOT_INGREDIENT).getItem();
            setChanged(level, pos, state);
        }

        // Runs every tick, whether or not a brew ran, so the block state follows manual slot edits
        // too.
        machine.updateBottles(level, pos, state);
    }

    private boolean ingredientChanged() {
        ItemStack ingredient = this.items.get(SLOT_INGREDIENT);
        // Returns false when no cycle has been captured. Only the item type is compared, so a
        // count change alone does not cancel.
        return this.cycleIngredient != null
                && (ingredient.isEmpty() || ingredient.getItem() != this.cycleIngredient);
    }

    /** A brew can tick only with a recipe-valid ingredient stack large enough to transform a bottle. */
    private boolean isBrewable(Level level) {
        PotionBrewing brewing = level.potionBrewing();
        ItemStack ingredient = this.items.get(SLOT_INGREDIENT);
        if (ingredient.isEmpty() || !brewing.isIngredient(ingredient)) {
            return false;
        }
        // Example: potion stacks of 3 and 5 that both mix with the ingredient give a cost of 5, so
        // at least 5 ingredients are needed.
        int cost = ingredientCost(brewing, ingredient);
        return cost > 0 && ingredient.getCount() >= cost;
    }

    /**
     * The ingredient cost is the largest bottle count among the potion slots the ingredient can brew.
     */
    private int ingredientCost(PotionBrewing brewing, ItemStack ingredient) {
        int cost = 0;
        for (int i = 0; i < 3; i++) {
            ItemStack bottle = this.items.get(i);
            // hasMix is checked on a one-count copy; the result is 0 when no bottle can brew with
            // this ingredient.
            if (!bottle.isEmpty() && brewing.hasMix(single(bottle), ingredient)) {
                cost = Math.max(cost, bottle.getCount());
            }
        }
        return cost;
    }

    private void completeBrew(Level level) {
        PotionBrewing brewing = level.potionBrewing();
        ItemStack ingredient = this.items.get(SLOT_INGREDIENT);
        // The checks are repeated so the method stands on its own. Each early exit clears
        // cycleIngredient and leaves the bottles unchanged.
        if (ingredient.isEmpty() || !brewing.isIngredient(ingredient)) {
            this.cycleIngredient = null;
            return;
        }
        int cost = ingredientCost(brewing, ingredient);
        if (cost < 1 || ingredient.getCount() < cost) {
            this.cycleIngredient = null; // not enough ingredient to cover the cost
            return;
        }
        int brewedUnits = 0;
        for (int i = 0; i < 3; i++) {
            ItemStack bottle = this.items.get(i);
            if (bottle.isEmpty()) {
                continue;
            }
            // The recipe runs on a single bottle and the stack count is then restored, so a whole
            // stack transforms in one application.
            ItemStack unit = single(bottle);
            if (brewing.hasMix(unit, ingredient)) {
                ItemStack result = brewing.mix(ingredient, unit);
                if (!result.isEmpty()) {
                    // One recipe application per bottle, count preserved.
                    result.setCount(bottle.getCount());
                    this.items.set(i, result);
                    // Example: brewed stacks of 3 and 5 add 8 to cooks.
                    brewedUnits += result.getCount();
                }
            }
        }
        if (brewedUnits <= 0) {
            this.cycleIngredient = null;
            return;
        }
        // The ingredient is charged once per cycle at the computed cost, not once per bottle.
        consumeIngredient(level, ingredient, cost);
        this.cooks += brewedUnits;
        this.cycleIngredient = null;
        level.levelEvent(1035, this.worldPosition, 0); // vanilla brewing sound
    }

    /** Consumes {@code cost} ingredients; the crafting remainder replaces an emptied stack or is dropped. */
    private void consumeIngredient(Level level, ItemStack ingredient, int cost) {
        // Read before shrinking, since an emptied stack no longer reports its item or remainder.
        ItemStackTemplate remainder = ingredient.getCraftingRemainder();
        ItemStack leftover = remainder == null ? ItemStack.EMPTY : remainder.create();
        ingredient.shrink(cost);
        if (!leftover.isEmpty()) {
            // The remainder is scaled by cost; a one-item remainder with cost 5 yields 5.
            leftover = leftover.copyWithCount(leftover.getCount() * cost);
            if (ingredient.isEmpty()) {
                // The remainder takes over the slot only if the ingredient ran out; otherwise it
                // drops at the block position.
                ingredient = leftover;
            } else {
                Containers.dropItemStack(level, this.worldPosition.getX(), this.worldPosition.getY(),
                        this.worldPosition.getZ(), leftover);
            }
        }
        // Written back in both cases because the local may now point at the new remainder stack.
        this.items.set(SLOT_INGREDIENT, ingredient);
    }

    /** Mirror which bottle slots are occupied onto the blockstate. */
    private void updateBottles(Level level, BlockPos pos, BlockState state) {
        BlockState next = state;
        boolean changed = false;
        // HAS_BOTTLE properties are indexed in the same order as potion slots 0 to 2.
        for (int i = 0; i < BrewingStandBlock.HAS_BOTTLE.length; i++) {
            boolean has = !this.items.get(i).isEmpty();
            if (next.getValue(BrewingStandBlock.HAS_BOTTLE[i]) != has) {
                next = next.setValue(BrewingStandBlock.HAS_BOTTLE[i], has);
                changed = true;
            }
        }
        if (changed) {
            // Flag 2 sends the change to clients without neighbour updates, and the block is only
            // set when a property differs, which avoids a write every tick.
            level.setBlock(pos, next, 2);
        }
    }

    // ---------------------------------------------------------------- upgrade swap data

    /** Loads post-swap vanilla data: read brew state from the vanilla NBT and re-home the items. */
    public void loadVanillaData(CompoundTag vanillaTag, ItemStack[] vanillaItems, int level,
                                HolderLookup.Provider registries) {
        // Vanilla brews always take 400 ticks; the running brew is rescaled from that to the new tier.
        vanillaTag.putInt("BrewTimeTotal", 400);
        // The caller's tag is modified before reading. Keys it lacks fall back to loadAdditional
        // defaults, for example level 1 and zero cooks.
        this.loadAdditional(TagValueInput.create(ProblemReporter.DISCARDING, registries, vanillaTag));
        // Items are copied by position up to the shorter length, since the slot order matches.
        for (int i = 0; i < Math.min(vanillaItems.length, this.items.size()); i++) {
            this.items.set(i, vanillaItems[i]);
        }
        // Rescales the running brew from the 400-tick total to the tier time; for example, 200
        // ticks left with a tier time of 100 becomes 50.
        setMachineLevel(level);
        this.io.resetDefaults();
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private void refreshTierStats() {
        // Both caches come from the same tier lookup, so they always describe one tier.
        EFMachineTier current = tierClient();
        this.cachedBrewTime = current.cookTime();
        this.cachedBatchSize = current.batchSize();
    }

    // ---------------------------------------------------------------- container plumbing

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // The stack is trimmed in place after storing. Potion slots are capped at the batch size
        // (16 bottles with batch 4 keep 4), and the ingredient slot may exceed the item's normal
        // stack size up to the batch size.
        if (!stack.isEmpty()) {
            int limit;
            if (isPotionSlot(slot)) {
                limit = batchSize();
            } else if (slot == SLOT_INGREDIENT) {
                limit = Math.max(stack.getMaxStackSize(), batchSize());
            } else {
                limit = Math.min(this.getMaxStackSize(), stack.getMaxStackSize());
            }
            stack.limitSize(limit);
        }
        setChanged();
    }

    private static ItemStack single(ItemStack stack) {
        return stack.copyWithCount(1);
    }

    public boolean isPotionSlot(int slot) {
        return slot >= SLOT_LEFT && slot <= SLOT_RIGHT;
    }

    @Override
    protected Component getDefaultName() {
        // The container title comes from the tier's display name, so it changes with the level.
        return this.tier().displayName().toComponent();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // The menu gets the live dataAccess, so writes from it reach this block entity's fields
        // directly.
        return new EvolvingBrewingStandMenu(containerId, inventory, this, this.dataAccess);
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Without a level there is no brewing data, so every placement is refused.
        if (this.level == null) {
            return false;
        }
        PotionBrewing brewing = this.level.potionBrewing();
        if (isPotionSlot(slot)) {
            // A potion slot takes only brewing inputs, and only the same item with equal
            // components as its current stack, so one slot never holds mixed potions.
            if (!brewing.isInput(stack)) {
                return false;
            }
            ItemStack existing = this.items.get(slot);
            return existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, stack);
        }
        if (slot == SLOT_INGREDIENT) {
            return brewing.isIngredient(stack);
        }
        if (slot == SLOT_FUEL) {
            return stack.is(Items.BLAZE_POWDER);
        }
        return false;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // The face's IO role picks the exposed slots: input faces include potion slots, output
        // faces expose only potions, fuel faces only the fuel slot.
        return switch (this.io.get(side)) {
            case INPUT -> SLOT_INPUTS;
            case OUTPUT -> SLOT_POTIONS;
            case FUEL -> SLOT_FUEL_ONLY;
            case ENERGY, DISABLED -> SLOT_NONE;
        };
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        // A null direction skips the side roles and uses the plain slot rules.
        if (direction != null && this.io.get(direction) == EFIoRole.DISABLED) {
            return false;
        }
        return direction == null ? canPlaceItem(slot, stack) : switch (this.io.get(direction)) {
            // Input faces accept potions and ingredients but never fuel; output and energy faces
            // never insert.
            case INPUT -> slot != SLOT_FUEL && canPlaceItem(slot, stack);
            case FUEL -> slot == SLOT_FUEL && canPlaceItem(slot, stack);
            case OUTPUT, ENERGY, DISABLED -> false;
        };
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // Only output faces extract potions and only fuel faces extract fuel; every other role
        // blocks extraction.
        return switch (this.io.get(direction)) {
            case INPUT, ENERGY, DISABLED -> false;
            case OUTPUT -> isPotionSlot(slot);
            case FUEL -> slot == SLOT_FUEL;
        };
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // Mirrors the limits in setItem by item kind: potion inputs cap at the batch size, and
        // ingredients take the larger of their own stack size and the batch size.
        if (!stack.isEmpty() && this.level != null) {
            PotionBrewing brewing = this.level.potionBrewing();
            if (brewing.isInput(stack)) {
                return batchSize();
            }
            if (brewing.isIngredient(stack)) {
                return Math.max(stack.getMaxStackSize(), batchSize());
            }
        }
        return Math.min(this.getMaxStackSize(), stack.getMaxStackSize());
    }

    // ---------------------------------------------------------------- persistence

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list means slots absent from the saved data come back empty instead of keeping
        // old stacks.
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        this.brewTime = input.getIntOr("BrewTime", 0);
        this.brewTimeTotal = input.getIntOr("BrewTimeTotal", 0);
        this.fuel = input.getIntOr("Fuel", 0);
        this.machineLevel = Math.max(1, input.getIntOr("MachineLevel", 1));
        this.cooks = Math.max(0, input.getIntOr("Cooks", 0));
        // Refreshed before the fallback below, so a missing total takes the loaded level's tier
        // time.
        refreshTierStats();
        if (this.brewTimeTotal < 1) {
            this.brewTimeTotal = this.cachedBrewTime;
        }
        // Re-capturing the ingredient lets a brew resumed after loading still cancel when the
        // ingredient changes.
        if (this.brewTime > 0 && !this.items.get(SLOT_INGREDIENT).isEmpty()) {
            this.cycleIngredient = this.items.get(SLOT_INGREDIENT).getItem();
        }
        this.io.load(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BrewTime", this.brewTime);
        output.putInt("BrewTimeTotal", this.brewTimeTotal);
        output.putInt("Fuel", this.fuel);
        output.putInt("MachineLevel", this.machineLevel);
        output.putInt("Cooks", this.cooks);
        ContainerHelper.saveAllItems(output, this.items);
        this.io.save(output);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only level, cooks and IO go to clients here; progress and fuel reach open menus through
        // dataAccess instead.
        var output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        output.putInt("MachineLevel", this.machineLevel);
        output.putInt("Cooks", this.cooks);
        this.io.save(output);
        return output.buildResult();
    }

    @Override
    public void onDataPacket(Connection net, ValueInput input) {
        // Data packets go through the same partial-update path as the initial update tag.
        handleUpdateTag(input);
    }

    @Override
    public void handleUpdateTag(ValueInput input) {
        // Each key applies only when present, so a partial tag leaves other fields untouched; a
        // level change also refreshes tier stats.
        if (input.getInt("MachineLevel").isPresent()) {
            this.machineLevel = Math.max(1, input.getIntOr("MachineLevel", 1));
            refreshTierStats();
        }
        if (input.getInt("Cooks").isPresent()) {
            this.cooks = input.getIntOr("Cooks", 0);
        }
        // IO is reloaded only when the tag carries a non-empty Io list.
        if (!input.childrenListOrEmpty("Io").isEmpty()) {
            this.io.load(input);
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter input) {
        super.applyImplicitComponents(input);
        // A placed item's component sets the level, defaulting to 1, and the tier caches follow
        // it.
        this.machineLevel = Math.max(1, input.getOrDefault(EFDataComponents.MACHINE_LEVEL.get(), 1));
        refreshTierStats();
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // Writes the level into the item components, so the dropped block item keeps its tier.
        builder.set(EFDataComponents.MACHINE_LEVEL.get(), this.machineLevel);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // Drops MachineLevel from the saved data, leaving the data component as its only copy.
        output.discard("MachineLevel");
    }
}
