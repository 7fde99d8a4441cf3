// Stand-in for Minecraft's Screen: the open screen the overlays check for (the stand-in client never opens one).
package net.minecraft.client.gui.screens;

public class Screen {
    protected Screen() {
    }
}
