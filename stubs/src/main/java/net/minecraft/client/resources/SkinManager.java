// Stand-in for net.minecraft.client.resources.SkinManager (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    protected SkinManager() { }
    public ResourceLocation m_240306_(GameProfile p0) { throw new UnsupportedOperationException("stand-in"); }
}
