/*
 * Draws a machine item as its placed block by resolving the block model for the item's machine
 * kind in a fixed state and submitting it, then adding a kind-specific layer on top. Brewing
 * stands get the stand base drawing; every other kind gets the tier overlay, chosen by the level
 * and energy module read from the stack. The nested Unbaked record is the codec-registered entry
 * that bakes a fresh renderer. extractArgument hands the whole stack through, so submit can read
 * kind, level and module from it.
 */
package com.oblavan.client.render;

import com.oblavan.machine.EvolvingMachineItem;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFMachineKind;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.Brightness;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** The composed block on a tier's item. */
public class EvolvingMachineItemRenderer implements SpecialModelRenderer<ItemStack> {
    /**
     * MIN and MAX are the unit-cube corners reported by getExtents, matching the 0–1 model space
     * the block is drawn in.
     */
    private static final Vector3fc MIN = new Vector3f(0, 0, 0);
    private static final Vector3fc MAX = new Vector3f(1, 1, 1);

    @Override
    public ItemStack extractArgument(ItemStack stack) {
        return stack;
    }

    @Override
    public void submit(ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay,
            boolean hasFoil, int outlineColor) {
        // Stacks of any other item draw nothing, since no machine kind can be read from them.
        if (!(stack.getItem() instanceof EvolvingMachineItem machineItem)) {
            return;
        }
        EFMachineKind kind = machineItem.kind();
        // Brewing stands use their default state with no FACING. Other kinds are pinned to NORTH,
        // which renderOverlay maps to a rotation of 0, so the overlay lines up with the unrotated
        // model.
        BlockState placedState = kind == EFMachineKind.BREWING_STAND
                ? EFBlocks.block(kind).defaultBlockState()
                : EFBlocks.block(kind).defaultBlockState().setValue(AbstractFurnaceBlock.FACING, Direction.NORTH);

        BlockModelRenderState base = new BlockModelRenderState();
        Minecraft.getInstance().getBlockModelResolver().update(base, placedState, BlockDisplayContext.create());
        // An overlay argument of 0 is swapped for NO_OVERLAY, and the same pair of overlay and
        // light values reaches both the base model and the layer drawn on it.
        int overlayCoords = overlay == 0 ? OverlayTexture.NO_OVERLAY : overlay;
        // A packed light of 0 falls back to full brightness.
        int lightCoords = light == 0 ? Brightness.FULL_BRIGHT.pack() : light;
        // The base is submitted first so the layer submitted after it is drawn over the same pose.
        base.submit(poseStack, collector, lightCoords, overlayCoords, outlineColor);
        // Brewing stands return here and never reach the tier overlay path.
        if (kind == EFMachineKind.BREWING_STAND) {
            EvolvingBrewingStandRenderer.renderBase(EvolvingMachineItem.levelOf(stack), poseStack, collector, lightCoords,
                    overlayCoords);
            return;
        }
        // Uses the public overload, so all six overlay faces share lightCoords instead of sampling
        // neighbours.
        EvolvingMachineRenderer.renderOverlay(kind, EvolvingMachineItem.levelOf(stack), placedState,
                EvolvingMachineItem.moduleOf(stack), poseStack, collector, lightCoords, overlayCoords);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        output.accept(MIN);
        output.accept(MAX);
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<ItemStack> {
        /**
         * A unit codec has no fields, so decoding always yields a new empty Unbaked.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<ItemStack> bake(SpecialModelRenderer.BakingContext context) {
            // Each bake builds a new renderer; it holds no per-instance state beyond the shared
            // extent constants.
            return new EvolvingMachineItemRenderer();
        }
    }
}
