// Stand-in for net.minecraft.network.chat.MutableComponent (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.chat;

import java.util.function.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    protected MutableComponent() { }
    public MutableComponent m_130938_(UnaryOperator<Style> p0) { throw new UnsupportedOperationException("stand-in"); }
    public MutableComponent m_130940_(ChatFormatting p0) { throw new UnsupportedOperationException("stand-in"); }
    public MutableComponent m_130944_(ChatFormatting... p0) { throw new UnsupportedOperationException("stand-in"); }
    public MutableComponent m_7220_(Component p0) { throw new UnsupportedOperationException("stand-in"); }
    public MutableComponent withStyle(ChatFormatting... p0) { throw new UnsupportedOperationException("stand-in"); }
}
