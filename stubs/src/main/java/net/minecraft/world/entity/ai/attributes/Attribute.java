// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.attributes;


public class Attribute {
    protected Attribute() { }
}
