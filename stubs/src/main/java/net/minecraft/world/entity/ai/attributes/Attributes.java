// Stand-in for Minecraft's Attributes: the attributes the mod gives its entities, with their defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D);

    protected Attributes() {
    }
}
