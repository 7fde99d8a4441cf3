// Stand-in for net.minecraft.sounds.SoundSource (the game/library is served by no registry): members the mod calls.
package net.minecraft.sounds;


public enum SoundSource {
    AMBIENT, BLOCKS, HOSTILE, MASTER, WEATHER;
}
