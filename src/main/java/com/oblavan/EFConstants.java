/*
 * Holds the mod id and builds identifiers in its namespace, so id("machine") names
 * oblavan:machine.
 */
package com.oblavan;

import net.minecraft.resources.Identifier;

public final class EFConstants {
    public static final String MOD_ID = "oblavan";

    private EFConstants() {}

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
