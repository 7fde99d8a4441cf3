// Stand-in for Minecraft's SkinManager: no skin server is reached, so a profile gets the default skin of its offline UUID.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public ResourceLocation m_240306_(GameProfile profile) {
        UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        return DefaultPlayerSkin.m_118627_(offline);
    }
}
