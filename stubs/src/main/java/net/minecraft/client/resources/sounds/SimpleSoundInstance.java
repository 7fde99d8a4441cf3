// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    protected SimpleSoundInstance() { }
    public static SimpleSoundInstance forUI(SoundEvent p0, float p1, float p2) { throw new UnsupportedOperationException("stand-in"); }
    public static SimpleSoundInstance m_119752_(SoundEvent p0, float p1) { throw new UnsupportedOperationException("stand-in"); }
}
