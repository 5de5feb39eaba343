// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: a box is its two corners.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    public static void addChainedFilledBoxVertices(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
            double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        // Minecraft emits the vertices of every face; this stub adds only the two corners.
        consumer.addVertex(poseStack.last(), (float) minX, (float) minY, (float) minZ).setColor(red, green, blue, alpha);
        consumer.addVertex(poseStack.last(), (float) maxX, (float) maxY, (float) maxZ).setColor(red, green, blue, alpha);
    }
}
