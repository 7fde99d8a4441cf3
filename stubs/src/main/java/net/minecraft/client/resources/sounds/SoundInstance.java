// Stand-in for net.minecraft.client.resources.sounds.SoundInstance (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.resources.sounds;


public interface SoundInstance {
}
