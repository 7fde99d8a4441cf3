// Stand-in for Forge's VanillaGuiOverlay: the HUD overlays the in-game GUI draws each frame, in drawing order (the stand-in paints nothing of its own for them).
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    VIGNETTE, HOTBAR, CROSSHAIR, PLAYER_HEALTH, FOOD_LEVEL, EXPERIENCE_BAR, CHAT_PANEL, PLAYER_LIST;

    private final NamedGuiOverlay type = new NamedGuiOverlay();

    public NamedGuiOverlay type() {
        return type;
    }
}
