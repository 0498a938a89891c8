/*
 * Pairs item ingredients with an experience-level cost. Both JSON fields are optional, so an
 * absent field decodes as no items or zero levels, the same as EMPTY. Negative levels are rejected
 * only by EFTierList's validation.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record EFUpgradeCost(List<EFCostIngredient> items, int experienceLevels) {
	public static final EFUpgradeCost EMPTY = new EFUpgradeCost(List.of(), 0);

	public static final Codec<EFUpgradeCost> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			EFCostIngredient.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(EFUpgradeCost::items),
			Codec.INT.optionalFieldOf("experience_levels", 0).forGetter(EFUpgradeCost::experienceLevels)
	).apply(instance, EFUpgradeCost::new));
}
