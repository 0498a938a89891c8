package com.oblavan.tier;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Face du bloc de style dont un tier prend la texture.
 */
public enum EFTextureFace implements StringRepresentable {
    /**
     * The serialized names are the lower-case strings, and CODEC reads and writes by them.
     * Renaming one breaks saved or data-pack values.
     */
    SIDE("side"),
    TOP("top"),
    BOTTOM("bottom"),
    FRONT("front");

    public static final Codec<EFTextureFace> CODEC = StringRepresentable.fromEnum(EFTextureFace::values);
    private final String name;

    EFTextureFace(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
