// Stand-in for net.minecraft.world.entity.ai.control.JumpControl (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    protected JumpControl() { }
    public JumpControl(Mob mob) { }
    /** Host hook: makes the mob jump when a jump was asked for. */
    public void tick() { }
    public void m_24901_() { }
}
