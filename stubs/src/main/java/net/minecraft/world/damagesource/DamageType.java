// Stand-in for Minecraft's DamageType: the message id of a kind of damage (from the registry).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
