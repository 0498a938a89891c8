/*
 * Registers the two block entity types under the mod id: one shared by the furnace, blast furnace
 * and smoker blocks, and one for the brewing stand. The registry is deferred, so the suppliers run
 * only when it fires, which is why they can call get() on the EFBlocks holders. register must be
 * given the mod event bus for any of this to happen.
 */
package com.oblavan.registry;

import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.machine.EvolvingMachineBlockEntity;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EFBlockEntities {

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, EFConstants.MOD_ID);

    /**
     * A block entity of this type is valid only on the three listed blocks, so adding a new
     * furnace-type block means adding it to this set.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EvolvingMachineBlockEntity>>
            MACHINE =
                    BLOCK_ENTITIES.register(
                            "machine",
                            () ->
                                    new BlockEntityType<>(
                                            EvolvingMachineBlockEntity::new,
                                            Set.<Block>of(
                                                    EFBlocks.FURNACE.get(),
                                                    EFBlocks.BLAST_FURNACE.get(),
                                                    EFBlocks.SMOKER.get())));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EvolvingBrewingStandBlockEntity>>
            BREWING_STAND =
                    BLOCK_ENTITIES.register(
                            "brewing_stand",
                            () ->
                                    new BlockEntityType<>(
                                            EvolvingBrewingStandBlockEntity::new,
                                            Set.<Block>of(EFBlocks.BREWING_STAND.get())));

    private EFBlockEntities() {}

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
