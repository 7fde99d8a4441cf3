// Stand-in for Minecraft's SoundManager: a sound the client plays is printed as a [sound] line; stopping prints nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Out;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
        Out.print("sound", String.valueOf(ForgeRegistries.SOUND_EVENTS.getKey(sound.getSound())));
    }

    public void play(SoundInstance sound) {
        m_120367_(sound);
    }

    public void stop(SoundInstance sound) {
    }
}
