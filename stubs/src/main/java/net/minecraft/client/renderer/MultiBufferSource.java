// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Buffers by render type; ending a batch writes one line of what the type drew. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return builders.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder builder = builders.remove(renderType);
            if (builder != null && builder.vertexCount() > 0) drawn.add(renderType + ": " + builder.describe());
        }

        public void endBatch() {
            for (RenderType type : new ArrayList<>(builders.keySet())) endBatch(type);
        }

        /** The lines drawn since the last call, then forgets them. */
        public List<String> takeDrawn() {
            List<String> out = new ArrayList<>(drawn);
            drawn.clear();
            return out;
        }
    }
}
