// Stand-in for net.minecraft.world.level.ClipContext (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    protected ClipContext() { }
    public ClipContext(Vec3 p0, Vec3 p1, ClipContext.Block p2, ClipContext.Fluid p3, Entity p4) { }
    public enum Block {
        COLLIDER;
    }
    public enum Fluid {
        NONE;
    }
}
