// Stand-in for NeoForge's RegisterEvent: posted once per registry so mods add their entries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /**
     * Writes to the given key's registry even when it is not this event's; NeoForge skips a
     * mismatched key.
     */
    public <T> T register(ResourceKey<? extends Registry<T>> key, Identifier id, T value) {
        return BuiltInRegistries.registry(key).register(id, value);
    }
}
