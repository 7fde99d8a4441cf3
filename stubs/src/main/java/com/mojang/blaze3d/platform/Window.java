// Stand-in for Minecraft's Window: a real GLFW window (no client API) when a display is there, handle 0 without one.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.Configuration;
import standin.Out;

public final class Window {
    private static final int GUI_SCALE = 2;
    private final long handle;
    private int width = 854;
    private int height = 480;

    public Window(String title) {
        handle = open(title);
    }

    private long open(String title) {
        String display = System.getenv("DISPLAY");
        if (display == null || display.isEmpty()) {
            // No window: GLFW stays uninitialised and answers the mod's calls on handle 0 as "no key, no monitor".
            Configuration.DISABLE_CHECKS.set(true);
            return 0L;
        }
        if (!GLFW.glfwInit()) {
            return 0L;
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) {
            return 0L;
        }
        GLFW.glfwShowWindow(window);
        GLFW.glfwPollEvents();
        GLFW.glfwSetWindowPosCallback(window, (w, x, y) -> Out.print("window", "moved " + x + " " + y));
        GLFW.glfwSetWindowSizeCallback(window, (w, newWidth, newHeight) -> {
            if (newWidth > 0 && newHeight > 0) {
                width = newWidth;
                height = newHeight;
            }
            Out.print("window", "resized " + newWidth + " " + newHeight);
        });
        GLFW.glfwSetWindowIconifyCallback(window, (w, iconified) -> {
            if (iconified) {
                Out.print("window", "minimised");
            }
        });
        return window;
    }

    /** Handles the window's pending events (input, moves, resizes); called once per client tick. */
    public void pollEvents() {
        if (handle != 0L) {
            GLFW.glfwPollEvents();
        }
    }

    public int getGuiScaledHeight() {
        return m_85446_();
    }

    public int getGuiScaledWidth() {
        return m_85445_();
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85445_() {
        return Math.max(1, width / GUI_SCALE);
    }

    public int m_85446_() {
        return Math.max(1, height / GUI_SCALE);
    }
}
