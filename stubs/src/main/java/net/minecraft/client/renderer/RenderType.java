// Stand-in for net.minecraft.client.renderer.RenderType (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType {
    protected RenderType() { }
    public static RenderType m_110458_(ResourceLocation p0) { throw new UnsupportedOperationException("stand-in"); }
    public static RenderType m_110473_(ResourceLocation p0) { throw new UnsupportedOperationException("stand-in"); }
    public static RenderType m_110488_(ResourceLocation p0) { throw new UnsupportedOperationException("stand-in"); }
}
