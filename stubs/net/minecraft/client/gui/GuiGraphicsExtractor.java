// Stand-in for Minecraft's GuiGraphicsExtractor: records every draw call of a frame (sprite or texture id, text as its
// resolved string, position after the pose's translation) so that a screen can be printed and read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final List<Draw> draws = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() { return pose; }

    private void record(String kind, String what, int x, int y, int width, int height) {
        draws.add(new Draw(kind, what, x + Math.round(pose.m20()), y + Math.round(pose.m21()), width, height));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        record("texture", texture.toString(), x, y, width, height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite", sprite.toString(), x, y, width, height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v, int x, int y,
            int width, int height) {
        record("sprite", sprite.toString(), x, y, width, height);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), x, y, font.width(text), font.lineHeight);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", String.format("#%08X", color), x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The end colour is dropped here, so the gradient is recorded as a flat fill of colorFrom,
     * whereas Minecraft blends from colorFrom at the top to colorTo at the bottom.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { fill(x1, y1, x2, y2, colorFrom); }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item", BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getHoverName().getString() + "\"", x, y, 16, 16);
        }
    }

    /**
     * Only the stack count is recorded in this stub; Minecraft also draws the durability bar and
     * cooldown overlay here.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) record("text", String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0, 0);
    }

    public void setTooltipForNextFrame(Font font, List<? extends Component> lines, Optional<?> image, int x, int y) {
        record("tooltip", String.join("\n", lines.stream().map(Component::getString).toList()), x, y, 0, 0);
    }

    public List<Draw> draws(String kind) { return draws.stream().filter(d -> d.kind().equals(kind)).toList(); }

    @Override
    public String toString() { return String.join("\n", draws.stream().map(Draw::toString).toList()); }

    public record Draw(String kind, String what, int x, int y, int width, int height) {
        @Override
        public String toString() { return kind + " " + what.replace("\n", " / ") + " @" + x + "," + y + " " + width + "x" + height; }
    }
}
