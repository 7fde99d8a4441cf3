// Stand-in for Minecraft's GameRenderer: keeps the post effect (shader) currently loaded.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import standin.Out;

public class GameRenderer {
    private ResourceLocation postEffect;

    public void loadEffect(ResourceLocation effect) {
        postEffect = effect;
        Out.print("shader", effect.toString());
    }

    public void shutdownEffect() {
        if (postEffect != null) {
            postEffect = null;
            Out.print("shader", "cleared");
        }
    }
}
