// Stand-in for Minecraft's ItemModelResolver: draws an item from its model definition (assets/<ns>/items/<item>.json);
// a "minecraft:special" model is decoded and baked from the special model type registered under its id.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;

public final class ItemModelResolver {
    private ItemModelResolver() {}

    @SuppressWarnings("unchecked")
    public static SubmitNodeCollector render(ItemStack stack, int light, int overlay) {
        Identifier item = BuiltInRegistries.ITEM.getKey(stack.getItem());
        JsonObject model;
        try (Reader reader = Minecraft.getInstance().getResourceManager().getResource(item.withPath("items/" + item.getPath() + ".json"))
                .orElseThrow(() -> new IllegalStateException("No item model definition for " + item)).openAsReader()) {
            model = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only special models are handled; any other item model type, which Minecraft's resolver
        // draws, throws here.
        if (!model.get("type").getAsString().equals("minecraft:special")) throw new IllegalStateException("Unsupported item model " + model);
        JsonObject special = model.getAsJsonObject("model").deepCopy();
        Identifier type = Identifier.parse(special.remove("type").getAsString());
        SpecialModelRenderer.Unbaked<Object> unbaked = (SpecialModelRenderer.Unbaked<Object>) RegisterSpecialModelRendererEvent.TYPES.get(type)
                .codec().parse(JsonOps.INSTANCE, special).getOrThrow();
        SpecialModelRenderer<Object> renderer = unbaked.bake(new SpecialModelRenderer.BakingContext());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Foil is always false and the outline color 0, whatever the stack.
        renderer.submit(renderer.extractArgument(stack), new PoseStack(), collector, light, overlay, false, 0);
        return collector;
    }
}
