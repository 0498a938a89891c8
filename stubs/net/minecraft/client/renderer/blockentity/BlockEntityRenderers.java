// Stand-in for Minecraft's BlockEntityRenderers: renderer providers by block entity type; render() is the host's
// plain part that draws one block entity for a frame.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRenderers() {}

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends T> type,
            BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * Makes a new renderer on every call and renders at partial tick 0, with the camera at the
     * origin and no breaking overlay; a type with no provider gives an empty collector.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity, S extends BlockEntityRenderState> SubmitNodeCollector render(T blockEntity) {
        var provider = (BlockEntityRendererProvider<T, S>) PROVIDERS.get(blockEntity.getType());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        if (provider == null) return collector;
        BlockEntityRenderer<T, S> renderer = provider.create(new BlockEntityRendererProvider.Context());
        S state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, 0.0F, Vec3.ZERO, null);
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector;
    }
}
