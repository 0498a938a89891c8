// Stand-in for Minecraft's BlockModelResolver: picks a block state's model from its block state definition
// (assets/<ns>/blockstates/<block>.json variants, "" matching every state).
package net.minecraft.client.renderer.block;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext context) {
        renderState.blockState = state;
        renderState.model = null;
        Identifier block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Optional<Resource> definition = Minecraft.getInstance().getResourceManager().getResource(block.withPath("blockstates/" + block.getPath() + ".json"));
        if (definition.isEmpty()) return;
        try (Reader reader = definition.get().openAsReader()) {
            // Reads the definition on each call and keeps the first matching variant's model and y
            // rotation; Minecraft uses models baked at resource load and also handles multipart
            // definitions, x rotation and weighted variant lists, which this does not.
            for (var variant : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("variants").entrySet()) {
                if (variant.getKey().isEmpty() || Arrays.stream(variant.getKey().split(",")).allMatch(condition -> matches(state, condition))) {
                    JsonObject model = variant.getValue().getAsJsonObject();
                    renderState.model = model.get("model").getAsString() + (model.has("y") ? " y=" + model.get("y").getAsInt() : "");
                    return;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean matches(BlockState state, String condition) {
        String[] pair = condition.split("=");
        return state.values().entrySet().stream().anyMatch(e -> e.getKey().name().equals(pair[0])
                && (e.getValue() instanceof StringRepresentable s ? s.getSerializedName() : e.getValue().toString()).equals(pair[1]));
    }
}
