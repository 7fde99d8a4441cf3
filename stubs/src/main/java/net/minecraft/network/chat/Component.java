// Stand-in for Minecraft's Component: a chat text (literal text, style, appended siblings).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    /** This text's own part, without its siblings. */
    String m_214077_();

    Style m_7383_();

    List<Component> m_7360_();

    /** The whole text: this part and every sibling. */
    default String getString() {
        StringBuilder text = new StringBuilder(m_214077_());
        for (Component sibling : m_7360_()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }
}
