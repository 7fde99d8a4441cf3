// Stand-in for Minecraft's MobEffect: a status effect known by its id.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private final ResourceLocation id;

    protected MobEffect(ResourceLocation id) {
        this.id = id;
    }

    /** The effect's id, e.g. minecraft:blindness. */
    public ResourceLocation id() {
        return id;
    }

    public String m_19481_() {
        return "effect." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
