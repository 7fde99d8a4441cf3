// Stand-in for Minecraft's Font: a Java2D font measuring and drawing GUI text with a 9 pixel line height.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = graphics.getFontMetrics(awtFont);
        graphics.dispose();
    }

    public int m_92895_(String text) {
        // Java2D widths, so they differ from the game's own glyphs.
        return metrics.stringWidth(text);
    }

    public int m_92852_(Component text) {
        return width(text);
    }

    public int width(Component text) {
        return m_92895_(text.getString());
    }

    java.awt.Font awtFont() {
        return awtFont;
    }

    int ascent() {
        return metrics.getAscent();
    }
}
