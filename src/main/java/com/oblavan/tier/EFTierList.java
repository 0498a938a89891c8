/*
 * Decodes one machine kind's tier levels and optional module install costs, validates them, and
 * answers ordering questions about the levels. The codec runs validate both when decoding and when
 * encoding, so any list that came through it is non-empty, has unique level numbers and
 * non-negative experience costs, and is sorted by ascending level. nextAfter and isMax depend on
 * that sort order. The one-argument constructor skips validation and sorting, so lists built
 * directly with it keep whatever order the caller gave.
 */
package com.oblavan.tier;

import com.oblavan.machine.EFEnergyModule;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Ordered tier definitions, plus optional costs to <em>install</em> a module for this machine
 * (generator vs electric).
 */
public record EFTierList(List<EFMachineTier> levels, EFUpgradeCost generatorCost, EFUpgradeCost electricCost) {
	/**
	 * A missing generator_cost or electric_cost field decodes as EFUpgradeCost.EMPTY. The final
	 * flatXmap replaces the decoded record with the validated, sorted copy.
	 */
	public static final Codec<EFTierList> CODEC = RecordCodecBuilder.<EFTierList>create(instance -> instance.group(
					EFMachineTier.CODEC.listOf().fieldOf("levels").forGetter(EFTierList::levels),
					EFUpgradeCost.CODEC.optionalFieldOf("generator_cost", EFUpgradeCost.EMPTY)
							.forGetter(EFTierList::generatorCost),
					EFUpgradeCost.CODEC.optionalFieldOf("electric_cost", EFUpgradeCost.EMPTY)
							.forGetter(EFTierList::electricCost))
			.apply(instance, (levels, generatorCost, electricCost) -> new EFTierList(levels, generatorCost, electricCost)))
			.flatXmap(EFTierList::validate, EFTierList::validate);

	public EFTierList(List<EFMachineTier> levels) {
		this(levels, EFUpgradeCost.EMPTY, EFUpgradeCost.EMPTY);
	}

	/**
	 * Checks run in this order and stop at the first failure, so a list with a negative cost and a
	 * duplicate level reports only the cost error. Levels are sorted only after all checks pass,
	 * for example [3, 1] becomes [1, 3].
	 */
	private static DataResult<EFTierList> validate(EFTierList list) {
		if (list.levels.isEmpty()) {
			return DataResult.error(() -> "levels must not be empty");
		}
		if (list.generatorCost.experienceLevels() < 0) {
			return DataResult.error(() -> "generator_cost.experience_levels must be >= 0");
		}
		if (list.electricCost.experienceLevels() < 0) {
			return DataResult.error(() -> "electric_cost.experience_levels must be >= 0");
		}
		Set<Integer> seen = new HashSet<>();
		for (EFMachineTier tier : list.levels) {
			if (!seen.add(tier.level())) {
				return DataResult.error(() -> "duplicate level " + tier.level());
			}
		}
		List<EFMachineTier> sorted = list.levels.stream()
				.sorted(Comparator.comparingInt(EFMachineTier::level))
				.toList();
		return DataResult.success(new EFTierList(sorted, list.generatorCost, list.electricCost));
	}

	public Optional<EFMachineTier> byLevel(int level) {
		return levels.stream().filter(t -> t.level() == level).findFirst();
	}

	public Optional<EFMachineTier> first() {
		return levels.isEmpty() ? Optional.empty() : Optional.of(levels.getFirst());
	}

	/**
	 * Any level of zero or below counts as not yet tiered and gets the first entry. An exact match
	 * returns the entry after it. A level that is not listed falls through to the first entry with
	 * a higher level. With levels 1, 2, 4: level 2 gives 4, level 3 gives 4, and level 4 gives
	 * empty.
	 */
	public Optional<EFMachineTier> nextAfter(int currentLevel) {
		if (currentLevel <= 0) {
			return first();
		}
		for (int i = 0; i < levels.size(); i++) {
			if (levels.get(i).level() == currentLevel) {
				if (i + 1 < levels.size()) {
					return Optional.of(levels.get(i + 1));
				}
				return Optional.empty();
			}
		}
		return levels.stream().filter(t -> t.level() > currentLevel).findFirst();
	}

	/**
	 * This is also true when the level is above every defined tier, or when the list is empty.
	 */
	public boolean isMax(int currentLevel) {
		return nextAfter(currentLevel).isEmpty();
	}

	/** Cost to install {@code module}, or {@link EFUpgradeCost#EMPTY} for {@link EFEnergyModule#NONE}. */
	public EFUpgradeCost moduleCost(EFEnergyModule module) {
		return switch (module) {
			case GENERATOR -> generatorCost;
			case ELECTRIC -> electricCost;
			case NONE -> EFUpgradeCost.EMPTY;
		};
	}
}
