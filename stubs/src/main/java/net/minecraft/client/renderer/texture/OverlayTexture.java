// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.texture;


public class OverlayTexture {
    protected OverlayTexture() { }
    public static int f_118083_;
}
