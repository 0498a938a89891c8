/*
 * Registers three item data components for machine stacks: level, installed energy module and
 * stored energy. Each is persistent, so it is saved with the stack, and network-synchronized, so
 * clients see it. The two integers use Codec.INT on disk and VAR_INT on the wire, and the module
 * uses the codec pair from EFEnergyModule.
 */
package com.oblavan.registry;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFEnergyModule;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EFDataComponents {

    /**
     * The components exist only after register has been called with the mod event bus; calling
     * get() on a holder before then throws.
     */
    private static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, EFConstants.MOD_ID);

    /** Recorded level carried by an evolving machine stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> MACHINE_LEVEL =
            COMPONENTS.registerComponentType(
                    "machine_level",
                    builder ->
                            builder
                                    .persistent(Codec.INT)
                                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Energy module installed in an evolving machine stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<EFEnergyModule>>
            ENERGY_MODULE =
                    COMPONENTS.registerComponentType(
                            "energy_module",
                            builder ->
                                    builder
                                            .persistent(EFEnergyModule.CODEC)
                                            .networkSynchronized(EFEnergyModule.STREAM_CODEC));

    /** Stored energy carried by a machine stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ENERGY_STORED =
            COMPONENTS.registerComponentType(
                    "energy_stored",
                    builder ->
                            builder
                                    .persistent(Codec.INT)
                                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    private EFDataComponents() {}

    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
    }
}
