/*
 * Builds the built-in tier list for each machine kind from parallel arrays indexed by tier
 * position, so index i becomes level i + 1. forKind derives process time, required count, English
 * and French names, style, upgrade cost and energy figures for each of the ten tiers. all gathers
 * one list per kind. Cooking kinds also receive a generator cost, which is non-empty only for
 * FURNACE, and a base upgrade cost, while the brewing stand gets its tiers alone.
 */
package com.oblavan.tier;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Listes de tiers par défaut du mod, une par machine.
 * Quatre machines : furnace, blast_furnace, smoker et brewing_stand.
 */
public final class EFDefaultTiers {
        private EFDefaultTiers() {
        }

        /**
         * forKind loops over NAMES.length, so every array below must keep at least as many
         * entries, in the same tier order.
         */
        private static final String[] NAMES = {
                        "copper", "amethyst", "iron", "lapis", "redstone", "gold", "diamond", "emerald",
                        "obsidian", "netherite"
        };

        private static final String[] EN_ADJ = {
                        "Copper", "Amethyst", "Iron", "Lapis Lazuli", "Redstone", "Gold", "Diamond", "Emerald",
                        "Obsidian", "Netherite"
        };

        private static final String[] FR_ADJ = {
                        "cuivre", "améthyste", "fer", "lapis-lazuli", "redstone", "or", "diamant", "émeraude",
                        "obsidienne", "netherite"
        };

        /**
         * Each block id serves twice: as the tier's style block and as its upgrade ingredient, 8
         * of it per tier.
         */
        private static final String[] BLOCKS = {
                        "minecraft:copper_block", "minecraft:amethyst_block", "minecraft:iron_block",
                        "minecraft:lapis_block", "minecraft:redstone_block", "minecraft:gold_block",
                        "minecraft:diamond_block", "minecraft:emerald_block", "minecraft:obsidian",
                        "minecraft:netherite_block"
        };

        /** Temps de cuisson du four par tier (vanille = 200). */
        private static final int[] COOK_FURNACE = { 200, 190, 180, 170, 160, 150, 140, 130, 120, 110 };

        /** Temps de brassage du stand par tier (vanille = 400). */
        private static final int[] BREW_TIME = { 400, 380, 360, 340, 320, 300, 280, 260, 240, 220 };

        /** Items cuits/brassés d'un coup par tier. */
        private static final int[] BATCH = { 1, 1, 1, 2, 2, 2, 4, 4, 4, 8 };

        /** Cuissons requises par tier pour les fours (0 pour le premier tier). */
        private static final int[] REQUIRED_COOKS = {
                        0, 256, 1024, 4096, 16384, 65536, 262144, 1048576, 4194304, 16777216
        };

        /** Brassages requis par tier pour le stand. */
        private static final int[] REQUIRED_BREWS = {
                        0, 30, 120, 480, 1920, 7680, 30720, 122880, 491520, 1966080
        };

        /** Niveaux d'XP par upgrade, pour toutes les machines. */
        private static final int[] XP = { 2, 5, 8, 10, 12, 15, 18, 20, 25, 30 };

        /** Toutes les listes par défaut, par machine. */
        public static Map<EFMachineKind, EFTierList> all() {
                // EnumMap iterates in the enum's declaration order, so the returned map lists
                // kinds in that order.
                EnumMap<EFMachineKind, EFTierList> map = new EnumMap<>(EFMachineKind.class);
                for (EFMachineKind kind : EFMachineKind.values()) {
                        map.put(kind, forKind(kind));
                }
                return map;
        }

        public static EFTierList forKind(EFMachineKind kind) {
                EFMachineTier[] tiers = new EFMachineTier[NAMES.length];
                for (int i = 0; i < NAMES.length; i++) {
                        // Blast furnace and smoker use integer half of the furnace time, e.g. tier
                        // 2 gives 190 / 2 = 95 and tier 10 gives 110 / 2 = 55.
                        int processTime = switch (kind) {
                                case FURNACE -> COOK_FURNACE[i];
                                case BLAST_FURNACE, SMOKER -> COOK_FURNACE[i] / 2;
                                case BREWING_STAND -> BREW_TIME[i];
                        };
                        // Both requirement arrays grow fourfold per tier after the first (256,
                        // 1024, … for cooks; 30, 120, … for brews), and the first tier requires 0.
                        int required = kind == EFMachineKind.BREWING_STAND ? REQUIRED_BREWS[i] : REQUIRED_COOKS[i];
                        String enName = switch (kind) {
                                case FURNACE -> EN_ADJ[i] + " Furnace";
                                case BLAST_FURNACE -> EN_ADJ[i] + " Blast Furnace";
                                case SMOKER -> EN_ADJ[i] + " Smoker";
                                case BREWING_STAND -> EN_ADJ[i] + " Brewing Stand";
                        };
                        String frName = switch (kind) {
                                case FURNACE -> "Fourneau en " + FR_ADJ[i];
                                case BLAST_FURNACE -> "Haut-fourneau en " + FR_ADJ[i];
                                case SMOKER -> "Fumoir en " + FR_ADJ[i];
                                case BREWING_STAND -> "Stand d'alchimie en " + FR_ADJ[i];
                        };
                        // LinkedHashMap keeps en_us first, and en_us is the key
                        // EFDisplayNames.resolve falls back to.
                        Map<String, String> names = new LinkedHashMap<>();
                        names.put("en_us", enName);
                        names.put("fr_fr", frName);
                        boolean cooking = kind.isCooking();
                        // Energy figures for cooking kinds work out as follows: capacity is 8000 ×
                        // batch, and generate and consume are 20 × level. For example, tier 10
                        // gets 8000 × 8 = 64000 capacity and 200 for each rate.
                        tiers[i] = new EFMachineTier(
                                        i + 1,
                                        Optional.of(NAMES[i]),
                                        new EFDisplayNames(names),
                                        new EFStyleRef(Identifier.parse(BLOCKS[i]), EFTextureFace.SIDE),
                                        required,
                                        new EFUpgradeCost(List.of(EFCostIngredient.item(BLOCKS[i], 8)), XP[i]),
                                        processTime,
                                        BATCH[i],
                                        // Fours seulement : capacité, production et consommation d'énergie
                                        // (0 sur le stand).
                                        cooking ? 8000 * BATCH[i] : 0,
                                        cooking ? 20 * (i + 1) : 0,
                                        cooking ? 20 * (i + 1) : 0);
                }
                // Cooking kinds use the three-argument EFTierList constructor, passing the
                // generator cost and then the base upgrade cost, both with 15 experience levels.
                if (kind.isCooking()) {
                        // Générateur : 8 blocs de charbon pour le four ; les autres fours n'en ont pas.
                        EFUpgradeCost generator = kind == EFMachineKind.FURNACE
                                        ? new EFUpgradeCost(List.of(EFCostIngredient.item("minecraft:coal_block", 8)), 15)
                                        : EFUpgradeCost.EMPTY;
                        return new EFTierList(List.of(tiers),
                                        generator,
                                        // Upgrade de base : 8 comparateurs.
                                        new EFUpgradeCost(List.of(EFCostIngredient.item("minecraft:comparator", 8)), 15));
                }
                // The brewing stand uses the one-argument constructor, with no generator or base
                // upgrade cost given here.
                return new EFTierList(List.of(tiers));
        }
}
