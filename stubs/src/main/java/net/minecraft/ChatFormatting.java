// Stand-in for Minecraft's ChatFormatting: the text formats the mod uses (a colour or a style flag).
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555),
    BOLD(null),
    OBFUSCATED(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for a style flag. */
    public Integer m_126665_() {
        return color;
    }

    public boolean m_126664_() {
        return color != null;
    }
}
