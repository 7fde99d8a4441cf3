// Stand-in for net.minecraftforge.client.event.ViewportEvent (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    protected ViewportEvent() { }
    public static class ComputeFogColor {
        protected ComputeFogColor() { }
        public void setBlue(float p0) { }
        public void setGreen(float p0) { }
        public void setRed(float p0) { }
    }
    public static class RenderFog extends ViewportEvent {
        protected RenderFog() { }
        public void setFarPlaneDistance(float p0) { }
        public void setNearPlaneDistance(float p0) { }
    }
}
