package modding.abyssofterror.AbyssOfTerrorMOD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class GameStartTest {
    @TempDir
    Path gameDir;

    @Test
    void theGameStartsWithTheModLoaded() throws Exception {
        Path config = gameDir.resolve("config/abyssofterror-common.toml");
        Files.createDirectories(config.getParent());
        // Day 42 lies in range and is kept; night 1 lies outside it, so the mod falls back to the
        // default 150 asserted below.
        Files.writeString(config, "[overworld.herobrine]\ndayMinSeconds = 42\nnightMinSeconds = 1\n");

        MinecraftServer server = Launcher.boot(gameDir);

        // Each key goes into the failure message, so a failure names the dimension that is
        // missing.
        for (ResourceKey<Level> key : List.of(abyssofterror.PILLAR_DIMENSION, abyssofterror.NIGHTMARE_DIMENSION,
                abyssofterror.ABYSS_MAZE_DIMENSION, abyssofterror.JAR_ESCAPE_DIMENSION)) {
            assertNotNull(server.m_129880_(key), key.location().toString());
        }
        assertEquals(42, HorrorSpawnConfig.HEROBRINE_DAY_MIN_SECONDS.get());
        assertEquals(150, HorrorSpawnConfig.HEROBRINE_NIGHT_MIN_SECONDS.get(), "out of range: the default");
        // Only the two min keys were written, so dayMaxSeconds appearing in the file shows the mod
        // wrote its missing defaults back at boot.
        assertTrue(Files.readString(config).contains("dayMaxSeconds = 360"), "the file gets the defaults it lacked");
        assertSame(abyssofterror.LIMINAL_FLOOR.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("abyssofterror", "liminal_floor")));
        assertSame(ModSounds.HERJUMPSCARE.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("abyssofterror", "herjumpscare")));
    }
}
