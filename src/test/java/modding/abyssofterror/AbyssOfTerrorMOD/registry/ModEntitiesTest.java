package modding.abyssofterror.AbyssOfTerrorMOD.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;
import standin.Out;

/**
 * Each of the mod's 20 entity types, summoned as the player summons it, enters the world and ticks. A class (so a
 * process) of its own: what they leave on screen (overlays, filters, a shaking window) would stay for other tests.
 */
class ModEntitiesTest {
    @TempDir
    Path gameDir;

    @Test
    void everyModEntityIsSummonedAndTicksWithoutAnError() {
        MinecraftServer server = Launcher.boot(gameDir);
        List<ResourceLocation> ids = ForgeRegistries.ENTITY_TYPES.getValues().stream().map(ForgeRegistries.ENTITY_TYPES::getKey)
                .filter(id -> id.getNamespace().equals("abyssofterror")).toList();
        // An entity type added or removed makes this fail, listing the ids that were found.
        assertEquals(20, ids.size(), ids.toString());
        // Creative, and 40 blocks behind the player: none of them catches the player within the 40 ticks
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
        // Only output after this mark is checked, so lines from booting the server don't count.
        int mark = Out.lines().size();
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Anything written to stderr while summoning and ticking fails the final assert; autoflush
        // keeps none of it buffered.
        System.setErr(new PrintStream(errors, true));
        try {
            for (int i = 0; i < ids.size(); i++) {
                // x = i * 2 - 19 puts the 20 entities in a row two blocks apart, from -19.5 (i =
                // 0) to 19.5 (i = 19).
                Launcher.run(server, Launcher.PLAYER, "/summon " + ids.get(i) + " " + (i * 2 - 19) + ".5 64 -40.5");
            }
            for (int i = 0; i < 40; i++) {
                server.tick();
            }
        } finally {
            // Restored even on failure, so later output isn't captured.
            System.setErr(err);
        }
        List<String> lines = Out.lines().subList(mark, Out.lines().size());
        for (ResourceLocation id : ids) {
            assertTrue(lines.contains("[chat] Summoned new " + id), id + " " + lines);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("[spawn] " + id + " #")), id.toString());
        }
        assertEquals("", errors.toString());
    }
}
