// Stand-in for Minecraft's client: window, the level and player the client sees, its queued work, its tick and one frame per tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final float RENDER_DISTANCE = 192.0F;
    private static Minecraft instance;

    public Font f_91062_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91076_;
    public Screen f_91080_;
    public Font font;
    public GameRenderer gameRenderer = new GameRenderer();
    public Gui gui = new Gui();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    private final Window window = new Window("Minecraft* 1.20.1");
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private ServerPlayer serverPlayer;
    private ViewportEvent.RenderFog fog;
    private ViewportEvent.ComputeFogColor fogColor;
    private BufferedImage lastFrame;

    protected Minecraft() {
        font = new Font();
        f_91062_ = font;
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    /** Host hook: one client tick (queued work, ClientTickEvent START and END around mirroring the player) and one frame. */
    public void clientTick() {
        window.pollEvents();
        runQueuedWork();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mirrorPlayer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        gui.tick();
        renderFrame();
    }

    /** Host hook: the client plays as this player (mirrored into LocalPlayer each tick). */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        mirrorPlayer();
    }

    /** Host hook: writes the last GUI frame as a PNG. */
    public void saveScreenshot(File file) {
        try {
            ImageIO.write(lastFrame != null ? lastFrame : new GuiGraphics(window.m_85445_(), window.m_85446_()).image(), "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last GUI frame, or null before the first frame. */
    public BufferedImage getLastFrame() {
        return lastFrame;
    }

    /** The fog distances and colour of the last frame, after the mod's handlers. */
    public ViewportEvent.RenderFog getLastFog() {
        return fog;
    }

    public ViewportEvent.ComputeFogColor getLastFogColor() {
        return fogColor;
    }

    /** The server side of the client's player, or null when the client plays nobody. */
    public ServerPlayer getServerPlayer() {
        return player == null ? null : serverPlayer;
    }

    public void execute(Runnable work) {
        queue.add(work);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public SkinManager m_91109_() {
        return skinManager;
    }

    public Window m_91268_() {
        return window;
    }

    /** Partial tick of the frame: frames are drawn right at the end of a tick. */
    public float m_91296_() {
        return 0.0F;
    }

    private void runQueuedWork() {
        for (Runnable work = queue.poll(); work != null; work = queue.poll()) {
            try {
                work.run();
            } catch (RuntimeException e) {
                // A failing task goes to stderr and the later tasks still run, so
                // ModEntitiesTest's stderr check sees it; the game logs such failures instead.
                e.printStackTrace();
            }
        }
    }

    /** Copies the server player's position, rotation and level; a player who left their level leaves the client empty. */
    private void mirrorPlayer() {
        Level serverLevel = serverPlayer == null ? null : serverPlayer.m_9236_();
        if (!(serverLevel instanceof ServerLevel source) || !source.m_6907_().contains(serverPlayer)) {
            setLevelAndPlayer(null, null);
            return;
        }
        ClientLevel clientLevel = level != null && level.isViewOf(source) ? level : new ClientLevel(source);
        LocalPlayer localPlayer = player != null && player.isMirrorOf(serverPlayer) ? player : new LocalPlayer(clientLevel, serverPlayer);
        localPlayer.mirror(clientLevel);
        setLevelAndPlayer(clientLevel, localPlayer);
    }

    private void setLevelAndPlayer(ClientLevel clientLevel, LocalPlayer localPlayer) {
        level = clientLevel;
        f_91073_ = clientLevel;
        player = localPlayer;
        f_91074_ = localPlayer;
    }

    private void renderFrame() {
        // The render distance is fixed at 192 here rather than taken from the options, so fog
        // starts at 192 − clamp(19.2, 4, 64) = 172.8.
        fog = new ViewportEvent.RenderFog(RENDER_DISTANCE - Math.max(4.0F, Math.min(64.0F, RENDER_DISTANCE / 10.0F)), RENDER_DISTANCE);
        MinecraftForge.EVENT_BUS.post(fog);
        // A fixed sky colour; the game computes it from the biome and the time of day.
        fogColor = new ViewportEvent.ComputeFogColor(0.7529F, 0.8471F, 1.0F);
        MinecraftForge.EVENT_BUS.post(fogColor);
        if (level != null && player != null) {
            entityRenderDispatcher.render(level, player, m_91296_());
        }
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            // Post is sent even when Pre is cancelled, and nothing is drawn between them; Forge
            // then skips both the overlay and Post.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()));
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
        }
        lastFrame = graphics.image();
    }
}
