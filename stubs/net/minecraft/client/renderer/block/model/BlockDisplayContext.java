// Stand-in for Minecraft's BlockDisplayContext: where a block model is shown.
package net.minecraft.client.renderer.block.model;

public record BlockDisplayContext() {
    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
