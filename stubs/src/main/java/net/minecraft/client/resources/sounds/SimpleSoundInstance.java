// Stand-in for Minecraft's SimpleSoundInstance: a UI sound (not placed in the world); volume and pitch are not kept.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;

    public SimpleSoundInstance(SoundEvent sound) {
        this.sound = sound;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound);
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound);
    }

    @Override
    public SoundEvent getSound() {
        return sound;
    }
}
