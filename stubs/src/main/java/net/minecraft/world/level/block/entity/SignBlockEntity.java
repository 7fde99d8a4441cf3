// Stand-in for net.minecraft.world.level.block.entity.SignBlockEntity (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.entity;


public class SignBlockEntity extends BlockEntity {
    protected SignBlockEntity() { }
    public boolean m_276956_(SignText p0, boolean p1) { throw new UnsupportedOperationException("stand-in"); }
    public SignText m_277142_() { throw new UnsupportedOperationException("stand-in"); }
}
