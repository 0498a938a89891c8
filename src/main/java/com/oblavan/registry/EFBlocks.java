/*
 * Registers the four machine blocks and maps each EFMachineKind back to its block. The three
 * furnace-type blocks use one constructor, each bound to its own kind, and take the vanilla
 * furnace's properties with stone map color and sound. The brewing stand copies the vanilla
 * brewing stand unchanged. block(kind) resolves the deferred holders, so it works only after
 * registration has run.
 */
package com.oblavan.registry;

import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingBrewingStandBlock;
import com.oblavan.machine.EvolvingMachineBlock;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EFBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(EFConstants.MOD_ID);

    // Each furnace-type machine copies the vanilla furnace's properties.
    public static final DeferredBlock<EvolvingMachineBlock> FURNACE =
            BLOCKS.registerBlock(
                    "furnace", props -> new EvolvingMachineBlock(props, EFMachineKind.FURNACE),
                    EFBlocks::furnaceProperties);

    public static final DeferredBlock<EvolvingMachineBlock> BLAST_FURNACE =
            BLOCKS.registerBlock(
                    "blast_furnace", props -> new EvolvingMachineBlock(props, EFMachineKind.BLAST_FURNACE),
                    EFBlocks::furnaceProperties);

    public static final DeferredBlock<EvolvingMachineBlock> SMOKER =
            BLOCKS.registerBlock(
                    "smoker", props -> new EvolvingMachineBlock(props, EFMachineKind.SMOKER),
                    EFBlocks::furnaceProperties);

    public static final DeferredBlock<EvolvingBrewingStandBlock> BREWING_STAND =
            BLOCKS.registerBlock(
                    "brewing_stand", EvolvingBrewingStandBlock::new,
                    () -> BlockBehaviour.Properties.ofFullCopy(Blocks.BREWING_STAND));

    private EFBlocks() {}

    /**
     * ofFullCopy takes all of the vanilla furnace's settings at once; only map color and sound are
     * then replaced.
     */
    private static BlockBehaviour.Properties furnaceProperties() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.FURNACE)
                .mapColor(MapColor.STONE)
                .sound(SoundType.STONE);
    }

    public static Block block(EFMachineKind kind) {
        // The switch expression lists every constant with no default, so adding a kind to
        // EFMachineKind stops this from compiling until a case is added here.
        return switch (kind) {
            case FURNACE -> FURNACE.get();
            case BLAST_FURNACE -> BLAST_FURNACE.get();
            case SMOKER -> SMOKER.get();
            case BREWING_STAND -> BREWING_STAND.get();
        };
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
