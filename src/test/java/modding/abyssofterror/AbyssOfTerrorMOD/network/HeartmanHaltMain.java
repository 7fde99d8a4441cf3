package modding.abyssofterror.AbyssOfTerrorMOD.network;

import java.nio.file.Files;
import net.minecraft.server.MinecraftServer;
import standin.Launcher;

/** A game in its own process that gets HeartmanCrashPacket mode 0. */
public final class HeartmanHaltMain {
    static final String AFTER = "the game went on";

    public static void main(String[] args) throws Exception {
        MinecraftServer server = Launcher.boot(Files.createTempDirectory("halt"));
        NetworkHandler.sendToPlayer(new HeartmanCrashPacket(0), server.m_6846_().getPlayerByName(Launcher.PLAYER));
        server.tick();
        server.tick();
        // Printed only if mode 0 left the game running through two ticks; exit code 3 marks the
        // same outcome.
        System.out.println(AFTER);
        System.exit(3);
    }
}
