package com.oblavan.machine;

import com.oblavan.tier.EFMachineKind;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** Mutually-exclusive energy module of a machine. The two opposite upgrades (Generator and
 *  Electric) cannot coexist — a machine has exactly one of these values. */
public enum EFEnergyModule implements StringRepresentable {
    /** No energy module. */
    NONE("none"),
    /** Produces energy into a buffer that can be extracted. */
    GENERATOR("generator"),
    /** Accepts energy into a buffer and consumes it as fuel. */
    ELECTRIC("electric");

    /**
     * Saved data uses the serialized names, so renaming a name breaks existing saves.
     */
    public static final Codec<EFEnergyModule> CODEC = StringRepresentable.fromEnum(EFEnergyModule::values);
    /**
     * The network form uses the ordinal, so reordering the constants changes the ids sent between
     * client and server.
     */
    public static final StreamCodec<ByteBuf, EFEnergyModule> STREAM_CODEC =
        ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String name;

    EFEnergyModule(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }

    public boolean installed() { return this != NONE; }

    /** Whether this module applies to {@code kind}: Electric works on every cooking machine, and
     *  Generator is a furnace-only upgrade. */
    public boolean supportedOn(EFMachineKind kind) {
        return switch (this) {
            // No module fits every kind.
            case NONE -> true;
            // The furnace is the only kind that can take a Generator.
            case GENERATOR -> kind == EFMachineKind.FURNACE;
            case ELECTRIC -> kind.isCooking();
        };
    }
}
