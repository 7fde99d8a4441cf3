// Stand-in for net.minecraft.client.Minecraft (the game/library is served by no registry): members the mod calls.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    protected Minecraft() { }
    /** Host hook: one client tick (ClientTickEvent START and END) and one frame. */
    public void clientTick() { }
    /** Host hook: the client plays as this player (mirrored into LocalPlayer each tick). */
    public void connect(ServerPlayer player) { }
    /** Host hook: writes the last GUI frame as a PNG. */
    public void saveScreenshot(java.io.File file) { }
    public Font f_91062_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91076_;
    public Screen f_91080_;
    public Font font;
    public GameRenderer gameRenderer;
    public Gui gui;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public static Minecraft getInstance() { throw new UnsupportedOperationException("stand-in"); }
    public static Minecraft m_91087_() { throw new UnsupportedOperationException("stand-in"); }
    public void execute(Runnable p0) { }
    public SoundManager getSoundManager() { throw new UnsupportedOperationException("stand-in"); }
    public Window getWindow() { throw new UnsupportedOperationException("stand-in"); }
    public SoundManager m_91106_() { throw new UnsupportedOperationException("stand-in"); }
    public SkinManager m_91109_() { throw new UnsupportedOperationException("stand-in"); }
    public Window m_91268_() { throw new UnsupportedOperationException("stand-in"); }
    public float m_91296_() { throw new UnsupportedOperationException("stand-in"); }
}
