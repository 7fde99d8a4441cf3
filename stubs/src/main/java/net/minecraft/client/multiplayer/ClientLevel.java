// Stand-in for Minecraft's ClientLevel: the client's view of the level its player is in (the same blocks, entities and time).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source, true);
        this.source = source;
    }

    /** Whether this is the client's view of that server level. */
    public boolean isViewOf(ServerLevel level) {
        return source == level;
    }
}
