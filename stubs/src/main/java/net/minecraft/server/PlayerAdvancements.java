// Stand-in for net.minecraft.server.PlayerAdvancements (the game/library is served by no registry): members the mod calls.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    protected PlayerAdvancements() { }
    public boolean m_135988_(Advancement p0, String p1) { throw new UnsupportedOperationException("stand-in"); }
}
