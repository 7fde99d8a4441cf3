// Stand-in for net.minecraft.client.gui.Font (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    protected Font() { }
    public int lineHeight;
    public int m_92895_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    public int width(Component p0) { throw new UnsupportedOperationException("stand-in"); }
}
