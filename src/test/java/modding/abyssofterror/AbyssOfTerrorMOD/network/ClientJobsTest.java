package modding.abyssofterror.AbyssOfTerrorMOD.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import javax.swing.JDialog;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;
import standin.Launcher;
import standin.Out;

/** The mod's client jobs, each from a message sent through its channel to what the player sees, hears or feels. */
class ClientJobsTest {
    // Colours of the placeholder GUI images
    static final int BSOD = 0x0078D7;
    /**
     * The four placeholder colours of the broken-jar glitch images.
     */
    static final Set<Integer> JAR_IMAGES = Set.of(0xFA00FA, 0x00FAFA, 0xFAFA00, 0x800000);

    @TempDir
    static Path gameDir;
    static MinecraftServer server;
    static ServerPlayer steve;
    static final Minecraft mc = Minecraft.getInstance();

    @BeforeAll
    static void boot() {
        server = Launcher.boot(gameDir);
        steve = server.m_6846_().getPlayerByName(Launcher.PLAYER);
        // The mod's random encounters leave a creative player alone, so only the messages sent here arrive
        Launcher.run(server, Launcher.PLAYER, "/gamemode creative");
    }

    /** Runs game ticks; the lines printed meanwhile. */
    static List<String> ticks(int count) {
        int mark = Out.lines().size();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        List<String> lines = Out.lines();
        // A fresh list, so callers can add to it with addAll without touching Out's own lines.
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    static List<String> send(Object message, int ticks) {
        int mark = Out.lines().size();
        NetworkHandler.sendToPlayer(message, steve);
        ticks(ticks);
        List<String> lines = Out.lines();
        return new ArrayList<>(lines.subList(mark, lines.size()));
    }

    /** How many pixels of the last frame are drawn in (about) one of these colours. */
    static int pixels(Set<Integer> colours) {
        return pixels(argb -> colours.stream().anyMatch(c -> near(argb, c)));
    }

    static int pixels(IntPredicate drawn) {
        BufferedImage frame = mc.getLastFrame();
        int found = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int argb = frame.getRGB(x, y);
                // Fully transparent pixels are skipped, so an undrawn pixel never matches a
                // colour.
                if ((argb >>> 24) != 0 && drawn.test(argb)) {
                    found++;
                }
            }
        }
        return found;
    }

    static boolean near(int argb, int colour) {
        // Checks blue, green and red, each within 4; alpha is ignored, so 0xFB0000 still counts as
        // 0xFF0000.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((argb >> shift & 0xFF) - (colour >> shift & 0xFF)) > 4) {
                return false;
            }
        }
        return true;
    }

    static int centre() {
        BufferedImage frame = mc.getLastFrame();
        return frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    @Test
    void steveScreamerShowsAGlitchImageAndTheStageWord() {
        // Ten of the 40 ticks is a quarter in; after 10 + 10 + 21 = 41 ticks everything must be
        // gone.
        List<String> lines = send(new SteveScreamerPacket(40, 2), 10);
        assertTrue(lines.contains("[packet] SteveScreamerPacket"), lines.toString());
        int half = mc.getLastFrame().getRGB(0, 0) >>> 24;
        // Around 128 out of 255: a second draw in the same frame would push it past 170.
        assertTrue(half > 80 && half < 170, "a quarter in, the image is half faded in, drawn once a frame: " + half);
        ticks(10);
        int corner = mc.getLastFrame().getRGB(0, 0);
        assertTrue(near(corner, 0x00FF00) || near(corner, 0xFF8000), Integer.toHexString(corner));
        assertTrue(pixels(Set.of(0xFF0000)) > 40, "the red word, four times the font size");
        ticks(21);
        assertEquals(0, pixels(Set.of(0x00FF00, 0xFF8000, 0xFF0000)));
    }

    @Test
    void bsodFillsTheScreenWithItsSound() {
        List<String> lines = send(new BsodScreamerPacket(30), 2);
        assertTrue(lines.contains("[sound] abyssofterror:bsodsound"), lines.toString());
        BufferedImage frame = mc.getLastFrame();
        assertEquals(frame.getWidth() * frame.getHeight(), pixels(Set.of(BSOD)));
        ticks(30);
        assertEquals(0, pixels(Set.of(BSOD)));
    }

    @Test
    void dreamTextFadesInRedAndOut() {
        send(new DreamTextPacket(40), 20);
        assertTrue(pixels(Set.of(0xFF0000)) > 40, "red text in the middle of its time");
        // This point is fully transparent, so the text has no box behind it.
        assertTrue(mc.getLastFrame().getRGB(mc.getLastFrame().getWidth() / 2, 40) == 0, "only text, no background");
        ticks(21);
        assertEquals(0, pixels(Set.of(0xFF0000)));
    }

    @Test
    void brokenJarFlashesStartBurstAndCancel() {
        // As the messages below say, mode 0 starts the effect, 1 is a single burst and 2 cancels.
        send(new BrokenJarOverlayPacket(0, 40), 2);
        assertTrue(pixels(JAR_IMAGES) > 0, "start: glitch images flash");
        send(new BrokenJarOverlayPacket(2, 0), 1);
        assertEquals(0, pixels(JAR_IMAGES), "cancel clears them");
        send(new BrokenJarOverlayPacket(1, 0), 1);
        assertTrue(pixels(JAR_IMAGES) > 0, "one burst");
        assertTrue(pixels(argb -> (argb >>> 24) < 250 && JAR_IMAGES.stream().anyMatch(c -> near(argb, c))) > 0,
                "each flash drawn once a frame stays translucent");
        ticks(13);
        assertEquals(0, pixels(JAR_IMAGES), "a burst alone fades");
    }

    @Test
    void brokenHoleFlashesWordsOverARedPulseUntilCancelled() {
        send(new BrokenHoleOverlayPacket(0, 100), 2);
        // The red pulse keeps green and blue low, so any pixel above 80 in either belongs to the
        // words.
        assertTrue(pixels(argb -> (argb >> 8 & 0xFF) > 80 || (argb & 0xFF) > 80) > 0, "green and blue words over the red");
        // Near the corner, away from the words, only the pulse draws.
        int red = mc.getLastFrame().getRGB(1, 2);
        assertTrue(((red >> 16) & 0xFF) > 0 && (red >>> 24) > 0, "red pulse " + Integer.toHexString(red));
        send(new BrokenHoleOverlayPacket(2, 0), 1);
        assertEquals(0, centre() >>> 24, "cancelled: nothing drawn");

        send(new BrokenHoleOverlayPacket(0, 1), 16);
        assertEquals(0, pixels(argb -> (argb >> 8 & 0xFF) > 80 || (argb & 0xFF) > 80), "the words are gone, the red stays");
        BufferedImage frame = mc.getLastFrame();
        assertEquals(frame.getWidth() * frame.getHeight(), pixels(argb -> true), "the red covers the screen");
        // A second red layer each frame would lift even the faintest pixels above alpha 100.
        assertTrue(pixels(argb -> (argb >>> 24) < 100) > 0, "one red tint a frame: its faintest pixels stay under alpha 100");
        // Cancelled so the remaining red does not cover frames in later tests.
        send(new BrokenHoleOverlayPacket(2, 0), 1);
    }

    @Test
    void videoPlaysThePigFramesAtThirtyPerSecond() throws InterruptedException {
        // 69 frames at 30 per second last 2.3 s.
        List<String> lines = send(new VideoFrameOverlayPacket("pig", 69, 30, false, 854, 480, true, false, true), 1);
        assertTrue(lines.contains("[sound] abyssofterror:pigsound"), lines.toString());
        Thread.sleep(1000);
        ticks(1);
        // The placeholder frame is read back as its red byte divided by 3; red 90 means frame 30.
        int frame = ((centre() >> 16) & 0xFF) / 3;
        assertTrue(frame >= 28 && frame <= 40, "frame " + frame + " after one second");
        Thread.sleep(1500);
        ticks(1);
        // 2.5 s is past the 2.3 s the video lasts.
        assertEquals(0, centre() >>> 24, "without loop the video ends after 69 frames");

        send(new VideoFrameOverlayPacket("pig", 69, 30, true), 1);
        Thread.sleep(2500);
        ticks(1);
        frame = ((centre() >> 16) & 0xFF) / 3;
        // 2.5 s at 30 per second is frame 75, which loops to 75 - 69 = 6; the range allows for
        // lag.
        assertTrue(frame >= 6 && frame <= 18, "looped to frame " + frame);
        // An empty video ends the looping one before the next part starts.
        send(new VideoFrameOverlayPacket("", 0, 0, false), 1);

        send(new VideoFrameOverlayPacket("pig", 69, 200, false), 1);
        // At 200 per second, checked about every 10 ms, no more than one frame texture may be held
        // at a time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            ticks(1);
            long held = TextureManager.held().stream().filter(id -> id.contains("textures/video/pig/")).count();
            assertTrue(held <= 1, held + " frames held at once");
        }
    }

    @Test
    void screenFilterModesTintGridDarkenAndLoadPostEffects() {
        send(new ScreenFilterPacket(1, 5, 1.0F), 1);
        int tint = centre();
        assertEquals(0xFF0000, tint & 0xFFFFFF, "red tint");
        assertTrue((tint >>> 24) >= 3 && (tint >>> 24) <= 11);

        List<String> lines = send(new ScreenFilterPacket(3, 5, 1.0F), 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/bits.json"), lines.toString());
        // Alpha 18 on the column at x 8 and 0 at x 4, between grid lines.
        assertEquals(18, mc.getLastFrame().getRGB(8, 3) >>> 24, "grid line every 8 pixels");
        assertEquals(0, mc.getLastFrame().getRGB(4, 3) >>> 24);

        lines = send(new ScreenFilterPacket(25, 5, 1.0F), 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/spider.json"), lines.toString());
        // Black at alpha 10.
        assertEquals(0x0A000000, centre(), "darkening");
        // The effect lasts 5 ticks, and its end must clear the shader.
        lines = ticks(5);
        assertTrue(lines.contains("[shader] cleared"), "the end clears the effect " + lines);

        lines = send(new ScreenFilterPacket(2, 100, 1.0F), 1);
        assertTrue(lines.contains("[shader] minecraft:shaders/post/wobble.json"), lines.toString());
        // Mode 0 clears whatever filter is running.
        lines = send(new ScreenFilterPacket(0, 0, 0.0F), 1);
        assertTrue(lines.contains("[shader] cleared"), lines.toString());
    }

    @Test
    void tabletEatenWobblesTheScreenAndTellsSoInItsTooltip() {
        Item tablet = (Item) abyssofterror.TABLET.get();
        List<Component> tooltip = new ArrayList<>();
        tablet.m_7373_(new ItemStack(tablet), steve.m_9236_(), tooltip, TooltipFlag.f_256752_);
        assertEquals("Съесть: wavy фильтр на 25 секунд", tooltip.get(0).getString());

        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(tablet));
        int mark = Out.lines().size();
        Launcher.run(server, Launcher.PLAYER, "eat");
        ticks(32);
        List<String> lines = Out.lines().subList(mark, Out.lines().size());
        assertTrue(lines.contains("[packet] ScreenFilterPacket"), lines.toString());
        assertTrue(lines.contains("[shader] minecraft:shaders/post/wobble.json"), lines.toString());
        // The wobble must hold through these ticks and clear only on the next one, 500 ticks (25
        // s) after it began.
        assertEquals(List.of(), ticks(498).stream().filter(l -> l.startsWith("[shader]")).toList());
        assertTrue(ticks(1).contains("[shader] cleared"), "after 500 ticks");
    }

    @Test
    void pillarFogOnlyInThePillar() {
        steve.m_8999_(server.m_129880_(abyssofterror.PILLAR_DIMENSION), 0.5, 300, 0.5, 0, 0);
        ticks(1);
        ViewportEvent.RenderFog fog = mc.getLastFog();
        assertEquals(0.0F, fog.getNearPlaneDistance());
        assertEquals(60.0F, fog.getFarPlaneDistance());
        // Forge applies changed fog distances only when this event is cancelled.
        assertTrue(fog.isCanceled());
        ViewportEvent.ComputeFogColor grey = mc.getLastFogColor();
        assertEquals(List.of(0.72F, 0.72F, 0.75F), List.of(grey.getRed(), grey.getGreen(), grey.getBlue()));

        steve.m_8999_(server.m_129783_(), 0.5, 64, 0.5, 0, 0);
        ticks(1);
        assertFalse(mc.getLastFog().isCanceled());
        // Outside the Pillar the fog is left alone, at its normal distance.
        assertEquals(192.0F, mc.getLastFog().getFarPlaneDistance());
    }

    @Test
    void heartmanCrashModeZeroEndsTheGame() throws Exception {
        // Crash mode 0 ends the whole process, so it runs in a JVM of its own; it must exit with 0
        // before printing AFTER.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), HeartmanHaltMain.class.getName())
                .redirectErrorStream(true).start();
        String output = new String(game.getInputStream().readAllBytes());
        assertEquals(0, game.waitFor(), output);
        assertTrue(output.contains("[packet] HeartmanCrashPacket"), output);
        assertFalse(output.contains(HeartmanHaltMain.AFTER), output);
    }

    @Test
    void brokenHoleWindowTakesHalfTheScreenShakesAndReturns() throws InterruptedException {
        assumeTrue(display(), "needs a display");
        GLFWVidMode screen = GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor());
        // Half the screen, but never below 640 x 360; home is that size centred on the screen.
        int width = Math.max(640, screen.width() / 2);
        int height = Math.max(360, screen.height() / 2);
        String home = "[window] moved " + (screen.width() - width) / 2 + " " + (screen.height() - height) / 2;
        List<String> lines = send(new BrokenHoleWindowPacket(0, 10), 1);
        // About one second, ticking as it goes, so the shaking can move the window several times.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            lines.addAll(ticks(1));
        }
        assertTrue(lines.contains("[window] resized " + width + " " + height), lines.toString());
        List<String> moves = lines.stream().filter(l -> l.startsWith("[window] moved")).toList();
        assertTrue(moves.size() > 3, "shaking " + moves);
        assertEquals(home, moves.get(moves.size() - 1), "back where it was put");
        // The GUI scale must come out at 2 for the smaller window.
        assertEquals(width / 2, mc.getWindow().getGuiScaledWidth());
    }

    @Test
    void heartmanCrashSaysByeMinimisesAndShowsADialog() throws Exception {
        assumeTrue(display(), "needs a display");
        // RandomPlacement lets twm place new windows without waiting for a click, and every font
        // is set to "fixed".
        Path rc = Files.writeString(gameDir.resolve("twmrc"), "RandomPlacement\nNoTitle\nIconFont \"fixed\"\n"
                + "TitleFont \"fixed\"\nMenuFont \"fixed\"\nResizeFont \"fixed\"\nIconManagerFont \"fixed\"\n");
        // Minimising is a window manager's work
        Process windowManager = new ProcessBuilder("twm", "-f", rc.toString()).redirectErrorStream(true).start();
        try {
            Thread.sleep(500);
            // twm quits at once if its fonts are missing.
            assertTrue(windowManager.isAlive(), "twm (with the xfonts-base fonts) runs");
            ticks(1);
            List<String> lines = send(new HeartmanCrashPacket(1), 1);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:bye at ")), lines.toString());
            JDialog dialog = null;
            // Poll up to five seconds for the dialog, ticking so the client handles the crash.
            for (int i = 0; i < 50 && dialog == null; i++) {
                Thread.sleep(100);
                lines.addAll(ticks(1));
                dialog = Arrays.stream(java.awt.Window.getWindows())
                        .filter(w -> w instanceof JDialog d && d.isShowing() && "Abyss Of Terror".equals(d.getTitle()))
                        .map(w -> (JDialog) w).findFirst().orElse(null);
            }
            assertTrue(lines.contains("[window] minimised"), lines.toString());
            assertTrue(dialog != null, "the bye dialog shows");
            // The dialog is closed and the game window restored so later tests draw into a visible
            // window.
            dialog.dispose();
            GLFW.glfwRestoreWindow(mc.getWindow().m_85439_());
            Thread.sleep(300);
            ticks(1);
        } finally {
            // Always stopped, even on failure, so twm does not outlive the test.
            windowManager.destroy();
            windowManager.waitFor();
        }
    }

    @Test
    void tabletIsPickedUpWithEOnlyWhenLookedAt() throws Exception {
        assumeTrue(display(), "needs a display");
        Item tablet = (Item) abyssofterror.TABLET.get();
        ServerLevel level = server.m_129783_();
        // Yaw 180 faces -z, away from the item at z 3.5.
        steve.m_8999_(level, 0.5, 64, 0.5, 180, 0);
        steve.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // A stack of two, so each press of E is seen to take exactly one.
        ItemEntity item = new ItemEntity(level, 0.5, 64, 3.5, new ItemStack(tablet, 2));
        level.m_7967_(item);
        ticks(10);

        pressE();
        assertEquals(0, pixels(Set.of(0xFFFFFF)), "no hint when looking away");
        assertEquals(2, item.m_32055_().m_41613_(), "E does nothing then");

        Vec3 eye = steve.m_146892_();
        // Aims at a point 0.125 above the item; yaw = atan2(-dx, dz), so an item straight ahead on
        // +z gives 0°.
        Vec3 to = item.m_20182_().m_82520_(0, 0.125, 0).m_82546_(eye);
        float yaw = (float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_)));
        steve.m_8999_(level, 0.5, 64, 0.5, yaw, pitch);
        ticks(1);
        assertTrue(pixels(Set.of(0xFFFFFF)) > 20, "[E] Подобрать under the crosshair");
        pressE();
        assertEquals(1, item.m_32055_().m_41613_());
        assertTrue(steve.m_21205_().m_150930_(tablet), "one tablet in the inventory");

        pressE();
        assertEquals(2, steve.m_21205_().m_41613_(), "the second goes onto the held one");
        int mark = Out.lines().size();
        // Two tablets eaten 40 ticks apart must each start their own wobble.
        for (String line : List.of("eat", "wait 40", "eat", "wait 40")) {
            Launcher.run(server, Launcher.PLAYER, line);
        }
        assertEquals(2, Out.lines().subList(mark, Out.lines().size()).stream()
                .filter("[shader] minecraft:shaders/post/wobble.json"::equals).count(), "each tablet eaten wobbles");
    }

    /** Holds E in the game window over a client tick, then lets it go. */
    static void pressE() throws Exception {
        // The first window whose name starts with "Minecraft".
        String window = xdotool("search", "--name", "^Minecraft").strip().split("\\s+")[0];
        // --sync waits for focus, so the key goes to the game.
        xdotool("windowfocus", "--sync", window);
        xdotool("keydown", "e");
        // E is held across a client tick so it is seen down, then released with more ticks so it
        // is seen up.
        Thread.sleep(150);
        ticks(1);
        xdotool("keyup", "e");
        Thread.sleep(150);
        ticks(2);
    }

    static String xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A non-zero exit fails the test and shows xdotool's output.
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    static boolean display() {
        String display = System.getenv("DISPLAY");
        // Needs DISPLAY set and non-empty, and a non-zero GLFW handle for the game window.
        return display != null && !display.isEmpty() && mc.getWindow().m_85439_() != 0L;
    }
}
