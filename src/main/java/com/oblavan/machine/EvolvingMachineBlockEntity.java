/*
 * Runs an upgradeable furnace-style machine that cooks in batches, burns fuel into energy, or
 * cooks on stored energy, depending on which energy module is installed. Each server tick,
 * serverTick dispatches to one of three tick routines, then syncs the block's LIT property and
 * marks the entity dirty. Cooking state (progress, burn time, the item the cycle started with) is
 * shared by all three routines, and changing the module resets it. Tier stats come from the
 * machine kind and level and are cached before each new cycle. Items, I/O roles, energy and
 * used-recipe counts are saved, synced to clients and carried on the dropped item through data
 * components.
 */
package com.oblavan.machine;

import com.oblavan.EFConfig;
import com.oblavan.registry.EFBlockEntities;
import com.oblavan.registry.EFDataComponents;
import com.oblavan.tier.EFIoRole;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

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
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.RecipeCraftingHolder;
import net.minecraft.world.inventory.StackedContentsCompatible;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandlerUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.Nullable;

/**
 * Slots 0 to 2 are input, fuel and output; the side I/O roles held in io decide which slots each
 * face exposes.
 */
public class EvolvingMachineBlockEntity extends BaseContainerBlockEntity
        implements WorldlyContainer, RecipeCraftingHolder, StackedContentsCompatible, EFIoHost {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    /**
     * Container data indices 0 to 5 are unnamed and carry burn time, burn duration, cook progress,
     * cook total, cooks and level; energy and capacity each take two indices because they are
     * split into 15-bit halves.
     */
    public static final int DATA_ENERGY_LOW = 6;
    public static final int DATA_ENERGY_HIGH = 7;
    public static final int DATA_CAPACITY_LOW = 8;
    public static final int DATA_CAPACITY_HIGH = 9;
    public static final int DATA_MODULE = 10;
    public static final int DATA_COUNT = 11;

    private static final int[] SLOT_NONE = {};
    private static final int[] SLOT_INPUT_ONLY = {SLOT_INPUT};
    private static final int[] SLOT_FUEL_ONLY = {SLOT_FUEL};
    private static final int[] SLOT_OUTPUT_ONLY = {SLOT_OUTPUT};

    /**
     * Chosen once at construction; it fixes the recipe type and the tier list used for this
     * machine.
     */
    private final EFMachineKind kind;
    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private final EFMachineIo io = new EFMachineIo();
    // One handler per direction, plus index 6 for the side-less handler.
    private final EFMachineIoHandler[] handlers = new EFMachineIoHandler[7];

    /**
     * Never below 1; every path that writes it clamps with Math.max(1, ...) or takes a value from
     * the caller.
     */
    private int machineLevel = 1;
    private int cooks;
    private int litTime;
    private int litDuration;
    private int cookingProgress;
    private int cookingTotalTime;
    /**
     * Cook time and batch size copied from the current tier by refreshTierStats, so a cycle keeps
     * the cook time it started with.
     */
    private int cachedCookTime = 200;
    private int cachedBatchSize = 1;

    private EFEnergyModule energyModule = EFEnergyModule.NONE;
    private final EFMachineEnergy energy = new EFMachineEnergy(this);

    /**
     * Set by tryCook and tryCookElectric when they light fuel or finish a cycle, then read by
     * tickFurnace to report a change.
     */
    private boolean saveThisTick;
    private boolean convertingToVanilla;
    /**
     * The input item the running cycle began with; the fast path in tickFurnace and tickElectric
     * only continues while the input slot still holds this item, otherwise the cycle is re-checked
     * from scratch.
     */
    private @Nullable Item cycleInputItem;

    private static final Codec<Map<ResourceKey<Recipe<?>>, Integer>> RECIPES_USED_CODEC =
            Codec.unboundedMap(Recipe.KEY_CODEC, Codec.INT);
    /**
     * Counts finished batches per recipe key; these counts become experience when the block is
     * removed.
     */
    private final Reference2IntOpenHashMap<ResourceKey<Recipe<?>>> recipesUsed = new Reference2IntOpenHashMap<>();
    /**
     * Cached recipe lookup for this kind's recipe type, used only by findRecipe.
     */
    private final RecipeManager.CachedCheck<SingleRecipeInput, AbstractCookingRecipe> quickCheck;

    /**
     * Menu-facing view of the machine state; the menu reads and writes these indices to sync them
     * to the client.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                case 3 -> cookingTotalTime;
                case 4 -> cooks;
                case 5 -> machineLevel;
                // Energy is sent as two halves, so values up to 2^30 - 1 round-trip; for example
                // 40000 gives low 7232 and high 1.
                case DATA_ENERGY_LOW -> packLow(energy.stored());
                case DATA_ENERGY_HIGH -> packHigh(energy.stored());
                case DATA_CAPACITY_LOW -> packLow(energyCapacity());
                case DATA_CAPACITY_HIGH -> packHigh(energyCapacity());
                case DATA_MODULE -> energyModule.ordinal();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                case 3 -> cookingTotalTime = value;
                case 4 -> cooks = Math.max(0, value);
                case 5 -> machineLevel = Math.max(1, value);
                // Each half is merged with the other half of the current value, so the two halves
                // may arrive in either order.
                case DATA_ENERGY_LOW -> energy.setStored(unpack(value, packHigh(energy.stored())));
                case DATA_ENERGY_HIGH -> energy.setStored(unpack(packLow(energy.stored()), value));
                case DATA_MODULE -> energyModule = moduleOf(value);
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public EvolvingMachineBlockEntity(BlockPos pos, BlockState state) {
        // When the block is not a known vanilla furnace, the kind is guessed from the block's
        // registry path.
        this(EFMachineKind.fromVanilla(state.getBlock()) == null ? inferKind(state) : EFMachineKind.fromVanilla(state.getBlock()), pos, state);
    }

    public EvolvingMachineBlockEntity(EFMachineKind kind, BlockPos pos, BlockState state) {
        super(EFBlockEntities.MACHINE.get(), pos, state);
        this.kind = kind;
        this.quickCheck = RecipeManager.createCheck(kind.recipeType());
    }

    /**
     * Matches on substrings of the block id path: any path containing "blast" becomes a blast
     * furnace, "smoker" a smoker, and everything else a plain furnace.
     */
    private static EFMachineKind inferKind(BlockState state) {
        String path = state.getBlock().builtInRegistryHolder().key().identifier().getPath();
        if (path.contains("blast")) {
            return EFMachineKind.BLAST_FURNACE;
        }
        if (path.contains("smoker")) {
            return EFMachineKind.SMOKER;
        }
        return EFMachineKind.FURNACE;
    }

    public EFMachineKind kind() {
        return kind;
    }

    public int machineLevel() {
        return machineLevel;
    }

    public int cooks() {
        return cooks;
    }

    @Override
    public EFMachineIo io() {
        return io;
    }

    @Override
    public EFEnergyModule energyModule() {
        return energyModule;
    }

    public int energyStored() {
        return energy.stored();
    }

    public int energyCapacity() {
        // Clamps a negative tier capacity to zero so energy code never sees a negative limit.
        return Math.max(0, tier().energyCapacity());
    }

    public void onEnergyChanged() {
        setChanged();
    }

    public void markConvertingToVanilla() {
        convertingToVanilla = true;
    }

    public boolean convertingToVanilla() {
        return convertingToVanilla;
    }

    public ContainerData dataAccess() {
        return dataAccess;
    }

    /**
     * Falls back to the first tier listed for this kind when the level has no tier, and throws
     * only if the kind has no tiers at all.
     */
    public EFMachineTier tier() {
        return EFTierManager.tier(kind, machineLevel).orElseGet(() -> EFTierManager.list(kind).first().orElseThrow());
    }

    /**
     * Order matters: tier stats are refreshed first so that energy is clamped to the new capacity
     * and the cook total takes the new tier's cook time; the block update then pushes the new
     * level to clients.
     */
    public void setMachineLevel(int level) {
        machineLevel = Math.max(1, level);
        refreshTierStats();
        energy.clampToCapacity();
        cookingTotalTime = cachedCookTime;
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * A module change abandons any running cycle and burn, resets side roles to the module's
     * defaults and invalidates capabilities, because which handlers and energy faces are exposed
     * depends on the module.
     */
    public void setEnergyModule(EFEnergyModule module) {
        if (energyModule == module) {
            return;
        }
        energyModule = module;
        cookingProgress = 0;
        cycleInputItem = null;
        litTime = 0;
        litDuration = 0;
        io.applyModuleDefaults(module);
        setChanged();
        if (level != null) {
            level.invalidateCapabilities(worldPosition);
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Handlers are created lazily and cached per side: index is the direction ordinal 0 to 5, or 6
     * when side is null.
     */
    public ResourceHandler<ItemResource> handler(@Nullable Direction side) {
        int index = side == null ? 6 : side.ordinal();
        EFMachineIoHandler handler = handlers[index];
        if (handler == null) {
            handler = new EFMachineIoHandler(this, side);
            handlers[index] = handler;
        }
        return handler;
    }

    /**
     * Returns null on faces that do not expose energy, so capability lookups there find nothing.
     */
    public @Nullable EnergyHandler energyHandler(@Nullable Direction side) {
        if (!exposesEnergy(side)) {
            return null;
        }
        return energy;
    }

    /**
     * Without a module, no face exposes energy. With one, a null side always does, ENERGY faces
     * always do, and OUTPUT faces for a generator or INPUT faces for an electric machine do as
     * well.
     */
    public boolean exposesEnergy(@Nullable Direction side) {
        if (!energyModule.installed()) {
            return false;
        }
        if (side == null) {
            return true;
        }
        EFIoRole role = io.get(side);
        if (role == EFIoRole.ENERGY) {
            return true;
        }
        if (energyModule == EFEnergyModule.GENERATOR && role == EFIoRole.OUTPUT) {
            return true;
        }
        return energyModule == EFEnergyModule.ELECTRIC && role == EFIoRole.INPUT;
    }

    /**
     * The disable check runs first and stops the tick if the machine was converted; a module no
     * longer allowed by config is removed before dispatch so the NONE branch runs that tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, EvolvingMachineBlockEntity machine) {
        if (level instanceof ServerLevel serverLevel && EFDisableConverter.convertIfDisabled(serverLevel, pos, machine)) {
            return;
        }
        if (machine.energyModule.installed() && !EFConfig.moduleAvailable(machine.kind, machine.energyModule)) {
            machine.setEnergyModule(EFEnergyModule.NONE);
        }
        boolean changed = switch (machine.energyModule) {
            case GENERATOR -> machine.tickGenerator();
            case ELECTRIC -> machine.tickElectric(level);
            case NONE -> machine.tickFurnace(level);
        };
        // Only a generator pushes energy to neighbours, and it does so after generating so the new
        // energy can move in the same tick.
        if (machine.energyModule == EFEnergyModule.GENERATOR) {
            changed |= machine.pushEnergy();
        }
        // The block's LIT property is rewritten only when it differs from isLit, which avoids a
        // block update every tick.
        boolean lit = machine.isLit();
        if (state.getValue(AbstractFurnaceBlock.LIT) != lit) {
            changed = true;
            state = state.setValue(AbstractFurnaceBlock.LIT, lit);
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
        if (changed) {
            setChanged(level, pos, state);
        }
    }

    /**
     * Burn time is decremented before any work, so lighting and cooking below see the remaining
     * time for this tick.
     */
    private boolean tickFurnace(Level level) {
        boolean wasLit = isLit();
        boolean changed = false;
        if (wasLit) {
            litTime--;
        }

        ItemStack input = items.get(SLOT_INPUT);
        ItemStack fuel = items.get(SLOT_FUEL);

        // With nothing burning, no progress and either slot empty, the tick ends early; the return
        // still reports a change if the last tick of burn just ran out.
        if (!isLit() && cookingProgress == 0 && (input.isEmpty() || fuel.isEmpty())) {
            return wasLit;
        }

        // Fast path for a running cycle: no recipe lookup until progress reaches the total, and
        // completeCycle then re-validates the recipe and output room.
        if (isLit() && cookingProgress > 0 && !input.isEmpty() && input.getItem() == cycleInputItem) {
            cookingProgress++;
            if (cookingProgress >= cookingTotalTime) {
                cookingProgress = 0;
                changed |= completeCycle(level);
            }
        } else {
            boolean cooking = tryCook(level, fuel, input);
            changed |= saveThisTick;
            // When cooking stops mid-cycle, progress decays by 2 per tick instead of resetting,
            // and the cycle item is cleared so a resumed cycle re-checks the recipe.
            if (!cooking && cookingProgress > 0) {
                cookingProgress = Mth.clamp(cookingProgress - 2, 0, cookingTotalTime);
                cycleInputItem = null;
            }
        }
        return changed || wasLit != isLit();
    }

    /**
     * Tier stats are refreshed every tick because generator output and fuel count come from the
     * current tier.
     */
    private boolean tickGenerator() {
        refreshTierStats();
        boolean changed = false;
        int rate = tier().generatorOutput();
        // A full buffer pauses burning: burn time is not decremented while there is no room, so
        // fuel time is kept rather than wasted.
        if (litTime > 0 && energy.hasRoom()) {
            litTime--;
            energy.addInternal(rate);
            changed = true;
        }

        if (litTime <= 0 && energy.hasRoom()) {
            ItemStack fuel = items.get(SLOT_FUEL);
            // A new item is burned only when the old burn has ended and there is room; the first
            // tick of the new burn already adds energy.
            int burn = generatorBurnDuration(fuel);
            if (burn > 0) {
                consumeFuel(fuel, generatorFuelCount(fuel));
                litDuration = burn;
                litTime = burn;
                energy.addInternal(rate);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each ENERGY face gets its own root transaction, committed only if energy moved; a
     * transaction closed without commit is rolled back.
     */
    private boolean pushEnergy() {
        if (level == null || energy.stored() <= 0) {
            return false;
        }
        boolean changed = false;
        for (Direction direction : Direction.values()) {
            // Stored energy is re-checked per face, because an earlier face may have drained the
            // buffer.
            if (io.get(direction) != EFIoRole.ENERGY || energy.stored() <= 0) {
                continue;
            }
            EnergyHandler target = level.getCapability(Capabilities.Energy.BLOCK, worldPosition.relative(direction), direction.getOpposite());
            if (target == null) {
                continue;
            }
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = EnergyHandlerUtil.move(energy, target, energy.stored(), transaction);
                if (moved > 0) {
                    transaction.commit();
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Returns items in slots the new module no longer uses to the player: a generator frees input
     * and output, an electric machine frees fuel, and no module frees nothing.
     */
    public void ejectUnusedSlots(Player player, EFEnergyModule newModule) {
        int[] freedSlots = switch (newModule) {
            case GENERATOR -> new int[]{SLOT_INPUT, SLOT_OUTPUT};
            case ELECTRIC -> new int[]{SLOT_FUEL};
            case NONE -> new int[0];
        };
        for (int slot : freedSlots) {
            var stack = items.get(slot);
            if (!stack.isEmpty()) {
                setItem(slot, ItemStack.EMPTY);
                EFPlayerCosts.giveOrDrop(player, stack);
            }
        }
    }

    /**
     * No input and no progress means idle: burn time is zeroed so the LIT property turns off.
     */
    private boolean tickElectric(Level level) {
        ItemStack input = items.get(SLOT_INPUT);
        if (cookingProgress == 0 && input.isEmpty()) {
            litTime = 0;
            return false;
        }

        boolean cooking;
        if (cookingProgress > 0 && !input.isEmpty() && input.getItem() == cycleInputItem) {
            // Each tick of progress costs the tier's energy; without enough energy the cycle
            // decays like an unfuelled furnace.
            cooking = consumeEnergyForCook();
            if (cooking) {
                cookingProgress++;
                if (cookingProgress >= cookingTotalTime) {
                    cookingProgress = 0;
                    cooking = completeCycle(level) || cooking;
                }
            } else if (cookingProgress > 0) {
                cookingProgress = Mth.clamp(cookingProgress - 2, 0, cookingTotalTime);
                cycleInputItem = null;
            }
        } else {
            cooking = tryCookElectric(level, input);
            if (!cooking && cookingProgress > 0) {
                cookingProgress = Mth.clamp(cookingProgress - 2, 0, cookingTotalTime);
                cycleInputItem = null;
            }
        }
        // Burn time stands in for "cooking this tick" so isLit and the LIT property follow
        // electric cooking; the duration stays 1 so it is never zero.
        litTime = cooking ? 1 : 0;
        litDuration = 1;
        return cooking;
    }

    private boolean consumeEnergyForCook() {
        return energy.tryConsume(tier().energyConsume());
    }

    /**
     * Starts or resumes an electric cycle after a full check: recipe, output room for at least one
     * batch, then energy for this tick.
     */
    private boolean tryCookElectric(Level level, ItemStack input) {
        saveThisTick = false;
        if (input.isEmpty()) {
            return false;
        }

        // Cook total is only reset at the start of a cycle, so a cycle in progress keeps its
        // length.
        if (cookingProgress == 0) {
            refreshTierStats();
            cookingTotalTime = cachedCookTime;
        }

        RecipeHolder<AbstractCookingRecipe> recipe = findRecipe(level, input).orElse(null);
        if (recipe == null) {
            return false;
        }
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(input));
        int batch = computeBatch(result);
        if (batch < 1) {
            return false;
        }
        cycleInputItem = input.getItem();

        // A cycle that cannot pay for its first tick is abandoned at zero progress rather than
        // decayed.
        if (!consumeEnergyForCook()) {
            cookingProgress = 0;
            cycleInputItem = null;
            return false;
        }

        cookingProgress++;
        if (cookingProgress >= cookingTotalTime) {
            cookingProgress = 0;
            saveThisTick |= completeCycle(level);
        }
        return true;
    }

    /**
     * Starts or resumes a fuel cycle: recipe and output room are checked before any fuel is used,
     * so fuel is never burned for input that cannot be cooked.
     */
    private boolean tryCook(Level level, ItemStack fuel, ItemStack input) {
        saveThisTick = false;
        if (input.isEmpty()) {
            return false;
        }

        if (cookingProgress == 0) {
            refreshTierStats();
            cookingTotalTime = cachedCookTime;
        }

        RecipeHolder<AbstractCookingRecipe> recipe = findRecipe(level, input).orElse(null);
        if (recipe == null) {
            return false;
        }
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(input));
        int batch = computeBatch(result);
        if (batch < 1) {
            return false;
        }
        cycleInputItem = input.getItem();

        // Fuel is consumed only when nothing is burning; one item lights the machine for its full
        // burn time.
        if (!isLit()) {
            int burn = getBurnDuration(fuel);
            if (burn <= 0) {
                cookingProgress = 0;
                cycleInputItem = null;
                return false;
            }
            litDuration = burn;
            litTime = burn;
            saveThisTick = true;
            consumeFuel(fuel, 1);
        }

        if (!isLit()) {
            cookingProgress = 0;
            cycleInputItem = null;
            return false;
        }

        cookingProgress++;
        if (cookingProgress >= cookingTotalTime) {
            cookingProgress = 0;
            saveThisTick |= completeCycle(level);
        }
        return true;
    }

    /**
     * An item with a crafting remainder is replaced whole by that remainder (for example a lava
     * bucket becomes an empty bucket) and count is ignored; otherwise count items are removed, at
     * least one.
     */
    private void consumeFuel(ItemStack fuel, int count) {
        ItemStackTemplate remainder = fuel.getCraftingRemainder();
        if (remainder != null) {
            setItem(SLOT_FUEL, remainder.create());
            return;
        }

        ItemStack remaining = fuel.copy();
        remaining.shrink(Math.max(1, count));
        setItem(SLOT_FUEL, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
    }

    /**
     * Fuel with a remainder burns one at a time; other fuel burns up to the tier batch size,
     * limited by the stack, e.g. batch size 4 with 10 coal burns 4.
     */
    private int generatorFuelCount(ItemStack fuel) {
        if (fuel.getCraftingRemainder() != null) {
            return 1;
        }
        return Math.min(Math.max(1, tier().batchSize()), fuel.getCount());
    }

    /**
     * Re-validates at the end of a cycle because the input or output may have changed while it
     * ran; on failure it clears the cycle item so the next tick takes the full tryCook path.
     */
    private boolean completeCycle(Level level) {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            cycleInputItem = null;
            return false;
        }

        RecipeHolder<AbstractCookingRecipe> recipe = findRecipe(level, input).orElse(null);
        if (recipe == null) {
            cycleInputItem = null;
            return false;
        }

        ItemStack result = recipe.value().assemble(new SingleRecipeInput(input));
        int batch = computeBatch(result);
        if (batch < 1) {
            cycleInputItem = null;
            return false;
        }

        finishCook(recipe, result, batch);
        return true;
    }

    /**
     * Batch size is the smallest of the tier batch size, the input count and the number of results
     * that fit in the output. Example: result count 1, 62 of the same item already in output (max
     * 64) gives room 2, so tier batch 8 with 5 input yields 2. A different item in output, or an
     * empty result, gives 0.
     */
    private int computeBatch(ItemStack result) {
        if (result.isEmpty()) {
            return 0;
        }
        ItemStack input = items.get(SLOT_INPUT);
        ItemStack output = items.get(SLOT_OUTPUT);
        int resultCount = result.getCount();
        int outputRoom;
        if (output.isEmpty()) {
            outputRoom = result.getMaxStackSize();
        } else if (ItemStack.isSameItemSameComponents(output, result)) {
            outputRoom = output.getMaxStackSize() - output.getCount();
        } else {
            return 0;
        }
        int byOutput = outputRoom / resultCount;
        if (byOutput < 1) {
            return 0;
        }
        return Math.min(Math.min(tier().batchSize(), input.getCount()), byOutput);
    }

    /**
     * Slots are changed through copies and setItem so container change handling runs; the output
     * gets result count times batch and the input loses one item per batch.
     */
    private void finishCook(RecipeHolder<AbstractCookingRecipe> recipe, ItemStack result, int batch) {
        ItemStack input = items.get(SLOT_INPUT).copy();
        ItemStack output = items.get(SLOT_OUTPUT).copy();
        int produced = result.getCount() * batch;
        if (output.isEmpty()) {
            setItem(SLOT_OUTPUT, result.copyWithCount(produced));
        } else {
            output.grow(produced);
            setItem(SLOT_OUTPUT, output);
        }
        input.shrink(batch);
        setItem(SLOT_INPUT, input.isEmpty() ? ItemStack.EMPTY : input);
        // Used-recipe counts and the cook counter both grow by the batch, so experience and cook
        // totals scale with batch size.
        recipesUsed.addTo(recipe.id(), batch);
        cooks += batch;
    }

    private void refreshTierStats() {
        EFMachineTier current = tier();
        cachedCookTime = current.cookTime();
        cachedBatchSize = current.batchSize();
    }

    /**
     * A generator gets a quarter of the normal burn time, never less than 1 tick for real fuel:
     * coal at 1600 gives 400, and 3 gives 1.
     */
    private int generatorBurnDuration(ItemStack stack) {
        int burn = getBurnDuration(stack);
        if (burn <= 0) {
            return 0;
        }
        return Math.max(1, burn / 4);
    }

    /**
     * Burn time depends on the recipe type of this kind and the level's fuel values; without a
     * level nothing counts as fuel.
     */
    protected int getBurnDuration(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        if (level == null) {
            return 0;
        }
        return stack.getBurnTime(kind.recipeType(), level.fuelValues());
    }

    /**
     * A full generator reports unlit even with burn time left, which matches its paused burning.
     */
    public boolean isLit() {
        if (energyModule == EFEnergyModule.GENERATOR) {
            return litTime > 0 && energy.hasRoom();
        }
        return litTime > 0;
    }

    /**
     * Copies vanilla furnace keys to the keys loadAdditional reads, then overrides items, level
     * and tier stats and starts with default I/O, no module and no energy.
     */
    public void loadVanillaData(CompoundTag tag, ItemStack[] stacks, int newLevel, HolderLookup.Provider registries) {
        tag.putInt("BurnTime", tag.getIntOr("lit_time_remaining", 0));
        tag.putInt("CookTime", tag.getIntOr("cooking_time_spent", 0));
        tag.putInt("CookTimeTotal", tag.getIntOr("cooking_total_time", 0));
        tag.putInt("LitDuration", tag.getIntOr("lit_total_time", 0));
        loadAdditional(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
        // Only the overlapping slots are copied, so a shorter or longer array leaves the rest
        // untouched.
        for (int i = 0; i < Math.min(stacks.length, items.size()); i++) {
            items.set(i, stacks[i]);
        }
        machineLevel = newLevel;
        refreshTierStats();
        cookingTotalTime = cachedCookTime;
        io.resetDefaults();
        energyModule = EFEnergyModule.NONE;
        energy.setStored(0);
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * During conversion to vanilla, used-recipe counts are not paid out as experience here.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (!convertingToVanilla && level instanceof ServerLevel serverLevel) {
            awardRecipesAndPopExperience(serverLevel, Vec3.atCenterOf(pos));
        }
        super.preRemoveSideEffects(pos, state);
    }

    /**
     * Recipes whose keys no longer resolve are skipped; cooking recipes also drop experience for
     * their counts.
     */
    public List<RecipeHolder<?>> awardRecipesAndPopExperience(ServerLevel level, Vec3 pos) {
        List<RecipeHolder<?>> awarded = new ArrayList<>();
        for (Reference2IntMap.Entry<ResourceKey<Recipe<?>>> entry : recipesUsed.reference2IntEntrySet()) {
            level.recipeAccess().byKey(entry.getKey()).ifPresent(recipe -> {
                awarded.add(recipe);
                if (recipe.value() instanceof AbstractCookingRecipe cooking) {
                    createExperience(level, pos, entry.getIntValue(), cooking.experience());
                }
            });
        }
        return awarded;
    }

    /**
     * The fractional part becomes a chance of one extra point: 3 cooks at 0.35 give 1.05, so 1
     * point plus a 5% chance of a second.
     */
    private static void createExperience(ServerLevel level, Vec3 pos, int count, float experience) {
        int amount = Mth.floor(count * experience);
        float fraction = Mth.frac(count * experience);
        if (fraction != 0F && Math.random() < fraction) {
            amount++;
        }
        ExperienceOrb.award(level, pos, amount);
    }

    @Override
    protected Component getDefaultName() {
        return tier().displayName().toComponent();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new EvolvingMachineMenu(containerId, inventory, this, dataAccess, kind);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    /**
     * Output never accepts items; an electric machine refuses fuel; an empty bucket is allowed
     * into the fuel slot only when that slot does not already hold a bucket; a generator refuses
     * input.
     */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_OUTPUT) {
            return false;
        }
        if (slot == SLOT_FUEL) {
            if (energyModule == EFEnergyModule.ELECTRIC) {
                return false;
            }
            ItemStack fuel = items.get(SLOT_FUEL);
            return getBurnDuration(stack) > 0 || (stack.is(Items.BUCKET) && !fuel.is(Items.BUCKET));
        }
        if (energyModule == EFEnergyModule.GENERATOR) {
            return false;
        }
        // Recipe lookup only runs on the server, so on the client any non-empty stack is allowed
        // into input.
        if (level == null || level.isClientSide()) {
            return !stack.isEmpty();
        }
        return findRecipe(level, stack).isPresent();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return switch (io.get(side)) {
            case INPUT -> SLOT_INPUT_ONLY;
            case FUEL -> SLOT_FUEL_ONLY;
            case OUTPUT -> SLOT_OUTPUT_ONLY;
            case DISABLED, ENERGY -> SLOT_NONE;
        };
    }

    /**
     * A null direction skips the face check and falls back to the plain slot rules.
     */
    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        if (direction != null && (io.get(direction) == EFIoRole.DISABLED || io.get(direction) == EFIoRole.ENERGY)) {
            return false;
        }
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return switch (io.get(direction)) {
            case OUTPUT -> slot == SLOT_OUTPUT;
            // Fuel faces can pull from the fuel slot, except a lava bucket, which lets empty
            // buckets left behind by burning be pulled out.
            case FUEL -> slot == SLOT_FUEL && !stack.is(Items.LAVA_BUCKET);
            case INPUT, DISABLED, ENERGY -> false;
        };
    }

    @Override
    public void fillStackedContents(StackedItemContents contents) {
        for (ItemStack stack : items) {
            contents.accountStack(stack);
        }
    }

    /**
     * Recipe tracking goes through recipesUsed and awardRecipesAndPopExperience, so this holder
     * interface stores nothing.
     */
    @Override
    public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) {
    }

    @Override
    public @Nullable RecipeHolder<?> getRecipeUsed() {
        return null;
    }

    /**
     * Items are rebuilt at container size before loading so slots absent from the tag end up
     * empty.
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        litTime = input.getIntOr("BurnTime", 0);
        cookingProgress = input.getIntOr("CookTime", 0);
        cookingTotalTime = input.getIntOr("CookTimeTotal", 0);
        litDuration = input.getIntOr("LitDuration", 0);
        // A missing or zero burn duration is rebuilt from the fuel slot so the duration is set for
        // any remaining burn time.
        if (litDuration <= 0) {
            litDuration = getBurnDuration(items.get(SLOT_FUEL));
        }
        machineLevel = Math.max(1, input.getIntOr("MachineLevel", 1));
        cooks = Math.max(0, input.getIntOr("Cooks", 0));
        energyModule = moduleOf(input.getStringOr("EnergyModule", ""));
        energy.setStored(input.getIntOr("Energy", 0));
        // Energy is clamped only after tier stats refresh, since capacity depends on the loaded
        // level.
        refreshTierStats();
        energy.clampToCapacity();
        if (cookingTotalTime < 1) {
            cookingTotalTime = cachedCookTime;
        }
        // Restoring the cycle item lets a saved, running cycle continue through the fast path
        // instead of being re-checked.
        if (cookingProgress > 0 && !items.get(SLOT_INPUT).isEmpty()) {
            cycleInputItem = items.get(SLOT_INPUT).getItem();
        }
        io.load(input);
        recipesUsed.clear();
        recipesUsed.putAll(input.read("RecipesUsed", RECIPES_USED_CODEC).orElse(Map.of()));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BurnTime", litTime);
        output.putInt("CookTime", cookingProgress);
        output.putInt("CookTimeTotal", cookingTotalTime);
        output.putInt("LitDuration", litDuration);
        output.putInt("MachineLevel", machineLevel);
        output.putInt("Cooks", cooks);
        output.putString("EnergyModule", energyModule.getSerializedName());
        output.putInt("Energy", energy.stored());
        ContainerHelper.saveAllItems(output, items);
        io.save(output);
        output.store("RecipesUsed", RECIPES_USED_CODEC, recipesUsed);
    }

    /**
     * Clients get only level, cooks, module, energy and side roles; slot contents and cook
     * progress are not part of this tag.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        output.putInt("MachineLevel", machineLevel);
        output.putInt("Cooks", cooks);
        output.putString("EnergyModule", energyModule.getSerializedName());
        output.putInt("Energy", energy.stored());
        io.save(output);
        return output.buildResult();
    }

    @Override
    public void onDataPacket(Connection net, ValueInput input) {
        handleUpdateTag(input);
    }

    /**
     * Each field is applied only when its key is present, so a tag lacking a key leaves that field
     * as it is.
     */
    @Override
    public void handleUpdateTag(ValueInput input) {
        if (input.getInt("MachineLevel").isPresent()) {
            machineLevel = Math.max(1, input.getIntOr("MachineLevel", 1));
            refreshTierStats();
        }
        if (input.getInt("Cooks").isPresent()) {
            cooks = input.getIntOr("Cooks", 0);
        }
        if (input.getString("EnergyModule").isPresent()) {
            energyModule = moduleOf(input.getStringOr("EnergyModule", ""));
        }
        if (input.getInt("Energy").isPresent()) {
            energy.setStored(input.getIntOr("Energy", 0));
        }
        // Side roles are loaded only when an "Io" list with entries is present.
        if (!input.childrenListOrEmpty("Io").isEmpty()) {
            io.load(input);
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Applies level, module and energy carried by an item when the block is placed; energy is
     * clamped after tier stats refresh so it fits the capacity of that level.
     */
    @Override
    protected void applyImplicitComponents(DataComponentGetter input) {
        super.applyImplicitComponents(input);
        machineLevel = Math.max(1, input.getOrDefault(EFDataComponents.MACHINE_LEVEL.get(), 1));
        energyModule = input.getOrDefault(EFDataComponents.ENERGY_MODULE.get(), EFEnergyModule.NONE);
        energy.setStored(input.getOrDefault(EFDataComponents.ENERGY_STORED.get(), 0));
        refreshTierStats();
        energy.clampToCapacity();
    }

    /**
     * Module and energy are written only when set, so a plain machine item carries just its level.
     */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        builder.set(EFDataComponents.MACHINE_LEVEL.get(), machineLevel);
        if (energyModule.installed()) {
            builder.set(EFDataComponents.ENERGY_MODULE.get(), energyModule);
        }
        if (energy.stored() > 0) {
            builder.set(EFDataComponents.ENERGY_STORED.get(), energy.stored());
        }
    }

    /**
     * Drops the keys that the components already carry, so the item's stored block data does not
     * repeat them.
     */
    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        output.discard("MachineLevel");
        output.discard("EnergyModule");
        output.discard("Energy");
    }

    /**
     * Returns empty for an empty stack and on any level that is not a ServerLevel, so callers
     * treat the client as having no recipe.
     */
    private Optional<RecipeHolder<AbstractCookingRecipe>> findRecipe(Level level, ItemStack stack) {
        if (stack.isEmpty() || !(level instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }
        return quickCheck.getRecipeFor(new SingleRecipeInput(stack), serverLevel);
    }

    // Container data values are split into two 15-bit halves for syncing.
    private static int packLow(int value) {
        return value & 0x7FFF;
    }

    private static int packHigh(int value) {
        return (value >>> 15) & 0x7FFF;
    }

    private static int unpack(int low, int high) {
        return (low & 0x7FFF) | ((high & 0x7FFF) << 15);
    }

    /**
     * Turns a synced ordinal back into a module; any out-of-range value becomes NONE.
     */
    private static EFEnergyModule moduleOf(int ordinal) {
        EFEnergyModule[] values = EFEnergyModule.values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : EFEnergyModule.NONE;
    }

    /**
     * Parses the saved name by upper-casing it to match constant names; null, empty or unknown
     * names become NONE.
     */
    private static EFEnergyModule moduleOf(String name) {
        if (name == null || name.isEmpty()) {
            return EFEnergyModule.NONE;
        }
        try {
            return EFEnergyModule.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return EFEnergyModule.NONE;
        }
    }
}
