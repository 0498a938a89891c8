// Stand-in for Minecraft's TagValueInput: a ValueInput that reads a CompoundTag.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public record TagValueInput(CompoundTag tag) implements ValueInput {
    /**
     * Ignores the reporter and the registries, whereas Minecraft's TagValueInput decodes with the
     * registries and reports codec failures to the reporter; read here just returns empty.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override public Optional<Integer> getInt(String key) { return tag.getInt(key); }

    @Override public Optional<String> getString(String key) { return tag.getString(key); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.get(key) instanceof JsonElement json ? codec.parse(JsonOps.INSTANCE, json).result() : Optional.empty();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag child ? Optional.of(new TagValueInput(child)) : Optional.empty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ValueInputList childrenListOrEmpty(String key) {
        List<CompoundTag> list = tag.get(key) instanceof List<?> l ? (List<CompoundTag>) l : List.of();
        return new ValueInputList() {
            @Override public boolean isEmpty() { return list.isEmpty(); }

            @Override public Iterator<ValueInput> iterator() { return list.stream().map(t -> (ValueInput) new TagValueInput(t)).iterator(); }
        };
    }
}
