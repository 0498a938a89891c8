/*
 * Describes one tier: level, optional name, display names, style, required progress count, upgrade
 * cost, process time, batch size and three energy figures. CODEC accepts required_cooks or
 * required_brews, and cook_time or brew_time, as interchangeable fields. fromCodec merges each
 * pair, using -1 when both are missing. validate then rejects -1 and other out-of-range values on
 * both decode and encode. debugName and generatorOutput derive a label and a generator rate from
 * the stored fields.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * Un tier de machine. Pour le stand, cookTime et requiredCooks portent le temps de brassage et
 * les brassages requis.
 *
 * <p>Les trois champs d'énergie ({@code energyCapacity}, {@code energyGenerate} et
 * {@code energyConsume}) ne concernent que les fours ; ils valent 0 par défaut et ne sont pas
 * validés contre le kind.
 */
public record EFMachineTier(
        int level,
        Optional<String> name,
        EFDisplayNames displayName,
        EFStyleRef style,
        int requiredCooks,
        EFUpgradeCost upgradeCost,
        int cookTime,
        int batchSize,
        int energyCapacity,
        int energyGenerate,
        int energyConsume
) {
    /**
     * On encode the getters always write required_cooks and cook_time and never the brew aliases,
     * so re-encoded stand tiers use the furnace field names. Energy fields missing from data
     * decode as 0.
     */
    public static final Codec<EFMachineTier> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.INT.fieldOf("level").forGetter(EFMachineTier::level),
                    Codec.STRING.optionalFieldOf("name").forGetter(EFMachineTier::name),
                    EFDisplayNames.CODEC.fieldOf("display_name").forGetter(EFMachineTier::displayName),
                    EFStyleRef.CODEC.fieldOf("style").forGetter(EFMachineTier::style),
                    // Alias : required_cooks pour les fours, required_brews pour le stand ; sans
                    // l'un ni l'autre, la valeur -1 est refusée par validate.
                    Codec.INT.optionalFieldOf("required_cooks").forGetter(t -> Optional.of(t.requiredCooks)),
                    Codec.INT.optionalFieldOf("required_brews").forGetter(t -> Optional.<Integer>empty()),
                    EFUpgradeCost.CODEC.fieldOf("upgrade_cost").forGetter(EFMachineTier::upgradeCost),
                    Codec.INT.optionalFieldOf("cook_time").forGetter(t -> Optional.of(t.cookTime)),
                    // brew_time : alias de cook_time pour le stand.
                    Codec.INT.optionalFieldOf("brew_time").forGetter(t -> Optional.<Integer>empty()),
                    Codec.INT.fieldOf("batch_size").forGetter(EFMachineTier::batchSize),
                    // Fours seulement, absents = 0.
                    Codec.INT.optionalFieldOf("energy_capacity", 0).forGetter(EFMachineTier::energyCapacity),
                    Codec.INT.optionalFieldOf("energy_generate", 0).forGetter(EFMachineTier::energyGenerate),
                    Codec.INT.optionalFieldOf("energy_consume", 0).forGetter(EFMachineTier::energyConsume)
            ).apply(instance, EFMachineTier::fromCodec))
            .flatXmap(EFMachineTier::validate, EFMachineTier::validate);

    private static EFMachineTier fromCodec(
            int level, Optional<String> name, EFDisplayNames displayName, EFStyleRef style,
            Optional<Integer> requiredCooks, Optional<Integer> requiredBrews, EFUpgradeCost upgradeCost,
            Optional<Integer> cookTime, Optional<Integer> brewTime, int batchSize,
            int energyCapacity, int energyGenerate, int energyConsume) {
        // When both names of a pair are present, the cooking one wins. When neither is present, -1
        // is stored, and validate rejects it because cookTime must be at least 1 and requiredCooks
        // at least 0.
        return new EFMachineTier(level, name, displayName, style,
                requiredCooks.orElseGet(() -> requiredBrews.orElse(-1)),
                upgradeCost,
                cookTime.orElseGet(() -> brewTime.orElse(-1)),
                batchSize, energyCapacity, energyGenerate, energyConsume);
    }

    /**
     * Checks run in order and only the first failure is reported. Zero is allowed for required
     * count, experience levels and the energy fields, which is what the first default tier and the
     * stand rely on.
     */
    private static DataResult<EFMachineTier> validate(EFMachineTier tier) {
        if (tier.level < 1) {
            return DataResult.error(() -> "level must be >= 1, got " + tier.level);
        }
        if (tier.cookTime < 1) {
            return DataResult.error(() -> "cook_time/brew_time must be >= 1 at level " + tier.level);
        }
        if (tier.batchSize < 1) {
            return DataResult.error(() -> "batch_size must be >= 1 at level " + tier.level);
        }
        if (tier.requiredCooks < 0) {
            return DataResult.error(() -> "required_cooks/required_brews must be >= 0 at level " + tier.level);
        }
        if (tier.upgradeCost.experienceLevels() < 0) {
            return DataResult.error(() -> "experience_levels must be >= 0 at level " + tier.level);
        }
        if (tier.energyCapacity < 0) {
            return DataResult.error(() -> "energy_capacity must be >= 0 at level " + tier.level);
        }
        if (tier.energyGenerate < 0) {
            return DataResult.error(() -> "energy_generate must be >= 0 at level " + tier.level);
        }
        if (tier.energyConsume < 0) {
            return DataResult.error(() -> "energy_consume must be >= 0 at level " + tier.level);
        }
        if (tier.displayName.byLocale().isEmpty()) {
            return DataResult.error(() -> "display_name must contain at least one locale at level " + tier.level);
        }
        // The key must match exactly, so "EN_US" fails here; a present but blank en_us value
        // passes.
        if (!tier.displayName.byLocale().containsKey("en_us")) {
            return DataResult.error(() -> "display_name.en_us is required at level " + tier.level);
        }
        return DataResult.success(tier);
    }

    public String debugName() {
        // A tier at level 3 without a name gives "level_3".
        return name.orElse("level_" + level);
    }

    /** Sortie du générateur : un quart de energyGenerate, au moins 1.
     * 0 si le tier ne génère rien. */
    public int generatorOutput() {
        // Integer division, then a floor of 1: 20 gives 5, 2 gives max(1, 0) = 1, 0 or a negative
        // value gives 0, and the default tier 10 value of 200 gives 50.
        return energyGenerate <= 0 ? 0 : Math.max(1, energyGenerate / 4);
    }
}
