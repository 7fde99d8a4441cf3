// Stand-in for net.minecraft.network.chat.Component (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.chat;


public interface Component {
    static MutableComponent literal(String p0) { throw new UnsupportedOperationException("stand-in"); }
    static MutableComponent m_237113_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    default String getString() { throw new UnsupportedOperationException("stand-in"); }
}
