package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static modding.abyssofterror.AbyssOfTerrorMOD.events.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.VideoFrameOverlayPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's six operator commands (J1-J6), each typed as the player types it, and the glass shards of J71. */
class CommandJobsTest {
    @TempDir
    static Path gameDir;
    static MinecraftServer server;
    static ServerPlayer steve;
    /** The command tree the mod registered into, to read what a command returns. */
    static CommandDispatcher<CommandSourceStack> commands;

    @BeforeAll
    static void boot() {
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> commands = event.getDispatcher());
        Game.boot(gameDir, "");
        server = Game.server;
        steve = Game.steve;
        // The mod's random encounters leave a creative player alone
        run("/gamemode creative", 0);
    }

    /** Where the "[spawn] <id> #n at x y z" line puts the entity. */
    static Vec3 spawnedAt(List<String> lines, String id) {
        String line = lines.stream().filter(l -> l.startsWith("[spawn] " + id + " ")).findFirst().orElseThrow(() -> new AssertionError(lines));
        String[] w = line.split(" ");
        return new Vec3(Double.parseDouble(w[4]), Double.parseDouble(w[5]), Double.parseDouble(w[6]));
    }

    static <T extends Entity> List<T> near(Class<T> type) {
        return steve.m_284548_().m_6443_(type, steve.m_20191_().m_82400_(128.0D), e -> !e.m_213877_());
    }

    static int centre() {
        BufferedImage frame = Minecraft.getInstance().getLastFrame();
        return frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    /** How many drawn pixels of the last frame have (about, after blending) this colour. */
    static int pixels(int rgb) {
        BufferedImage frame = Minecraft.getInstance().getLastFrame();
        int found = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int argb = frame.getRGB(x, y);
                boolean near = (argb >>> 24) != 0;
                for (int shift = 0; shift < 24; shift += 8) {
                    near &= Math.abs((argb >> shift & 0xFF) - (rgb >> shift & 0xFF)) <= 4;
                }
                found += near ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void aotvideoPlaysTheFolderFramesOnceOrInALoop() throws InterruptedException {
        List<String> lines = run("/aotvideo play pig 69 30 false", 1);
        assertTrue(lines.contains("[packet] VideoFrameOverlayPacket"), lines.toString());
        // The placeholder pig frames are 0x006432 plus 3 red per frame
        assertTrue((centre() & 0xFFFF) == 0x6432 && (centre() >> 16 & 0xFF) <= 9, Integer.toHexString(centre()));
        Thread.sleep(2500);
        run("wait 1", 0);
        assertEquals(0, centre() >>> 24, "69 frames at 30 a second end");

        lines = run("/aotvideo play pig 69 30 true 640 360", 1);
        assertTrue(lines.contains("[packet] VideoFrameOverlayPacket"), lines.toString());
        Thread.sleep(2500);
        run("wait 1", 0);
        int frame = (centre() >> 16 & 0xFF) / 3;
        assertTrue((centre() & 0xFFFF) == 0x6432 && frame >= 6 && frame <= 18, "looped to frame " + frame);
        NetworkHandler.sendToPlayer(new VideoFrameOverlayPacket("", 0, 0, false), steve);
        run("wait 1", 0);
    }

    @Test
    void aotcorruptsteveSpawnsHimNearbyChasingThePlayer() {
        run("/tp -100.5 64 0.5", 0);
        List<String> lines = run("/aotcorruptsteve spawn", 1);
        double distance = spawnedAt(lines, "abyssofterror:corruptsteve").m_82554_(steve.m_20182_());
        assertTrue(distance >= 2.2 && distance <= 7.8, "3-7 blocks, to the block centre: " + distance);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/deconverge.json"), lines.toString());
        run("wait 60", 0);
        CorruptSteveEntity corruptSteve = near(CorruptSteveEntity.class).get(0);
        assertTrue(corruptSteve.m_20270_(steve) < 2.0F, "he came to the player: " + corruptSteve.m_20270_(steve));
        corruptSteve.m_146870_();
        assertTrue(run("wait 1", 0).contains("[shader] cleared"));
    }

    @Test
    void aottabletDropsATabletThatStaysAndIsNotPickedUpByWalking() {
        run("/tp -200.5 64 0.5", 0);
        List<String> lines = run("/aottablet spawn", 20);
        Vec3 dropped = spawnedAt(lines, "minecraft:item");
        assertEquals(new Vec3(-200.5, 65.0, 0.5), dropped, "on the block above the player's feet");
        ItemEntity tablet = near(ItemEntity.class).get(0);
        assertTrue(tablet.m_32055_().m_150930_(abyssofterror.TABLET.get()));
        assertEquals(64.0, tablet.m_20186_(), "fallen to the ground");
        assertTrue(tablet.m_20270_(steve) < 2.5F, "dropped with a little push");
        run("/tp " + tablet.m_20185_() + " 64 " + tablet.m_20189_(), 20);
        assertFalse(tablet.m_213877_(), "not picked up by walking onto it");
        // A spectator is left alone by the mod's random encounters during the item's lifetime
        run("/gamemode spectator", 6000);
        run("/gamemode creative", 0);
        assertFalse(tablet.m_213877_(), "still there after an item's lifetime");
        assertEquals(List.of(tablet), near(ItemEntity.class));
    }

    @Test
    void aotnoiceSpawnsOutOfViewHearsNoiseAndClears() {
        run("/tp 100.5 64 0.5", 0);
        run("/time set night", 0);
        // A ring of stone at eye height: no spot far away is in direct line of sight
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx != 0 || dz != 0) {
                    run("/setblock " + (100 + dx) + " 65 " + dz + " minecraft:stone", 0);
                }
            }
        }
        List<String> lines = run("/aotnoice spawn", 0);
        double distance = spawnedAt(lines, "abyssofterror:noice").m_82554_(steve.m_20182_());
        assertTrue(distance >= 18 && distance <= 45, "20-44 blocks: " + distance);
        NoiceEntity noice = near(NoiceEntity.class).get(0);
        assertTrue(noice.isTrackingPlayer(steve));

        run("/aotnoice clear", 0);
        assertTrue(noice.m_213877_());
        assertTrue(run("wait 1", 0).contains("[despawn] abyssofterror:noice #" + noice.m_19879_()));

        assertTrue(run("/aotnoice noise 50", 1).stream().noneMatch(l -> l.startsWith("[spawn]")), "ignored in creative");
        run("/gamemode survival", 0);
        lines = run("/aotnoice noise 50", 0);
        run("/gamemode creative", 0);
        spawnedAt(lines, "abyssofterror:noice");
        run("/aotnoice clear", 1);
        assertEquals(List.of(), near(NoiceEntity.class));
    }

    @Test
    void aotcopySpawnsAMirrorAheadTriggersItsPullAndClearsIt() throws Exception {
        run("/tp 200.5 64 0.5", 0);
        run("look 0 0", 0);
        List<String> lines = run("/aotcopy spawn", 0);
        assertEquals(new Vec3(200.5, 64.0, 10.5), spawnedAt(lines, "abyssofterror:player_mirror"), "10 blocks ahead");

        lines = run("/aotcopy trigger", 100);
        assertTrue(lines.contains("[teleport] Steve to minecraft:overworld 200.5 64.0 10.5"), "pulled onto it " + lines);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[despawn] abyssofterror:player_mirror")), lines.toString());

        run("/aotcopy spawn", 0);
        assertEquals(1, commands.execute("aotcopy clear", new CommandSourceStack(server, steve, 4)), "one mirror cleared");
        assertTrue(run("wait 1", 0).stream().anyMatch(l -> l.startsWith("[despawn] abyssofterror:player_mirror")));
    }

    @Test
    void aotfilterLoadsTheNamedPostEffectOrTintsAndClears() {
        List<String> lines = run("/aotfilter red", 1);
        assertTrue(lines.contains("[packet] ScreenFilterPacket"), lines.toString());
        assertEquals(0xFF0000, centre() & 0xFFFFFF, "red tint");
        // Modes 2 to 25, each a post effect of its name but wavy, pixel and vhs
        for (String name : List.of("wavy", "pixel", "bumpy", "vhs", "notch", "fxaa", "art", "blobs2", "pencil",
                "color_convolve", "deconverge", "flip", "invert", "outline", "phosphor", "scan_pincushion", "sobel",
                "desaturate", "green", "blur", "blobs", "antialias", "creeper", "spider")) {
            String effect = switch (name) {
                case "wavy" -> "wobble";
                case "pixel" -> "bits";
                case "vhs" -> "ntsc";
                default -> name;
            };
            lines = run("/aotfilter " + name, 1);
            assertTrue(lines.contains("[shader] minecraft:shaders/post/" + effect + ".json"), name + " " + lines);
        }
        lines = run("/aotfilter clear", 1);
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
        assertEquals(0, centre() >>> 24, "nothing drawn");
    }

    @Test
    void commandArgumentsOutOfBoundsOrUnknownAreRefused() {
        List<String> lines = run("/aotnoice noise 500", 1);
        lines.addAll(run("/aotvideo play pig 0 30 false", 1));
        lines.addAll(run("/aotfilter nosuch", 1));
        // No mob spawned for them; a Tablet may drop by chance (J35) whatever the game mode, so items don't count
        assertEquals(List.of("[chat] Integer must not be more than 200, found 500", "[chat] ...ice noise 500<--[HERE]",
                "[chat] Integer must not be less than 1, found 0", "[chat] ... play pig 0 30 false<--[HERE]",
                "[chat] Incorrect argument for command", "[chat] aotfilter nosuch<--[HERE]"),
                lines.stream().filter(l -> l.startsWith("[chat]") || l.startsWith("[packet]") || l.startsWith("[spawn] abyssofterror:")).toList());
    }

    @Test
    void nightmareGlassShardsOnlyNearAChasingVillager() {
        int glass = 0xB4DCE6;
        steve.m_8999_(server.m_129880_(abyssofterror.PILLAR_DIMENSION), 0.5, 100, 0.5, 0, 0);
        try {
            for (int x = 0; x <= 14; x++) {
                run("/setblock " + x + " 99 0 minecraft:stone", 0);
            }
            run("wait 1", 0);
            assertEquals(0, pixels(glass), "no villager, no shards");

            run("/summon abyssofterror:nightmare_villager 14.5 100 0.5", 5);
            assertTrue(pixels(glass) > 100, "shards while it chases at 1.6 in the pillar");
            near(NightmareVillagerEntity.class).forEach(Entity::m_146870_);
            run("wait 1", 0);
            assertEquals(0, pixels(glass));
        } finally {
            steve.m_8999_(server.m_129783_(), 0.5, 64, 0.5, 0, 0);
        }
    }
}
