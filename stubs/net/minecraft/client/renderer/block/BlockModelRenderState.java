// Stand-in for Minecraft's BlockModelRenderState: a block state's model, ready to submit.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockModelRenderState {
    BlockState blockState;
    @Nullable String model;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        // Passes a model id, or the state's text when no variant matched, instead of geometry.
        if (blockState != null) collector.submitBlockModel(poseStack, model == null ? blockState.toString() : model, light, overlay);
    }
}
