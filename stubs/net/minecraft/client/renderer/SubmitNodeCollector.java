// Stand-in for Minecraft's SubmitNodeCollector: records what renderers submit (block models, and custom geometry
// with its texture and vertices in model space after the pose).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.jetbrains.annotations.Nullable;

public class SubmitNodeCollector {
    public final List<Submission> submissions = new ArrayList<>();

    /**
     * Runs the renderer at once and keeps its vertices, already moved by the pose, with the
     * texture; Minecraft's collector queues the renderer to draw later instead.
     */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        renderer.render(poseStack.last(), new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                vertices.add(new Vertex(pose.pose().transformPosition(new Vector3f(x, y, z))));
                return this;
            }

            @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { vertices.getLast().color = red << 16 | green << 8 | blue | alpha << 24; return this; }

            @Override public VertexConsumer setUv(float u, float v) { vertices.getLast().u = u; vertices.getLast().v = v; return this; }

            @Override public VertexConsumer setLight(int packedLight) { vertices.getLast().light = packedLight; return this; }
        });
        submissions.add(new Submission(null, renderType.texture(), vertices));
    }

    /** A block model, by its model id (and rotation). */
    public void submitBlockModel(PoseStack poseStack, String model, int light, int overlay) {
        // Keeps only the model id and ignores the pose, light and overlay, which Minecraft draws
        // the model with.
        submissions.add(new Submission(model, null, List.of()));
    }

    public record Submission(@Nullable String blockModel, @Nullable Identifier texture, List<Vertex> vertices) {}

    public static final class Vertex {
        public final Vector3f position;
        public float u;
        public float v;
        public int color;
        public int light;

        Vertex(Vector3f position) { this.position = position; }
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
