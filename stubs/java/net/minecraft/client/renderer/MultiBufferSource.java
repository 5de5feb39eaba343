// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource; a batch's vertices stay readable until the next frame starts.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType type) { return builders.computeIfAbsent(type, t -> new BufferBuilder()); }

        public void endBatch(RenderType type) {
        }
    }
}
