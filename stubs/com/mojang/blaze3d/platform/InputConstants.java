// Stand-in for Blaze3D's InputConstants: keys and mouse buttons.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        /**
         * New Key each call; Blaze3D caches them.
         */
        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        public Type getType() { return type; }

        public int getValue() { return value; }
    }
}
