// Stand-in for net.minecraft.client.model.geom.ModelPart (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelPart {
    protected ModelPart() { }
    public float f_104200_;
    public float f_104201_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_;
    public void m_104299_(PoseStack p0) { }
    public ModelPart m_171324_(String p0) { throw new UnsupportedOperationException("stand-in"); }
}
