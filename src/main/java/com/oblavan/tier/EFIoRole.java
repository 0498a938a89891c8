/*
 * Lists the I/O roles with the lowercase names that CODEC reads and writes, and next cycles
 * through them in declaration order.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Rôle d'entrée/sortie.
 */
public enum EFIoRole implements StringRepresentable {
    INPUT("input"),
    OUTPUT("output"),
    FUEL("fuel"),
    ENERGY("energy"),
    DISABLED("disabled");

    public static final Codec<EFIoRole> CODEC = StringRepresentable.fromEnum(EFIoRole::values);
    private final String name;

    EFIoRole(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Rôle suivant, cyclique. */
    public EFIoRole next() {
        // Wraps by modulo: DISABLED has ordinal 4, (4 + 1) % 5 = 0, so it returns INPUT.
        return values()[(ordinal() + 1) % values().length];
    }
}
