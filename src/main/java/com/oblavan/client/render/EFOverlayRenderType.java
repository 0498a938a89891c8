/*
 * Memoizes one cutout-block render type per texture id, in a flat variant and a view-offset
 * layered variant.
 */
package com.oblavan.client.render;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/** Memoized cutout overlay render types for dynamic textures. */
public final class EFOverlayRenderType {
    /**
     * Memoized, so each id builds its RenderType once and returns the same instance afterwards;
     * both maps grow with every distinct id, including per-frame dynamic ids.
     */
    private static final Function<Identifier, RenderType> FLUSH = Util.memoize(texture -> create(texture));
    private static final Function<Identifier, RenderType> OFFSET = Util.memoize(texture -> create(texture, LayeringTransform.VIEW_OFFSET_Z_LAYERING));

    private EFOverlayRenderType() {
    }

    public static RenderType flush(Identifier texture) {
        return FLUSH.apply(texture);
    }

    public static RenderType offset(Identifier texture) {
        return OFFSET.apply(texture);
    }

    private static RenderType create(Identifier texture) {
        return create(texture, LayeringTransform.NO_LAYERING);
    }

    /**
     * All variants share the name "oblavan_overlay" and differ only in bound texture and layering;
     * the texture is bound to Sampler0 with the lightmap enabled.
     */
    private static RenderType create(Identifier texture, LayeringTransform layering) {
        return RenderType.create(
                "oblavan_overlay",
                RenderSetup.builder(RenderPipelines.CUTOUT_BLOCK)
                        .withTexture("Sampler0", texture)
                        .useLightmap()
                        .setLayeringTransform(layering)
                        .createRenderSetup());
    }
}
