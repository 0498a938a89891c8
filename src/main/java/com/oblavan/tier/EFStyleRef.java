/*
 * Points a tier's skin at a block id and a texture face; the face defaults to SIDE when data omits
 * it.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Référence au skin du tier : bloc source et côté texturé.
 */
public record EFStyleRef(Identifier blockId, EFTextureFace texture) {
    public static final Codec<EFStyleRef> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Identifier.CODEC.fieldOf("block").forGetter(EFStyleRef::blockId),
                    EFTextureFace.CODEC.optionalFieldOf("texture", EFTextureFace.SIDE).forGetter(EFStyleRef::texture)
            ).apply(instance, EFStyleRef::new));

    public Block block() {
        // Resolves the id in the block registry on each call. An unknown id yields air rather than
        // an error, so bad style data is not reported here.
        return BuiltInRegistries.BLOCK.get(blockId).map(Holder::value).orElse(Blocks.AIR);
    }
}
