// Stand-in for net.minecraft.client.gui.Gui (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.gui;


public class Gui {
    protected Gui() { }
    public int getGuiTicks() { throw new UnsupportedOperationException("stand-in"); }
}
