// Stand-in for Minecraft's block loot tables: data/<ns>/loot_table/blocks/<block>.json item entries, with
// minecraft:copy_components from the block entity.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class LootTable {
    private LootTable() {}

    @SuppressWarnings("unchecked")
    public static List<ItemStack> blockDrops(ResourceManager resources, BlockState state, @Nullable BlockEntity blockEntity) {
        Identifier block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Optional<Resource> table = resources.getResource(block.withPath("loot_table/blocks/" + block.getPath() + ".json"));
        List<ItemStack> drops = new ArrayList<>();
        if (table.isEmpty()) return drops;
        try (Reader reader = table.get().openAsReader()) {
            for (JsonElement pool : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools")) {
                for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    // Conditions, rolls and nested entries are ignored, so each item entry drops
                    // one stack, unlike Minecraft's loot evaluation, which also applies every
                    // function.
                    if (!entry.get("type").getAsString().endsWith("item")) continue;
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
                    for (JsonElement f : entry.has("functions") ? entry.getAsJsonArray("functions") : new com.google.gson.JsonArray()) {
                        JsonObject function = f.getAsJsonObject();
                        if (!function.get("function").getAsString().endsWith("copy_components") || blockEntity == null) continue;
                        DataComponentMap components = blockEntity.collectComponents();
                        components.values().forEach((type, value) -> {
                            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                            if (!function.has("include") || function.getAsJsonArray("include").contains(new com.google.gson.JsonPrimitive(String.valueOf(id)))) {
                                stack.set((DataComponentType<Object>) type, value);
                            }
                        });
                    }
                    drops.add(stack);
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return drops;
    }
}
