/*
 * Block entity renderer that copies the machine level into render state, then on submit looks up
 * the client brewing-stand tier for that level and draws three textured plates using the
 * compositor's brewing base texture. Geometry is built through box, then quad, then vertex, with a
 * grey shade chosen from each face normal. renderBase needs only a level, pose stack, collector,
 * light and overlay; submit calls it with the state's light and no overlay.
 */
package com.oblavan.client.render;

import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Draws the composited brewing-stand base plates. */
public class EvolvingBrewingStandRenderer implements BlockEntityRenderer<EvolvingBrewingStandBlockEntity, EvolvingBrewingStandRenderer.State> {
    /**
     * Grows every box by 0.002 of a block on each side, so its faces lie just outside any geometry
     * at the same coordinates rather than on it.
     */
    private static final float EXPAND = 0.002F;

    /**
     * The provider context is not used.
     */
    public EvolvingBrewingStandRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            EvolvingBrewingStandBlockEntity machine,
            State state,
            float partialTick,
            Vec3 cameraPosition,
            ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // The default extraction fills the standard state fields, including the lightCoords that
        // submit passes on.
        BlockEntityRenderer.super.extractRenderState(machine, state, partialTick, cameraPosition, breakProgress);
        state.machineLevel = machine.machineLevel();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        renderBase(state.machineLevel, poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY);
    }

    public static void renderBase(int machineLevel, PoseStack poseStack, SubmitNodeCollector collector, int packedLight, int packedOverlay) {
        // When no tier exists for the level, nothing is drawn.
        EFMachineTier tier = EFTierManager.tierClient(EFMachineKind.BREWING_STAND, machineLevel).orElse(null);
        if (tier == null) {
            return;
        }
        Identifier texture = EFMachineTextureCompositor.brewingBase(tier);
        collector.submitCustomGeometry(poseStack, EFOverlayRenderType.flush(texture), (pose, consumer) -> {
            // The three base plates, textured from the matching top-down area of the base texture.
            box(pose, consumer, 9, 0, 5, 15, 2, 11, 9, 5, 15, 11, packedLight, packedOverlay);
            // Arguments are the two corners in pixels (x, y, z) followed by the u/v rectangle in
            // pixels; for example, the first plate spans x 9..15, y 0..2, z 5..11 and samples u
            // 9..15, v 5..11.
            box(pose, consumer, 1, 0, 1, 7, 2, 7, 1, 1, 7, 7, packedLight, packedOverlay);
            box(pose, consumer, 1, 0, 9, 7, 2, 15, 1, 9, 7, 15, packedLight, packedOverlay);
        });
    }

    public static final class State extends BlockEntityRenderState {
        /**
         * Starts at level 1 until the first extraction overwrites it.
         */
        public int machineLevel = 1;
    }

    /**
     * Converts pixel units to block units by dividing by 16 and adds EXPAND, so 1..7 becomes
     * 0.0605..0.4395. Top and bottom faces use the given u/v rectangle; the four sides use the
     * same u range but the fixed rows 14/16..1, the bottom two rows of the texture.
     */
    private static void box(PoseStack.Pose pose, VertexConsumer consumer,
                            int x0p, int y0p, int z0p, int x1p, int y1p, int z1p,
                            int u0, int v0, int u1, int v1, int light, int overlay) {
        float x0 = x0p / 16.0F - EXPAND;
        float y0 = y0p / 16.0F - EXPAND;
        float z0 = z0p / 16.0F - EXPAND;
        float x1 = x1p / 16.0F + EXPAND;
        float y1 = y1p / 16.0F + EXPAND;
        float z1 = z1p / 16.0F + EXPAND;
        float us = u0 / 16.0F;
        float vs = v0 / 16.0F;
        float ue = u1 / 16.0F;
        float ve = v1 / 16.0F;
        float sideU0 = u0 / 16.0F;
        float sideU1 = u1 / 16.0F;
        float sideV0 = 14.0F / 16.0F;
        float sideV1 = 1.0F;

        quad(pose, consumer, x0, y1, z0, us, vs, x0, y1, z1, us, ve, x1, y1, z1, ue, ve, x1, y1, z0, ue, vs, light, overlay, 0.0F, 1.0F, 0.0F);
        quad(pose, consumer, x0, y0, z1, us, vs, x0, y0, z0, us, ve, x1, y0, z0, ue, ve, x1, y0, z1, ue, vs, light, overlay, 0.0F, -1.0F, 0.0F);
        quad(pose, consumer, x1, y1, z0, sideU0, sideV0, x1, y0, z0, sideU0, sideV1, x0, y0, z0, sideU1, sideV1, x0, y1, z0, sideU1, sideV0, light, overlay, 0.0F, 0.0F, -1.0F);
        quad(pose, consumer, x0, y1, z1, sideU0, sideV0, x0, y0, z1, sideU0, sideV1, x1, y0, z1, sideU1, sideV1, x1, y1, z1, sideU1, sideV0, light, overlay, 0.0F, 0.0F, 1.0F);
        quad(pose, consumer, x0, y1, z0, sideU0, sideV0, x0, y0, z0, sideU0, sideV1, x0, y0, z1, sideU1, sideV1, x0, y1, z1, sideU1, sideV0, light, overlay, -1.0F, 0.0F, 0.0F);
        quad(pose, consumer, x1, y1, z1, sideU0, sideV0, x1, y0, z1, sideU0, sideV1, x1, y0, z0, sideU1, sideV1, x1, y1, z0, sideU1, sideV0, light, overlay, 1.0F, 0.0F, 0.0F);
    }
    /**
     * Emits four vertices in the given order, all sharing one normal.
     */
    private static void quad(PoseStack.Pose pose, VertexConsumer consumer,
                             float x1, float y1, float z1, float u1, float v1,
                             float x2, float y2, float z2, float u2, float v2,
                             float x3, float y3, float z3, float u3, float v3,
                             float x4, float y4, float z4, float u4, float v4,
                             int light, int overlay, float nx, float ny, float nz) {
        vertex(pose, consumer, x1, y1, z1, u1, v1, light, overlay, nx, ny, nz);
        vertex(pose, consumer, x2, y2, z2, u2, v2, light, overlay, nx, ny, nz);
        vertex(pose, consumer, x3, y3, z3, u3, v3, light, overlay, nx, ny, nz);
        vertex(pose, consumer, x4, y4, z4, u4, v4, light, overlay, nx, ny, nz);
    }

    /**
     * Fixed directional shading: bottom 0.5, top 1.0, east and west 0.6, north and south 0.8,
     * which gives grey levels of 128, 255, 153 and 204 after rounding.
     */
    private static int faceShade(float nx, float ny, float nz) {
        float shade = ny < 0.0F ? 0.5F : ny > 0.0F ? 1.0F : nx != 0.0F ? 0.6F : 0.8F;
        return Math.round(shade * 255.0F);
    }

    /**
     * The normal is used only to choose the grey shade; alpha is always 255.
     */
    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float u, float v,
                               int light, int overlay, float nx, float ny, float nz) {
        int shade = faceShade(nx, ny, nz);
        consumer.addVertex(pose, x, y, z)
                .setColor(shade, shade, shade, 255)
                .setUv(u, v)
                .setLight(light);
    }
}
