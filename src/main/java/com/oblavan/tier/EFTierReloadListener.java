/*
 * Reads one JSON tier file for each machine kind from the data packs in prepare, then installs the
 * finished map as the server tiers in apply. Each kind's file sits under the evolving_furnaces
 * directory at the kind's dataPath, in the mod's namespace. A file that is missing, cannot be
 * parsed or fails validation is logged and replaced by that kind's defaults, so every kind gets an
 * entry.
 */
package com.oblavan.tier;

import com.oblavan.EFConstants;
import com.oblavan.OblaVan;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class EFTierReloadListener extends SimplePreparableReloadListener<Map<EFMachineKind, EFTierList>> {
	private static final FileToIdConverter CONVERTER = FileToIdConverter.json("evolving_furnaces");

	@Override
	protected Map<EFMachineKind, EFTierList> prepare(ResourceManager manager, ProfilerFiller profiler) {
		EnumMap<EFMachineKind, EFTierList> result = new EnumMap<>(EFMachineKind.class);
		for (EFMachineKind kind : EFMachineKind.values()) {
			Identifier fileId = CONVERTER.idToFile(EFConstants.id(kind.dataPath()));
			List<Resource> resources = manager.getResourceStack(fileId);
			if (resources.isEmpty()) {
				OblaVan.LOGGER.warn("Evolving Furnaces: missing {}, using defaults", fileId);
				result.put(kind, EFDefaultTiers.forKind(kind));
				continue;
			}
			// Only the last resource in the stack is read, so a file from one pack replaces the
			// others entirely and nothing is merged.
			Resource resource = resources.getLast();
			try (Reader reader = resource.openAsReader()) {
				JsonElement json = JsonParser.parseReader(reader);
				DataResult<EFTierList> decoded = EFTierList.CODEC.parse(JsonOps.INSTANCE, json);
				// Turning a codec error into an exception sends it to the catch below, so one bad
				// file resets only its own kind.
				result.put(kind, decoded.getOrThrow(error -> new IllegalStateException(error)));
			} catch (Exception e) {
				OblaVan.LOGGER.error(
						"Evolving Furnaces: invalid tier file {}, using defaults. {}",
						fileId,
						e.getMessage(),
						e
				);
				result.put(kind, EFDefaultTiers.forKind(kind));
			}
		}
		return result;
	}

	/**
	 * Runs after prepare has completed and publishes the whole map in a single replaceServer call.
	 */
	@Override
	protected void apply(Map<EFMachineKind, EFTierList> tiers, ResourceManager resourceManager, ProfilerFiller profiler) {
		EFTierManager.replaceServer(tiers);
	}
}
