package modding.abyssofterror.AbyssOfTerrorMOD.network;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.BrokenHoleOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.BrokenJarOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.BsodOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.DreamTextOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.ScreenFilterOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.SteveScreamerOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.client.overlay.VideoFrameOverlay;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

public final class ClientPacketHandlers {
    // The window's border state before the first shake: a shake that starts during another must not save the cleared one
    private static int decoratedBeforeShake = -1;

    private ClientPacketHandlers() {
    }

    public static void handleSteveScreamer(SteveScreamerPacket packet) {
        SteveScreamerOverlay.trigger(packet.getDurationTicks(), packet.getStage());
    }

    public static void handleBsodScreamer(BsodScreamerPacket packet) {
        BsodOverlay.trigger(packet.getDurationTicks());
    }

    public static void handleDreamText(DreamTextPacket packet) {
        DreamTextOverlay.trigger(packet.getDurationTicks());
    }

    public static void handleBrokenJarOverlay(BrokenJarOverlayPacket packet) {
        BrokenJarOverlay.trigger(packet.getMode(), packet.getDurationTicks());
    }

    public static void handleBrokenHoleOverlay(BrokenHoleOverlayPacket packet) {
        BrokenHoleOverlay.trigger(packet.getMode(), packet.getDurationTicks());
    }

    public static void handleVideoFrameOverlay(VideoFrameOverlayPacket packet) {
        VideoFrameOverlay.play(
                packet.getFolder(),
                packet.getFrameCount(),
                packet.getFps(),
                packet.isLoop(),
                packet.getWidth(),
                packet.getHeight(),
                packet.isStretch(),
                packet.hasRedFlicker(),
                packet.hasMasoSound()
        );
    }

    public static void handleScreenFilter(ScreenFilterPacket packet) {
        ScreenFilterOverlay.trigger(packet.getMode(), packet.getDurationTicks(), packet.getIntensity());
    }

    public static void handleBrokenHoleWindow(BrokenHoleWindowPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // With no world or player loaded there is nothing to act on, so the packet is ignored.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }

        // All GLFW window calls are handed to the main thread here.
        mc.execute(() -> {
            long window = mc.m_91268_().m_85439_();
            long monitor = GLFW.glfwGetPrimaryMonitor();
            GLFWVidMode mode = GLFW.glfwGetVideoMode(monitor);
            if (mode == null) {
                return;
            }

            // Half the monitor size, but at least 640x360, centred: a 1920x1080 monitor gives
            // 960x540 at 480,270.
            int width = Math.max(640, mode.width() / 2);
            int height = Math.max(360, mode.height() / 2);
            int baseX = Math.max(0, (mode.width() - width) / 2);
            int baseY = Math.max(0, (mode.height() - height) / 2);
            // Monitor 0 switches the window out of fullscreen so its position can be moved.
            GLFW.glfwSetWindowMonitor(window, 0L, baseX, baseY, width, height, -1);
            lockAndShakeWindow(window, baseX, baseY, width, height, packet.getDurationTicks());
        });
    }

    public static void handleHeartmanCrash(HeartmanCrashPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }

        // Any mode of zero or less halts the process at once, without running shutdown hooks.
        if (packet.getMode() > 0) {
            if (ModSounds.HEARTMAN_BYE.get() != null) {
                mc.f_91073_.m_7785_(
                        mc.f_91074_.m_20185_(),
                        mc.f_91074_.m_20186_(),
                        mc.f_91074_.m_20189_(),
                        ModSounds.HEARTMAN_BYE.get(),
                        SoundSource.MASTER,
                        100.0f,
                        1.0f,
                        false
                );
            }
            // The window is minimised on the main thread, while the dialog opens on its own
            // thread.
            mc.execute(() -> GLFW.glfwIconifyWindow(mc.m_91268_().m_85439_()));
            showSwingMessage("Abyss Of Terror", "bye");
            return;
        }
        Runtime.getRuntime().halt(0);
    }

    private static void showSwingMessage(String title, String message) {
        // The dialog blocks until answered, so it runs on a separate thread and the caller returns
        // at once.
        Thread ui = new Thread(() -> {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ignored) {
            }
            try {
                JFrame frame = new JFrame();
                // A borderless, always-on-top parent frame keeps the dialog above other windows.
                frame.setUndecorated(true);
                frame.setAlwaysOnTop(true);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                frame.dispose();
            } catch (Throwable ignored) {
            }
        }, "Heartman-Bye-Dialog");
        ui.start();
    }

    private static void lockAndShakeWindow(long window, int baseX, int baseY, int width, int height, int durationTicks) {
        // Called on the main thread; the shake thread only times the moves and hands each to the main thread
        Minecraft mc = Minecraft.m_91087_();
        // -1 means not yet recorded; it is never reset here, so every later shake restores the
        // state saved by the first one.
        if (decoratedBeforeShake < 0) decoratedBeforeShake = GLFW.glfwGetWindowAttrib(window, GLFW.GLFW_DECORATED);
        int decorated = decoratedBeforeShake;
        GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_FALSE);
        Thread t = new Thread(() -> {
            // Ticks become 50 ms each, with at least one tick, so 100 ticks shake for 5000 ms and
            // zero still shakes for 50 ms.
            long endAt = System.currentTimeMillis() + (long) Math.max(1, durationTicks) * 50L;

            while (System.currentTimeMillis() < endAt) {
                // Random offsets from -20 to 20 pixels inclusive.
                int dx = (int) (Math.random() * 41.0D) - 20;
                int dy = (int) (Math.random() * 41.0D) - 20;

                mc.execute(() -> {
                    // If the window went back to fullscreen, it is first made windowed again at
                    // the base size.
                    if (GLFW.glfwGetWindowMonitor(window) != 0L) {
                        GLFW.glfwSetWindowMonitor(window, 0L, baseX, baseY, width, height, -1);
                    }
                    // Close requests made during the shake are cleared on every move.
                    GLFW.glfwSetWindowShouldClose(window, false);
                    GLFW.glfwSetWindowPos(window, baseX + dx, baseY + dy);
                });

                try {
                    // About 16 ms between moves, roughly 60 moves per second.
                    Thread.sleep(16L);
                } catch (InterruptedException ignored) {
                    // When interrupted, the saved border state is still restored before the thread
                    // exits.
                    mc.execute(() -> GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, decorated));
                    return;
                }
            }

            // When the shake ends, the border state and the centred base position are restored.
            mc.execute(() -> {
                GLFW.glfwSetWindowShouldClose(window, false);
                GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, decorated);
                GLFW.glfwSetWindowPos(window, baseX, baseY);
            });
        }, "BrokenHole-Window-Shake");
        t.start();
    }
}
