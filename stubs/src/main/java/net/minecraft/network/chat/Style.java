// Stand-in for net.minecraft.network.chat.Style (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.chat;


public class Style {
    protected Style() { }
    public Style m_178524_(Boolean p0) { throw new UnsupportedOperationException("stand-in"); }
}
