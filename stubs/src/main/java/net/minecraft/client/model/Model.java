// Stand-in for net.minecraft.client.model.Model (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class Model {
    protected Model() { }
    public void m_7695_(PoseStack p0, VertexConsumer p1, int p2, int p3, float p4, float p5, float p6, float p7) { }
}
