// Stand-in for net.minecraft.client.renderer.GameRenderer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    protected GameRenderer() { }
    public void loadEffect(ResourceLocation p0) { }
    public void shutdownEffect() { }
}
