// Stand-in for com.mojang.blaze3d.platform.Window (the game/library is served by no registry): members the mod calls.
package com.mojang.blaze3d.platform;


public final class Window {
    protected Window() { }
    public int getGuiScaledHeight() { throw new UnsupportedOperationException("stand-in"); }
    public int getGuiScaledWidth() { throw new UnsupportedOperationException("stand-in"); }
    public long m_85439_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_85445_() { throw new UnsupportedOperationException("stand-in"); }
    public int m_85446_() { throw new UnsupportedOperationException("stand-in"); }
}
