// Stand-in for Minecraft's SignText: the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {empty(), empty(), empty(), empty()});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    private static Component empty() {
        return Component.m_237113_("");
    }

    /**
     * Minecraft's getMessage also takes a filtered flag.
     */
    public Component getMessage(int line) {
        return messages[line];
    }

    /** A copy with this line changed. */
    public SignText m_276913_(int line, Component text) {
        Component[] changed = messages.clone();
        changed[line] = text;
        return new SignText(changed);
    }
}
