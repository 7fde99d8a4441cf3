// Stand-in for net.minecraftforge.eventbus.api.Event (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.eventbus.api;


public class Event {
    protected Event() { }
    public void setCanceled(boolean p0) { }
}
