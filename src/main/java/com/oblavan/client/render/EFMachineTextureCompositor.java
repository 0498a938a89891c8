/*
 * Builds 16x16 dynamic textures for machine faces by layering energy-module front art and then
 * painting a tier's style-block texture over a per-kind border mask, registering each result with
 * the texture manager. texture() first derives the current animation frame from game time, so the
 * cache key changes as the animation advances and each frame is composed and registered once.
 * Frame counts per source image are cached separately, and clear() empties both caches after
 * releasing every registered texture. Brewing stand bases follow a parallel path, taking colour
 * from the style and alpha from the vanilla base texture.
 */
package com.oblavan.client.render;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFStyleRef;
import com.oblavan.tier.EFTextureFace;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** Composes generated face textures for machine tiers. */
public final class EFMachineTextureCompositor {
    /**
     * Composition key to registered dynamic texture id; because the frame index is part of every
     * key, each animation frame seen gets its own registered texture until clear() runs.
     */
    private static final Map<String, Identifier> CACHE = new ConcurrentHashMap<>();
    /**
     * Number of 16-row frames in a vertical image strip, keyed by the overlay identifier or by
     * "brewing/<level>/<block id>" for brewing styles.
     */
    private static final Map<String, Integer> FRAME_COUNTS = new ConcurrentHashMap<>();
    private static final int GRID = 16;

    private EFMachineTextureCompositor() {
    }

    /**
     * The key holds kind id, tier level, face name, lit flag, module name and frame, so for
     * example frame 3 and frame 4 of the same face map to two separate cached textures.
     */
    public static Identifier texture(EFMachineKind kind, EFMachineTier tier, Direction face, boolean lit, EFEnergyModule module) {
        int frame = moduleFrameIndex(kind, face, module, lit);
        String key = kind.id() + "/" + tier.level() + "/" + face.getSerializedName() + "/" + lit + "/" + module.getSerializedName() + "/" + frame + "/overlay";
        return CACHE.computeIfAbsent(key, ignored -> compose(kind, tier, face, lit, module, frame, key));
    }

    /**
     * Each cached id is released from the texture manager before the map is emptied; frame counts
     * are reset too, so the next lookup re-reads image heights.
     */
    public static void clear() {
        Minecraft minecraft = Minecraft.getInstance();
        CACHE.values().forEach(id -> minecraft.getTextureManager().release(id));
        CACHE.clear();
        FRAME_COUNTS.clear();
    }

    /**
     * The module overlay is drawn first and the style second, so style border pixels overwrite
     * overlay pixels; on IOException the vanilla white texture id is returned and cached under the
     * key like a success.
     */
    private static Identifier compose(EFMachineKind kind, EFMachineTier tier, Direction face, boolean lit, EFEnergyModule module, int frame, String key) {
        Identifier id = EFConstants.id("dynamic/" + key);
        Minecraft minecraft = Minecraft.getInstance();
        ResourceManager resources = minecraft.getResourceManager();
        try (NativeImage style = loadStyle(resources, tier.style(), face)) {
            // The third argument zero-fills the image, so any pixel no layer writes stays fully
            // transparent.
            NativeImage result = new NativeImage(GRID, GRID, true);
            applyModuleOverlay(result, resources, kind, face, module, lit, frame);
            if (style != null) {
                applyStyle(result, style, kind, face);
            }
            // The result image is handed to the DynamicTexture and is not closed here.
            DynamicTexture texture = new DynamicTexture(() -> EFConstants.MOD_ID, result);
            minecraft.getTextureManager().register(id, texture);
            return id;
        } catch (IOException e) {
            return Identifier.withDefaultNamespace("textures/misc/white.png");
        }
    }

    /**
     * Mask of the 16x16 positions that take the style colour: furnaces and blast furnaces use the
     * full one-pixel frame (60 pixels), smokers use smokerBorder, and brewing stands use none
     * because brewingBase styles them. A switch expression with no default must cover every enum
     * constant, so a new kind will not compile until it is added here.
     */
    static boolean isStylePixel(EFMachineKind kind, Direction face, int px, int py) {
        return switch (kind) {
            case FURNACE, BLAST_FURNACE -> px == 0 || py == 0 || px == 15 || py == 15;
            case SMOKER -> smokerBorder(face, px, py);
            case BREWING_STAND -> false;
        };
    }

    /**
     * Side faces get only rows 0 and 15 across columns 2..13 (12 pixels each); top and bottom
     * faces also get columns 0 and 15 across rows 2..13, leaving the corners unstyled.
     */
    private static boolean smokerBorder(Direction face, int px, int py) {
        boolean topBar = py == 0 && px >= 2 && px <= 13;
        boolean bottomBar = py == 15 && px >= 2 && px <= 13;
        if (face.getAxis() != Direction.Axis.Y) {
            return topBar || bottomBar;
        }
        boolean leftBar = px == 0 && py >= 2 && py <= 13;
        boolean rightBar = px == GRID - 1 && py >= 2 && py <= 13;
        return topBar || bottomBar || leftBar || rightBar;
    }

    /**
     * Electric and lit draws three layers: the vanilla unlit front forced opaque as a full base,
     * then the unlit electric front, then the current frame of the lit electric front. Every other
     * case draws a single layer at the chosen frame.
     */
    private static void applyModuleOverlay(NativeImage dest, ResourceManager resources, EFMachineKind kind, Direction face, EFEnergyModule module, boolean lit, int frame) {
        if (!usesModuleOverlay(kind, face, module)) {
            return;
        }
        boolean flipX = false;
        if (module == EFEnergyModule.ELECTRIC && lit) {
            applyPng(dest, resources, kind.vanillaFrontOffPng(), 0, true, flipX);
            applyPng(dest, resources, moduleFront(kind, module, false), 0, false, flipX);
            applyPng(dest, resources, moduleFront(kind, module, true), frame, false, flipX);
            return;
        }
        applyPng(dest, resources, moduleFront(kind, module, lit), frame, false, flipX);
    }

    /**
     * Copies one frame from a vertical strip into dest. With copyOpaqueBase every pixel is forced
     * to alpha 255. Otherwise pixels with alpha 0 are skipped, and pixels with any other alpha
     * replace dest without blending. A missing resource or a read failure leaves dest unchanged.
     */
    private static void applyPng(NativeImage dest, ResourceManager resources, Identifier png, int frame, boolean copyOpaqueBase, boolean flipX) {
        try (NativeImage overlay = load(resources, png)) {
            if (overlay == null) {
                return;
            }
            // Clamps to the last full frame: a 16x48 strip at frame 5 gives min(32, 80) = 32.
            int srcY = Math.min(Math.max(0, overlay.getHeight() - GRID), frame * GRID);
            int width = Math.min(GRID, overlay.getWidth());
            // For images shorter than 16 rows fewer rows are copied: a 16x8 image gives srcY 0 and
            // height 8.
            int height = Math.min(GRID, overlay.getHeight() - srcY);
            for (int py = 0; py < height; py++) {
                for (int px = 0; px < width; px++) {
                    int pixel = overlay.getPixel(px, srcY + py);
                    if (copyOpaqueBase) {
                        pixel |= 0xFF000000;
                    } else if (((pixel >> 24) & 0xFF) == 0) {
                        continue;
                    }
                    int destX = flipX ? (width - 1 - px) : px;
                    dest.setPixel(destX, py, pixel);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns 0 when no overlay applies, so the key stays stable. Otherwise frame = (gameTime /
     * frametime) % frames. With time 100, frametime 4 and 3 frames this gives 25 % 3 = 1. The
     * frame count is height / 16, computed once per image, and is 1 when the image is missing, at
     * most 16 rows tall, or unreadable.
     */
    private static int moduleFrameIndex(EFMachineKind kind, Direction face, EFEnergyModule module, boolean lit) {
        if (!usesModuleOverlay(kind, face, module)) {
            return 0;
        }
        Identifier png = moduleFront(kind, module, lit);
        String cacheKey = png.toString();
        int frames = FRAME_COUNTS.computeIfAbsent(cacheKey, ignored -> {
            try (NativeImage overlay = load(Minecraft.getInstance().getResourceManager(), png)) {
                if (overlay == null || overlay.getHeight() <= GRID) {
                    return 1;
                }
                return Math.max(1, overlay.getHeight() / GRID);
            } catch (IOException e) {
                return 1;
            }
        });
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level, time is 0 and the frame is always 0.
        long time = minecraft.level != null ? minecraft.level.getGameTime() : 0L;
        return (int) ((time / Math.max(1, moduleFrametime(png)) % Math.max(1, frames)));
    }

    /**
     * Reads animation.frametime from the "<png path>.mcmeta" file beside the image and clamps it
     * to at least 1. A missing file, a missing field, or any read or parse exception gives 1.
     */
    private static int moduleFrametime(Identifier png) {
        Identifier mcmeta = Identifier.fromNamespaceAndPath(png.getNamespace(), png.getPath() + ".mcmeta");
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(mcmeta);
        if (resource.isEmpty()) {
            return 1;
        }
        try (BufferedReader reader = resource.get().openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("animation") && json.getAsJsonObject("animation").has("frametime")) {
                return Math.max(1, json.getAsJsonObject("animation").get("frametime").getAsInt());
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Overlays apply only to the north face with an installed module; the generator module applies
     * only to furnaces, and other modules apply to any cooking kind.
     */
    private static boolean usesModuleOverlay(EFMachineKind kind, Direction face, EFEnergyModule module) {
        return face == Direction.NORTH && module.installed() && (module == EFEnergyModule.GENERATOR ? kind == EFMachineKind.FURNACE : kind.isCooking());
    }

    /**
     * The generator uses one texture shared by all kinds, while other modules use a per-kind
     * electric front; "_on" is appended when lit.
     */
    private static Identifier moduleFront(EFMachineKind kind, EFEnergyModule module, boolean lit) {
        String suffix = lit ? "_on" : "";
        if (module == EFEnergyModule.GENERATOR) {
            return EFConstants.id("textures/block/generator_front" + suffix + ".png");
        }
        return EFConstants.id("textures/block/" + kind.id() + "_electric_front" + suffix + ".png");
    }

    /**
     * Nearest-neighbour scaling onto masked pixels, forced opaque. Rows are scaled by min(width,
     * height), so for a tall animated strip only the top square is sampled: for 16x64, sy = py.
     */
    private static void applyStyle(NativeImage dest, NativeImage style, EFMachineKind kind, Direction face) {
        for (int py = 0; py < GRID; py++) {
            for (int px = 0; px < GRID; px++) {
                if (isStylePixel(kind, face, px, py)) {
                    int sx = Math.min(style.getWidth() - 1, px * style.getWidth() / GRID);
                    int sy = Math.min(style.getHeight() - 1, py * Math.min(style.getWidth(), style.getHeight()) / GRID);
                    dest.setPixel(px, py, style.getPixel(sx, sy) | 0xFF000000);
                }
            }
        }
    }

    // Brewing stand

    public static Identifier brewingBase(EFMachineTier tier) {
        // The key includes the current frame index, so animated styles register one base texture
        // per frame.
        String key = "brewing_stand/base/" + tier.level() + "/" + frameIndex(tier);
        return CACHE.computeIfAbsent(key, ignored -> composeBrewingBase(tier, key));
    }

    /**
     * Uses the same scheme as moduleFrameIndex but reads the style texture loaded for the north
     * face; the frame count is keyed by tier level and style block id.
     */
    private static int frameIndex(EFMachineTier tier) {
        int frames = FRAME_COUNTS.computeIfAbsent("brewing/" + tier.level() + "/" + tier.style().blockId(), ignored -> {
            try (NativeImage style = loadStyle(Minecraft.getInstance().getResourceManager(), tier.style(), Direction.NORTH)) {
                if (style == null || style.getHeight() <= GRID) {
                    return 1;
                }
                return Math.max(1, style.getHeight() / GRID);
            } catch (IOException e) {
                return 1;
            }
        });
        Minecraft minecraft = Minecraft.getInstance();
        long time = minecraft.level != null ? minecraft.level.getGameTime() : 0L;
        return (int) ((time / Math.max(1, frametime(tier)) % Math.max(1, frames)));
    }

    /**
     * Reads the mcmeta of the plain "textures/block/<path>.png" even when loadStyle found a
     * suffixed texture; any failure gives 1.
     */
    private static int frametime(EFMachineTier tier) {
        Identifier blockId = tier.style().blockId();
        Identifier mcmeta = Identifier.fromNamespaceAndPath(blockId.getNamespace(), "textures/block/" + blockId.getPath() + ".png.mcmeta");
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(mcmeta);
        if (resource.isEmpty()) {
            return 1;
        }
        try (BufferedReader reader = resource.get().openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("animation") && json.getAsJsonObject("animation").has("frametime")) {
                return Math.max(1, json.getAsJsonObject("animation").get("frametime").getAsInt());
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Each output pixel takes its RGB from the current style frame and its alpha from the vanilla
     * brewing stand base, giving the base's shape in the style's colours. If either image is
     * missing the result stays transparent but is still registered. On IOException the vanilla
     * base id is returned and cached.
     */
    private static Identifier composeBrewingBase(EFMachineTier tier, String key) {
        Identifier id = EFConstants.id("dynamic/" + key);
        Minecraft minecraft = Minecraft.getInstance();
        ResourceManager resources = minecraft.getResourceManager();
        try (NativeImage base = load(resources, Identifier.withDefaultNamespace("textures/block/brewing_stand_base.png"));
             NativeImage style = loadStyle(resources, tier.style(), Direction.NORTH)) {
            NativeImage result = new NativeImage(GRID, GRID, true);
            if (base != null && style != null) {
                // The frame is re-derived from the current game time.
                int frame = frameIndex(tier);
                int styleY = Math.min(Math.max(0, style.getHeight() - GRID), frame * GRID);
                for (int py = 0; py < GRID; py++) {
                    for (int px = 0; px < GRID; px++) {
                        int basePixel = base.getPixel(px, py);
                        int alpha = (basePixel >> 24) & 0xFF;
                        if (alpha == 0) {
                            result.setPixel(px, py, 0);
                            continue;
                        }
                        int sx = Math.min(style.getWidth() - 1, px * style.getWidth() / GRID);
                        // Rows inside the chosen frame are scaled by min(16, height) / 16: a style
                        // 16 or more rows tall reads row py, while an 8-row style reads py / 2.
                        int sy = Math.min(style.getHeight() - 1, styleY + py * Math.min(GRID, style.getHeight()) / GRID);
                        int stylePixel = style.getPixel(sx, sy);
                        result.setPixel(px, py, (stylePixel & 0x00FFFFFF) | (alpha << 24));
                    }
                }
            }
            DynamicTexture texture = new DynamicTexture(() -> EFConstants.MOD_ID, result);
            minecraft.getTextureManager().register(id, texture);
            return id;
        } catch (IOException e) {
            return Identifier.withDefaultNamespace("textures/block/brewing_stand_base.png");
        }
    }

    /**
     * First tries "<path>_<name>.png", where name is "side" for SIDE and otherwise the face's
     * serialized name, then falls back to "<path>.png"; returns null if neither exists.
     */
    private static NativeImage loadStyle(ResourceManager resources, EFStyleRef style, Direction face) throws IOException {
        EFTextureFace requested = style.texture();
        String name = requested == EFTextureFace.SIDE ? "side" : requested.getSerializedName();
        Identifier guessed = Identifier.fromNamespaceAndPath(style.blockId().getNamespace(), "textures/block/" + style.blockId().getPath() + "_" + name + ".png");
        NativeImage sided = load(resources, guessed);
        if (sided != null) {
            return sided;
        }
        return load(resources, Identifier.fromNamespaceAndPath(style.blockId().getNamespace(), "textures/block/" + style.blockId().getPath() + ".png"));
    }

    /**
     * Returns null only when the resource is absent; read errors propagate as IOException. Callers
     * close the returned image themselves.
     */
    private static NativeImage load(ResourceManager resources, Identifier id) throws IOException {
        Optional<Resource> optional = resources.getResource(id);
        if (optional.isEmpty()) {
            return null;
        }
        try (InputStream stream = optional.get().open()) {
            return NativeImage.read(stream);
        }
    }
}
