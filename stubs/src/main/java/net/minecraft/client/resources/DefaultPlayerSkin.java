// Stand-in for Minecraft's DefaultPlayerSkin: the default skin a player UUID gets (wide Steve or slim Alex).
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    protected DefaultPlayerSkin() {
    }

    public static ResourceLocation m_118627_(UUID playerId) {
        return (playerId.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
