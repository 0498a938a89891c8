// Stand-in for Minecraft's Level: one shared world of block states and block entities, ticked on tick();
// the client and the integrated server both read it, so block updates need no syncing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public class Level {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final RecipeManager recipes = new RecipeManager();
    private final FuelValues fuelValues = FuelValues.vanillaBurnTimes();
    private long gameTime;
    /** Items and experience dropped into the world, and sounds and level events played, for checks to read. */
    public final List<ItemStack> droppedItems = new ArrayList<>();
    public int droppedExperience;
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<Integer> levelEvents = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a state; a changed block drops its old block entity (after its removal side effects) and makes its new one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockEntity oldEntity = blockEntities.get(pos);
        if (oldEntity != null && !state.is(old.getBlock())) {
            oldEntity.preRemoveSideEffects(pos, old);
            oldEntity.setRemoved();
            blockEntities.remove(pos);
        }
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block && (entity = block.newBlockEntity(pos, state)) != null) {
            entity.setLevel(this);
            blockEntities.put(pos, entity);
        }
        return true;
    }

    /**
     * Always true in this stub; Minecraft answers false for positions in unloaded chunks.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    /**
     * Always false here, so callers always take the server branch; Minecraft's client level
     * answers true.
     */
    public boolean isClientSide() { return false; }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Capabilities are looked up afresh each time, so there is no cache to drop. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockEntity(pos), context);
    }

    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.BUILT_IN; }

    public FuelValues fuelValues() { return fuelValues; }

    public PotionBrewing potionBrewing() { return PotionBrewing.VANILLA; }

    public RecipeManager recipeAccess() { return recipes; }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void levelEvent(int type, BlockPos pos, int data) { levelEvents.add(type); }

    public long getGameTime() { return gameTime; }

    /** One game tick: the game time advances and every block entity's ticker runs. */
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(entity.getBlockPos());
            if (entity.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
        }
    }
}
