// Stand-in for com.mojang.blaze3d.systems.RenderSystem (the game/library is served by no registry): members the mod calls.
package com.mojang.blaze3d.systems;


public class RenderSystem {
    protected RenderSystem() { }
    public static void disableBlend() { }
    public static void enableBlend() { }
    public static void setShaderColor(float p0, float p1, float p2, float p3) { }
}
