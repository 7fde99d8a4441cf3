// Stand-in for net.minecraft.sounds.SoundEvent (the game/library is served by no registry): members the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    protected SoundEvent() { }
    public static SoundEvent m_262824_(ResourceLocation p0) { throw new UnsupportedOperationException("stand-in"); }
}
