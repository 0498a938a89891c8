/*
 * Draws a textured shell slightly larger than a block around a machine model, one quad per face,
 * each face's texture picked from the kind, the tier found from kind and level, the face, the lit
 * flag and the energy module. For placed blocks, extractRenderState copies the machine's fields
 * into State and samples packed light from all six neighbours, and submit passes that array so
 * each face is lit by the block it looks at. Item rendering goes through the public overload,
 * which passes a null array so one light is used for every face. The block's FACING turns the
 * shell about the block centre, and worldFace maps each model face to where it lands so light and
 * shade follow world direction.
 */
package com.oblavan.client.render;

import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Draws a tier's overlay around a machine block, for a block entity or an item. The machine's level
 *  selects the tier, whose {@link EFMachineTextureCompositor composited} textures are drawn one per
 *  face, and the lit state swaps in the lit texture. */
public class EvolvingMachineRenderer implements BlockEntityRenderer<EvolvingMachineBlockEntity, EvolvingMachineRenderer.State> {
    /** How far past the 0–1 block each overlay face floats, so it does not z-fight the model underneath. */
    private static final float EXPAND = 0.002f;

    /**
     * The context is not kept; the renderer holds no state between frames.
     */
    public EvolvingMachineRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EvolvingMachineBlockEntity machine, State state, float tickProgress, Vec3 cameraPos,
            ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // The super call runs first because the loop below falls back to state.lightCoords when
        // the machine has no level.
        BlockEntityRenderer.super.extractRenderState(machine, state, tickProgress, cameraPos, breakProgress);
        state.kind = machine.kind();
        state.machineLevel = machine.machineLevel();
        state.blockState = machine.getBlockState();
        state.module = machine.energyModule();
        // Sample the light of each neighbouring block.
        BlockPos pos = machine.getBlockPos();
        Level level = machine.getLevel();
        for (Direction dir : Direction.values()) {
            // Indexed by get3DDataValue, so the array is in world directions (DOWN 0, UP 1, NORTH
            // 2, SOUTH 3, WEST 4, EAST 5), not model directions.
            state.faceLight[dir.get3DDataValue()] = level == null ? state.lightCoords
                    : LevelRenderer.getLightCoords(level, pos.relative(dir));
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Because the face array is non-null here, the fallback light of 0 is never read.
        renderOverlay(state.kind, state.machineLevel, state.blockState, state.module, poseStack, collector, state.faceLight,
                0, OverlayTexture.NO_OVERLAY);
    }

    /** Draws a tier's overlay around the model at the pose origin, every face with the same light. */
    public static void renderOverlay(EFMachineKind kind, int level, BlockState blockState, EFEnergyModule module,
            PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay) {
        // A null face array makes lightFor return light for every face.
        renderOverlay(kind, level, blockState, module, poseStack, collector, null, light, overlay);
    }

    private static void renderOverlay(EFMachineKind kind, int level, BlockState blockState, EFEnergyModule module,
            PoseStack poseStack, SubmitNodeCollector collector, int @Nullable [] faceLight, int fallbackLight, int overlay) {
        // With no tier for this kind and level, nothing is drawn.
        EFMachineTier tier = EFTierManager.tierClient(kind, level).orElse(null);
        if (tier == null) {
            return;
        }
        // lit is false for states without the LIT property, so they always get the unlit texture.
        boolean lit = blockState.hasProperty(AbstractFurnaceBlock.LIT) && blockState.getValue(AbstractFurnaceBlock.LIT);
        // A state without FACING is treated as NORTH, giving a rotation of 0.
        Direction blockFacing = blockState.hasProperty(AbstractFurnaceBlock.FACING)
                ? blockState.getValue(AbstractFurnaceBlock.FACING)
                : Direction.NORTH;
        // The block's facing maps to a Y-rotation about the block centre.
        float rotY = switch (blockFacing) {
            case SOUTH -> 180f;
            case EAST -> 270f;
            case WEST -> 90f;
            default -> 0f;
        };
        // Push and pop keep the rotation from leaking into the caller's pose, which the item
        // renderer reuses.
        poseStack.pushPose();
        poseStack.translate(0.5f, 0.5f, 0.5f);
        poseStack.mulPose(Axis.YP.rotationDegrees(rotY));
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        // With EXPAND at 0.002 the shell spans -0.002 to 1.002 on each axis.
        float min = -EXPAND;
        float max = 1.0f + EXPAND;
        for (Direction side : Direction.values()) {
            Identifier texture = EFMachineTextureCompositor.texture(kind, tier, side, lit, module);
            int light = lightFor(side, blockFacing, faceLight, fallbackLight);
            // The lambda runs later when the collector emits geometry, so it captures side, min,
            // max and light by value; each face is its own submission because each may use a
            // different texture.
            collector.submitCustomGeometry(poseStack, EFOverlayRenderType.offset(texture),
                    (pose, consumer) -> renderFace(pose, consumer, side, blockFacing, min, min, min, max, max, max, light));
        }
        poseStack.popPose();
    }

    /** The render state for the overlay; the packed light is read per face in {@link #extractRenderState}. */
    public static final class State extends BlockEntityRenderState {
        /**
         * Defaults hold until the first extractRenderState fills them.
         */
        public EFMachineKind kind = EFMachineKind.FURNACE;
        public int machineLevel = 1;
        public BlockState blockState;
        public EFEnergyModule module = EFEnergyModule.NONE;
        /** Packed light per world-space direction index (see {@link Direction#get3DDataValue()}). */
        public final int[] faceLight = new int[6];
    }

    /** The light of the block a model face looks at, or the single packed light when none is sampled. */
    private static int lightFor(Direction modelFace, Direction blockFacing, int @Nullable [] faceLight, int packedLight) {
        if (faceLight == null) {
            return packedLight;
        }
        // Example: block facing EAST, model NORTH face: worldFace gives EAST, so faceLight[5] is
        // used.
        return faceLight[worldFace(modelFace, blockFacing).get3DDataValue()];
    }

    /** The world-space direction a model-space face ends up on once {@code blockFacing} Y-rotates in. */
    private static Direction worldFace(Direction modelFace, Direction blockFacing) {
        // A rotation about Y leaves UP and DOWN in place.
        if (modelFace.getAxis() == Direction.Axis.Y) {
            return modelFace;
        }
        // One clockwise turn per 90° of rotY, so EAST (270°) gives 1 turn and the model NORTH face
        // lands on EAST, matching the pose rotation.
        int turns = switch (blockFacing) {
            case SOUTH -> 2;
            case EAST -> 1;
            case WEST -> 3;
            default -> 0;
        };
        Direction face = modelFace;
        for (int i = 0; i < turns; i++) {
            face = face.getClockWise();
        }
        return face;
    }

    /** The per-face directional shade (down 0.5, up 1.0, sides 0.8/0.6) as a vertex grey. */
    private static int faceShade(Direction face) {
        // Worked values: 1.0×255 = 255, 0.8 gives 204, 0.6 gives 153, 0.5 gives 127.5, which
        // rounds to 128.
        return Math.round((switch (face) {
            case UP -> 1.0f;
            case SOUTH, NORTH -> 0.8f;
            case WEST, EAST -> 0.6f;
            case DOWN -> 0.5f;
        }) * 255f);
    }

    private static void renderFace(PoseStack.Pose pose, VertexConsumer consumer, Direction dir, Direction blockFacing,
            float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int light) {
        // Shade by the world direction the face ends up on.
        int shade = faceShade(worldFace(dir, blockFacing));
        // Each case emits four corners ordered top-left, bottom-left, bottom-right, top-right with
        // UV (0,0), (0,1), (1,1), (1,0), so v runs down the face and each face shows the whole
        // texture once.
        switch (dir) {
            case SOUTH:
                vertex(pose, consumer, minX, maxY, maxZ, 0, 0, light, shade);
                vertex(pose, consumer, minX, minY, maxZ, 0, 1, light, shade);
                vertex(pose, consumer, maxX, minY, maxZ, 1, 1, light, shade);
                vertex(pose, consumer, maxX, maxY, maxZ, 1, 0, light, shade);
                break;
            case WEST:
                vertex(pose, consumer, minX, maxY, minZ, 0, 0, light, shade);
                vertex(pose, consumer, minX, minY, minZ, 0, 1, light, shade);
                vertex(pose, consumer, minX, minY, maxZ, 1, 1, light, shade);
                vertex(pose, consumer, minX, maxY, maxZ, 1, 0, light, shade);
                break;
            case EAST:
                vertex(pose, consumer, maxX, maxY, maxZ, 0, 0, light, shade);
                vertex(pose, consumer, maxX, minY, maxZ, 0, 1, light, shade);
                vertex(pose, consumer, maxX, minY, minZ, 1, 1, light, shade);
                vertex(pose, consumer, maxX, maxY, minZ, 1, 0, light, shade);
                break;
            case DOWN:
                vertex(pose, consumer, minX, minY, maxZ, 0, 0, light, shade);
                vertex(pose, consumer, minX, minY, minZ, 0, 1, light, shade);
                vertex(pose, consumer, maxX, minY, minZ, 1, 1, light, shade);
                vertex(pose, consumer, maxX, minY, maxZ, 1, 0, light, shade);
                break;
            case UP:
                vertex(pose, consumer, minX, maxY, minZ, 0, 0, light, shade);
                vertex(pose, consumer, minX, maxY, maxZ, 0, 1, light, shade);
                vertex(pose, consumer, maxX, maxY, maxZ, 1, 1, light, shade);
                vertex(pose, consumer, maxX, maxY, minZ, 1, 0, light, shade);
                break;
            case NORTH:
                vertex(pose, consumer, maxX, maxY, minZ, 0, 0, light, shade);
                vertex(pose, consumer, maxX, minY, minZ, 0, 1, light, shade);
                vertex(pose, consumer, minX, minY, minZ, 1, 1, light, shade);
                vertex(pose, consumer, minX, maxY, minZ, 1, 0, light, shade);
                break;
        }
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float u, float v,
            int light, int shade) {
        // Alpha is always 255; the shade grey tints r, g and b equally, so it darkens the texture
        // without changing its hue.
        consumer.addVertex(pose, x, y, z).setColor(shade, shade, shade, 255).setUv(u, v).setLight(light);
    }
}
