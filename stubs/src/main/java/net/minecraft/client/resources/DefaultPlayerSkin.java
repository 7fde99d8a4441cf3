// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.resources;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    protected DefaultPlayerSkin() { }
    public static ResourceLocation m_118627_(UUID p0) { throw new UnsupportedOperationException("stand-in"); }
}
