// Stand-in for net.minecraft.world.level.block.SoundType (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    protected SoundType() { }
    public SoundEvent m_56775_() { throw new UnsupportedOperationException("stand-in"); }
}
