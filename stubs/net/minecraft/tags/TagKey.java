// Stand-in for Minecraft's TagKey: a named set of registry entries, read from data pack tag files.
package net.minecraft.tags;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /** Resolves a tag's members; the server sets it from its data packs at each reload. */
    public static Function<TagKey<?>, Set<Identifier>> members = tag -> Set.of();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) { return members.apply(this).contains(id); }
}
