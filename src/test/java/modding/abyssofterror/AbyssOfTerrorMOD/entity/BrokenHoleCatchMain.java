package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.nio.file.Files;
import net.minecraft.server.MinecraftServer;
import standin.Launcher;

/** A game in its own process where a broken hole is summoned beside Steve and catches him (J51). */
public final class BrokenHoleCatchMain {
    /**
     * Printed only if the game outlives the 60 ticks; the test asserts it is absent.
     */
    static final String AFTER = "the game went on";

    public static void main(String[] args) throws Exception {
        MinecraftServer server = Launcher.boot(Files.createTempDirectory("brokenhole"));
        Launcher.run(server, Launcher.PLAYER, "/summon abyssofterror:brokenhole 0.5 64 2.0");
        Launcher.run(server, Launcher.PLAYER, "wait 60");
        System.out.println(AFTER);
        // Exit code 3 when the game goes on, so the exit 0 the test expects can only come from the
        // game ending itself.
        System.exit(3);
    }
}
