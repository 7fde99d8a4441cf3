// Stand-in for net.minecraft.client.gui.GuiGraphics (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    protected GuiGraphics() { }
    public void blit(ResourceLocation p0, int p1, int p2, int p3, float p4, float p5, int p6, int p7, int p8, int p9) { }
    public void blit(ResourceLocation p0, int p1, int p2, int p3, int p4, float p5, float p6, int p7, int p8, int p9, int p10) { }
    public int drawString(Font p0, Component p1, int p2, int p3, int p4, boolean p5) { throw new UnsupportedOperationException("stand-in"); }
    public void fill(int p0, int p1, int p2, int p3, int p4) { }
    public int m_280056_(Font p0, String p1, int p2, int p3, int p4, boolean p5) { throw new UnsupportedOperationException("stand-in"); }
    public PoseStack m_280168_() { throw new UnsupportedOperationException("stand-in"); }
    public void m_280398_(ResourceLocation p0, int p1, int p2, int p3, float p4, float p5, int p6, int p7, int p8, int p9) { }
    public void m_280509_(int p0, int p1, int p2, int p3, int p4) { }
    public int m_280614_(Font p0, Component p1, int p2, int p3, int p4, boolean p5) { throw new UnsupportedOperationException("stand-in"); }
    public PoseStack pose() { throw new UnsupportedOperationException("stand-in"); }
}
