// Stand-in for Minecraft's ClipContext: a ray from one point to another (blocks stop it by their collision shape).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 m_45702_() {
        return from;
    }

    public Vec3 m_45693_() {
        return to;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Only COLLIDER; Minecraft also has OUTLINE, VISUAL.
     */
    public enum Block {
        COLLIDER;
    }

    public enum Fluid {
        NONE;
    }
}
