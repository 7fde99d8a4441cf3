// Stand-in for Minecraft's Gui: counts the client ticks the in-game GUI has run.
package net.minecraft.client.gui;

public class Gui {
    private int tickCount;

    public void tick() {
        tickCount++;
    }

    public int getGuiTicks() {
        return tickCount;
    }
}
