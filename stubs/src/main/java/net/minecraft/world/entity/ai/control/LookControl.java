// Stand-in for net.minecraft.world.entity.ai.control.LookControl (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    protected LookControl() { }
    public void m_148051_(Entity p0) { }
}
