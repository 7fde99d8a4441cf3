// Stand-in for net.minecraft.world.entity.ai.control.JumpControl (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.control;


public class JumpControl {
    protected JumpControl() { }
    public void m_24901_() { }
}
