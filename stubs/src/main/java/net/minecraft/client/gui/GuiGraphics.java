// Stand-in for Minecraft's GuiGraphics: paints fills, texture blits and text into an image of the GUI size.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    /** The image painted so far. */
    public BufferedImage image() {
        return image;
    }

    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280398_(texture, x, y, blitOffset, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage source = TextureManager.get(texture);
        if (source == null) {
            return;
        }
        int sx1 = Math.round(u / textureWidth * source.getWidth());
        int sy1 = Math.round(v / textureHeight * source.getHeight());
        int sx2 = Math.round((u + regionWidth) / textureWidth * source.getWidth());
        int sy2 = Math.round((v + regionHeight) / textureHeight * source.getHeight());
        prepare().drawImage(source, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, text, x, y, color, shadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        Graphics2D g = prepare();
        g.setFont(font.awtFont());
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, y + 1 + font.ascent());
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + font.ascent());
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // blitOffset is dropped here. Minecraft uses it as the z of the quad, while here
        // overlapping blits stack in call order only.
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public PoseStack pose() {
        return m_280168_();
    }

    /** The graphics with the pose's transform, drawing with the shader colour's alpha. */
    private Graphics2D prepare() {
        Matrix4f m = pose.m_85850_().m_252922_();
        // Only the 2D part of the pose is used, so z translation and depth are dropped, unlike
        // Minecraft, which draws GUI quads with depth.
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        // Only the alpha of the shader colour is applied. Minecraft multiplies red, green and blue
        // by it as well, so a tint set with setShaderColor does not change colours here.
        float alpha = Math.max(0.0F, Math.min(1.0F, RenderSystem.getShaderColor()[3]));
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        return graphics;
    }
}
