// Stand-in for net.minecraft.client.renderer.MultiBufferSource (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    default VertexConsumer m_6299_(RenderType p0) { throw new UnsupportedOperationException("stand-in"); }
}
