// Stand-in for Minecraft's ValueInput: read access to saved data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    Optional<Integer> getInt(String key);

    Optional<String> getString(String key);

    default int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }

    default String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }

    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
        boolean isEmpty();
    }
}
