// Stand-in for net.minecraft.world.entity.ai.attributes.Attributes (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.attributes;


public class Attributes {
    protected Attributes() { }
    public static Attribute f_22276_;
    public static Attribute f_22277_;
    public static Attribute f_22279_;
}
