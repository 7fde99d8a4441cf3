// Stand-in for Blaze3D's RenderSystem: the shader colour the GUI drawing multiplies by; blending is always on in the GUI image.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    protected RenderSystem() {
    }

    public static void disableBlend() {
    }

    public static void enableBlend() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** The colour set by setShaderColor: red, green, blue, alpha. */
    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }
}
