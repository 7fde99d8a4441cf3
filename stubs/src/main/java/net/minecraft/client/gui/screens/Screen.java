// Stand-in for net.minecraft.client.gui.screens.Screen (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.gui.screens;


public class Screen {
    protected Screen() { }
}
