// Stand-in for Minecraft's ValueOutput: write access to saved data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putInt(String key, int value);

    void putString(String key, String value);

    <T> void store(String key, Codec<T> codec, T value);

    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    void discard(String key);

    interface ValueOutputList {
        ValueOutput addChild();
    }
}
