// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled in when its registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private @Nullable T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public ResourceKey<R> getKey() { return key; }

    public Identifier getId() { return key.identifier(); }

    /**
     * Only the owning DeferredRegister sets the value here; NeoForge's holder looks its key up in
     * the registry.
     */
    void bind(T registered) { value = registered; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present yet: " + getId());
        return value;
    }

    public T value() { return get(); }
}
