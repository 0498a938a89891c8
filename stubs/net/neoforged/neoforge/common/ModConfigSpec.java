// Stand-in for NeoForge's ModConfigSpec: a mod's config values, starting at their defaults.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
    private ModConfigSpec() {}

    public static final class Builder {
        /** Sections and comments lay out the config file, of which there is none here. */
        public Builder push(String name) { return this; }

        public Builder pop() { return this; }

        public Builder comment(String... lines) { return this; }

        /**
         * The name is ignored; values never load from a config file.
         */
        public BooleanValue define(String name, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T defaultValue) { this.value = defaultValue; }

        @Override public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean defaultValue) { super(defaultValue); }
    }
}
