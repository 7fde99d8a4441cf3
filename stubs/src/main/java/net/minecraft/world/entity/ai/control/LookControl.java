// Stand-in for net.minecraft.world.entity.ai.control.LookControl (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Entity;

public class LookControl {
    protected LookControl() { }
    public LookControl(Mob mob) { }
    /** Host hook: turns the head one tick toward the look target. */
    public void tick() { }
    public void m_148051_(Entity p0) { }
}
