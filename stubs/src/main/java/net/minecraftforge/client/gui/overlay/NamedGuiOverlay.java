// Stand-in for Forge's NamedGuiOverlay: one overlay of the in-game GUI.
package net.minecraftforge.client.gui.overlay;

public final class NamedGuiOverlay {
    NamedGuiOverlay() {
    }
}
