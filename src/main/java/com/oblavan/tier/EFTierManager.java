/*
 * Keeps two separate tier maps, one for the server, filled by data pack reloads, and one for the
 * client, filled by sync, and both start from the defaults. Each replacement builds a fresh
 * EnumMap and swaps the volatile field, so readers see either the old map or the new one and never
 * a half-built one. Lookups for a kind that is absent fall back to EFDefaultTiers.forKind.
 */
package com.oblavan.tier;

import com.oblavan.OblaVan;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** Holds the active tier lists (server data pack and client sync). */
public final class EFTierManager {
	private static volatile Map<EFMachineKind, EFTierList> serverTiers = EFDefaultTiers.all();
	private static volatile Map<EFMachineKind, EFTierList> clientTiers = EFDefaultTiers.all();

	private EFTierManager() {
	}

	/**
	 * The view wraps the map that is current at call time. A later replaceServer swaps the field,
	 * so a view that was already returned keeps showing the old tiers.
	 */
	public static Map<EFMachineKind, EFTierList> current() {
		return Collections.unmodifiableMap(serverTiers);
	}

	public static Map<EFMachineKind, EFTierList> client() {
		return Collections.unmodifiableMap(clientTiers);
	}

	public static EFTierList list(EFMachineKind kind) {
		return serverTiers.getOrDefault(kind, EFDefaultTiers.forKind(kind));
	}

	public static EFTierList listClient(EFMachineKind kind) {
		return clientTiers.getOrDefault(kind, EFDefaultTiers.forKind(kind));
	}

	public static Optional<EFMachineTier> tier(EFMachineKind kind, int level) {
		return list(kind).byLevel(level);
	}

	public static Optional<EFMachineTier> tierClient(EFMachineKind kind, int level) {
		return listClient(kind).byLevel(level);
	}

	public static Optional<EFMachineTier> next(EFMachineKind kind, int currentLevel) {
		return list(kind).nextAfter(currentLevel);
	}

	public static Optional<EFMachineTier> nextClient(EFMachineKind kind, int currentLevel) {
		return listClient(kind).nextAfter(currentLevel);
	}

	/**
	 * Every kind gets an entry, and a null or empty list is replaced by the defaults for that
	 * kind. This is why the log call below can read each kind's size directly. The method is
	 * synchronized so that concurrent reloads do not interleave.
	 */
	public static synchronized void replaceServer(Map<EFMachineKind, EFTierList> next) {
		EnumMap<EFMachineKind, EFTierList> copy = new EnumMap<>(EFMachineKind.class);
		for (EFMachineKind kind : EFMachineKind.values()) {
			EFTierList list = next.get(kind);
			if (list == null || list.levels().isEmpty()) {
				OblaVan.LOGGER.warn("Evolving Furnaces: missing or empty tier list for {}, using defaults", kind.id());
				copy.put(kind, EFDefaultTiers.forKind(kind));
			} else {
				copy.put(kind, list);
			}
		}
		serverTiers = copy;
		OblaVan.LOGGER.info(
				"Evolving Furnaces: loaded tiers (furnace={}, blast_furnace={}, smoker={}, brewing_stand={})",
				copy.get(EFMachineKind.FURNACE).levels().size(),
				copy.get(EFMachineKind.BLAST_FURNACE).levels().size(),
				copy.get(EFMachineKind.SMOKER).levels().size(),
				copy.get(EFMachineKind.BREWING_STAND).levels().size()
		);
	}

	/**
	 * Defaults go in first and are then overwritten by the synced entries, so kinds missing from
	 * next keep their defaults. Unlike replaceServer, an empty list that is synced is kept as it
	 * is.
	 */
	public static void replaceClient(Map<EFMachineKind, EFTierList> next) {
		EnumMap<EFMachineKind, EFTierList> copy = new EnumMap<>(EFMachineKind.class);
		copy.putAll(EFDefaultTiers.all());
		copy.putAll(next);
		clientTiers = copy;
	}

	/**
	 * Returns a mutable copy that later replacements do not affect.
	 */
	public static Map<EFMachineKind, EFTierList> snapshot() {
		return new EnumMap<>(serverTiers);
	}

	/**
	 * Returns null when the server list has no tier with exactly that level.
	 */
	public static @Nullable EFMachineTier require(EFMachineKind kind, int level) {
		return tier(kind, level).orElse(null);
	}
}
