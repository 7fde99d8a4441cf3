// Stand-in for net.minecraftforge.client.event.RenderGuiOverlayEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

public class RenderGuiOverlayEvent {
    protected RenderGuiOverlayEvent() { }
    public GuiGraphics getGuiGraphics() { throw new UnsupportedOperationException("stand-in"); }
    public static class Post extends RenderGuiOverlayEvent {
        protected Post() { }
    }
    public static class Pre extends RenderGuiOverlayEvent {
        protected Pre() { }
    }
}
