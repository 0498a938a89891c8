/*
 * Defines the mod's common config spec with one boolean "enabled" switch per machine kind and per
 * energy module, each under its own section, and offers helpers that read them. The static block
 * defines every value on a single builder and only then builds SPEC, so all the fields are set
 * before the spec can be registered. Every helper calls get() on each query, so it reflects the
 * config as currently loaded instead of a value captured at startup.
 */
package com.oblavan;

import com.oblavan.machine.EFEnergyModule;
import com.oblavan.tier.EFMachineKind;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Per-machine and per-module on/off switches. What disabling each one does is described in the config comments.
 */
public final class EFConfig {
    /**
     * Holds all six switches below; the mod constructor registers it as the COMMON config.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue FURNACE_ENABLED;
    public static final ModConfigSpec.BooleanValue BLAST_FURNACE_ENABLED;
    public static final ModConfigSpec.BooleanValue SMOKER_ENABLED;
    public static final ModConfigSpec.BooleanValue BREWING_STAND_ENABLED;
    public static final ModConfigSpec.BooleanValue GENERATOR_ENABLED;
    public static final ModConfigSpec.BooleanValue ELECTRIC_ENABLED;

    private EFConfig() {}

    static {
        // Each push opens a named section and the matching pop closes it, so every switch can
        // reuse the key "enabled"; the full path is section plus key, for example furnace.enabled.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("furnace");
        FURNACE_ENABLED = builder
                .comment(
                        "If false, evolving furnaces cannot be created and are hidden from creative and recipe viewers.",
                        "Already placed evolving furnaces convert back to a vanilla furnace on load.",
                        "Contents are kept; tier, cooks and IO are lost. Vanilla furnaces are never modified.")
                .define("enabled", true);
        // Without this pop the next section would nest inside this one, turning its path into
        // furnace.blast_furnace.enabled.
        builder.pop();

        builder.push("blast_furnace");
        BLAST_FURNACE_ENABLED = builder
                .comment(
                        "If false, evolving blast furnaces cannot be created and are hidden from creative and recipe viewers.",
                        "Already placed evolving blast furnaces convert back to a vanilla blast furnace on load.",
                        "Contents are kept; tier, cooks and IO are lost. Vanilla blast furnaces are never modified.")
                .define("enabled", true);
        builder.pop();

        builder.push("smoker");
        SMOKER_ENABLED = builder
                .comment(
                        "If false, evolving smokers cannot be created and are hidden from creative and recipe viewers.",
                        "Already placed evolving smokers convert back to a vanilla smoker on load.",
                        "Contents are kept; tier, cooks and IO are lost. Vanilla smokers are never modified.")
                .define("enabled", true);
        builder.pop();

        builder.push("brewing_stand");
        BREWING_STAND_ENABLED = builder
                .comment(
                        "If false, evolving brewing stands cannot be created and are hidden from creative and recipe viewers.",
                        "Already placed evolving brewing stands convert back to a vanilla brewing stand on load.",
                        "Contents are kept; tier, brews and IO are lost. Vanilla brewing stands are never modified.")
                .define("enabled", true);
        builder.pop();

        builder.push("generator");
        GENERATOR_ENABLED = builder
                .comment(
                        "If false, the generator module cannot be installed and its GUI button is hidden.",
                        "Already installed generator modules are removed on tick; the furnace keeps its tier,"
                                + " cooks, contents and goes back to cooking.",
                        "Cables no longer extract FE from that machine.")
                .define("enabled", true);
        builder.pop();

        builder.push("electric");
        ELECTRIC_ENABLED = builder
                .comment(
                        "If false, the electric module cannot be installed and its GUI button is hidden.",
                        "Already installed electric modules are removed on tick; the furnace keeps its tier,"
                                + " cooks, contents and goes back to burning fuel.",
                        "Cables no longer insert FE into that machine.")
                .define("enabled", true);
        builder.pop();

        // Runs after the last define so the built spec contains every switch above.
        SPEC = builder.build();
    }

    /**
     * Maps a machine kind to its switch. The switch expression has no default, so a new
     * EFMachineKind constant will not compile here until it gets its own case.
     */
    public static boolean enabled(EFMachineKind kind) {
        return switch (kind) {
            case FURNACE -> FURNACE_ENABLED.get();
            case BLAST_FURNACE -> BLAST_FURNACE_ENABLED.get();
            case SMOKER -> SMOKER_ENABLED.get();
            case BREWING_STAND -> BREWING_STAND_ENABLED.get();
        };
    }

    public static boolean generatorEnabled() {
        // Reads the live config value on every call rather than caching it.
        return GENERATOR_ENABLED.get();
    }

    public static boolean electricEnabled() {
        return ELECTRIC_ENABLED.get();
    }

    /** True if at least one energy module is enabled. */
    public static boolean anyEnergyModuleEnabled() {
        return generatorEnabled() || electricEnabled();
    }

    /** True if {@code module} is available. {@link EFEnergyModule#NONE} always is. */
    public static boolean moduleEnabled(EFEnergyModule module) {
        // Exhaustive over the enum like the kind switch above; a new module constant needs a case
        // here before this compiles.
        return switch (module) {
            case NONE -> true;
            case GENERATOR -> generatorEnabled();
            case ELECTRIC -> electricEnabled();
        };
    }

    /** True if {@code module} is available on {@code kind}: enabled by config and supported by the machine. */
    public static boolean moduleAvailable(EFMachineKind kind, EFEnergyModule module) {
        // Short-circuits, so supportedOn is not consulted when the config disables the module.
        // Example: GENERATOR with generator disabled gives false for every kind, whatever
        // supportedOn would say.
        return moduleEnabled(module) && module.supportedOn(kind);
    }
}
