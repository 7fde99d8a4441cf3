// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity.ai.goal;


public class GoalSelector {
    public GoalSelector() { }
    /** Host hook: runs the goals once, by priority. */
    public void tick() { }
    public void m_25352_(int p0, Goal p1) { }
}
