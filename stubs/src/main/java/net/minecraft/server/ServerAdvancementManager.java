// Stand-in for net.minecraft.server.ServerAdvancementManager (the game/library is served by no registry): members the mod calls.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    protected ServerAdvancementManager() { }
    public Advancement m_136041_(ResourceLocation p0) { throw new UnsupportedOperationException("stand-in"); }
}
