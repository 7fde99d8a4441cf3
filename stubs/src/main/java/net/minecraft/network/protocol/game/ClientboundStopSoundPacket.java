// Stand-in for net.minecraft.network.protocol.game.ClientboundStopSoundPacket (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientboundStopSoundPacket implements Packet {
    protected ClientboundStopSoundPacket() { }
    public ClientboundStopSoundPacket(ResourceLocation p0, SoundSource p1) { }
}
