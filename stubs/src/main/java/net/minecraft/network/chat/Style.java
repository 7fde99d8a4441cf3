// Stand-in for Minecraft's Style: colour, bold and obfuscated flags of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, false, false);
    private final Integer color;
    private final boolean bold;
    private final boolean obfuscated;

    private Style(Integer color, boolean bold, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.obfuscated = obfuscated;
    }

    public Style m_178524_(Boolean obfuscated) {
        return new Style(color, bold, Boolean.TRUE.equals(obfuscated));
    }

    public Style m_131136_(Boolean bold) {
        return new Style(color, Boolean.TRUE.equals(bold), obfuscated);
    }

    public Style m_131157_(ChatFormatting format) {
        return switch (format) {
            case BOLD -> m_131136_(true);
            case OBFUSCATED -> m_178524_(true);
            // Italic or reset only clears the colour here, where Minecraft sets italic, and reset
            // gives the empty style.
            default -> new Style(format.m_126665_(), bold, obfuscated);
        };
    }

    /** The RGB colour, or null when none is set. */
    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isObfuscated() {
        return obfuscated;
    }
}
