// Stand-in for net.minecraft.world.level.block.entity.SignText (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    protected SignText() { }
    public SignText m_276913_(int p0, Component p1) { throw new UnsupportedOperationException("stand-in"); }
}
