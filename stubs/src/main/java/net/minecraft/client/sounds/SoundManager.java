// Stand-in for net.minecraft.client.sounds.SoundManager (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    protected SoundManager() { }
    public void m_120367_(SoundInstance p0) { }
    public void play(SoundInstance p0) { }
    public void stop(SoundInstance p0) { }
}
