/*
 * Checks how tier lists are loaded: a data pack file under evolving_furnaces replaces one kind's
 * tiers and can price upgrades with item tags, a bad or missing file falls back to the defaults
 * with a log line, and the codec sorts levels, accepts brew aliases and rejects bad values. The
 * first test also checks that the client copy matches after joining and after a reload. The
 * helpers build tier JSON that each case edits one field at a time.
 */
package com.oblavan.tier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EFTierDataTest {
    /**
     * JUnit gives each test a new temporary directory; write places files under data/oblavan in
     * it, and ModLoader.load reads it as a data pack.
     */
    @TempDir
    Path pack;

    @Test
    void aDataPackFileReplacesItsKindsTiersWithTagCostsAndTheJoiningPlayerGetsThem() throws IOException {
        JsonObject fast = with(tier(2), "cook_time", 40);
        // JsonObject.add replaces the existing items array, so the metals tag is the tier's only
        // item cost.
        fast.getAsJsonObject("upgrade_cost").add("items", JsonParser.parseString("[{\"tag\": \"oblavan:metals\", \"count\": 3}]"));
        JsonObject slow = tier(1);
        slow.getAsJsonObject("style").addProperty("texture", "top");
        // The file lists level 2 before level 1, and the check below expects them sorted.
        write("evolving_furnaces/smoker.json", list(fast, slow).toString());
        // metals holds iron_block and the nested precious tag with gold_block, so it matches gold
        // and iron but not copper.
        write("tags/item/metals.json", "{\"values\": [\"minecraft:iron_block\", \"#oblavan:precious\"]}");
        write("tags/item/precious.json", "{\"values\": [\"minecraft:gold_block\"]}");
        MinecraftServer server = ModLoader.load(pack);

        EFTierList smoker = EFTierManager.list(EFMachineKind.SMOKER);
        assertEquals(List.of(1, 2), smoker.levels().stream().map(EFMachineTier::level).toList());
        assertEquals(EFTextureFace.TOP, smoker.levels().getFirst().style().texture());
        // The furnace has no file in this pack and keeps its 10 default levels.
        assertEquals(10, EFTierManager.list(EFMachineKind.FURNACE).levels().size());
        EFCostIngredient metals = smoker.levels().get(1).upgradeCost().items().getFirst();
        assertTrue(metals.matches(new ItemStack(Items.GOLD_BLOCK)) && metals.matches(new ItemStack(Items.IRON_BLOCK)));
        assertFalse(metals.matches(new ItemStack(Items.COPPER_BLOCK)));
        // listClient is the copy the joining player received, so it must equal the server's list.
        assertEquals(smoker, EFTierManager.listClient(EFMachineKind.SMOKER), "synced to the joining player");

        write("evolving_furnaces/smoker.json", list(slow).toString());
        // With the file rewritten to a single tier, the reload must resend the list to the client.
        server.reloadResources();
        assertEquals(1, EFTierManager.listClient(EFMachineKind.SMOKER).levels().size(), "synced again after /reload");
    }

    @Test
    void anInvalidFileFallsBackToTheDefaultsWithALogLine() throws IOException {
        // An empty levels list is invalid, as the codec test below also checks.
        write("evolving_furnaces/brewing_stand.json", "{\"levels\": []}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        // stderr is restored in finally so a failing load cannot leave it redirected for later
        // tests.
        try {
            ModLoader.load(pack);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("invalid tier file oblavan:evolving_furnaces/brewing_stand.json, using defaults"), log::toString);
        // This pack has no furnace file, so the furnace also falls back to its defaults.
        assertTrue(log.toString().contains("missing oblavan:evolving_furnaces/furnace.json, using defaults"));
        assertEquals(EFDefaultTiers.forKind(EFMachineKind.BREWING_STAND), EFTierManager.list(EFMachineKind.BREWING_STAND));
    }

    @Test
    void tierListsAreValidatedAndSortedByLevel() {
        // Decoding sorts input levels 3, 1, 2 into 1, 2, 3.
        assertEquals(List.of(1, 2, 3), decode(list(tier(3), tier(1), tier(2))).getOrThrow().levels().stream().map(EFMachineTier::level).toList());
        JsonObject brew = tier(1);
        brew.remove("cook_time");
        brew.remove("required_cooks");
        brew.addProperty("brew_time", 300);
        brew.addProperty("required_brews", 7);
        EFMachineTier aliased = decode(list(brew)).getOrThrow().levels().getFirst();
        // brew_time and required_brews are read into the same fields as cook_time and
        // required_cooks.
        assertEquals(List.of(300, 7), List.of(aliased.cookTime(), aliased.requiredCooks()));

        JsonObject noProgress = tier(1);
        noProgress.remove("required_cooks");
        JsonObject bothItemAndTag = tier(1);
        // Adding a tag to the stone entry gives it both an item and a tag.
        bothItemAndTag.getAsJsonObject("upgrade_cost").getAsJsonArray("items").get(0).getAsJsonObject().addProperty("tag", "minecraft:logs");
        JsonObject frenchOnly = tier(1);
        frenchOnly.add("display_name", JsonParser.parseString("{\"fr_fr\": \"Four\"}"));
        JsonObject generatorCost = list(tier(1));
        // generator_cost sits beside levels, not inside a tier.
        generatorCost.add("generator_cost", JsonParser.parseString("{\"experience_levels\": -1}"));
        assertError("levels must not be empty", list());
        assertError("duplicate level 1", list(tier(1), tier(1)));
        assertError("level must be >= 1", list(with(tier(1), "level", 0)));
        assertError("cook_time/brew_time must be >= 1", list(with(tier(1), "cook_time", 0)));
        assertError("batch_size must be >= 1", list(with(tier(1), "batch_size", 0)));
        assertError("energy_consume must be >= 0", list(with(tier(1), "energy_consume", -5)));
        assertError("required_cooks/required_brews must be >= 0", list(noProgress));
        assertError("exactly one of 'item' or 'tag'", list(bothItemAndTag));
        assertError("display_name.en_us is required", list(frenchOnly));
        assertError("generator_cost.experience_levels must be >= 0", generatorCost);
    }

    private void write(String path, String json) throws IOException {
        Path file = pack.resolve("data/oblavan/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /**
     * Builds a valid tier; the cases above make one change to make it invalid or to test one
     * field.
     */
    private static JsonObject tier(int level) {
        return JsonParser.parseString("""
                {"level": %d, "display_name": {"en_us": "Tier %d"}, "style": {"block": "minecraft:stone"}, "required_cooks": 0,
                 "upgrade_cost": {"items": [{"item": "minecraft:stone", "count": 2}]}, "cook_time": 100, "batch_size": 1}
                """.formatted(level, level)).getAsJsonObject();
    }

    /**
     * Changes the given object and returns it, so calls can be nested inside list(...).
     */
    private static JsonObject with(JsonObject json, String key, int value) {
        json.addProperty(key, value);
        return json;
    }

    private static JsonObject list(JsonObject... tiers) {
        JsonArray levels = new JsonArray();
        for (JsonObject tier : tiers) levels.add(tier);
        JsonObject list = new JsonObject();
        list.add("levels", levels);
        return list;
    }

    /**
     * Runs only the codec, without loading a data pack, so errors come back as a DataResult.
     */
    private static DataResult<EFTierList> decode(JsonObject json) { return EFTierList.CODEC.parse(JsonOps.INSTANCE, json); }

    private static void assertError(String message, JsonObject json) {
        // An empty error means the JSON was accepted, which fails with the JSON in the message;
        // contains lets a case name just part of the error.
        String error = decode(json).error().orElseThrow(() -> new AssertionError("accepted: " + json)).message();
        assertTrue(error.contains(message), error);
    }
}
