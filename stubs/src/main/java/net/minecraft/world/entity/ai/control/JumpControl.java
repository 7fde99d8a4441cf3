// Stand-in for Minecraft's JumpControl: a jump asked for during a tick is made once, from the ground (or upward in a fluid).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class JumpControl {
    private static final double JUMP_POWER = 0.42D;
    private static final double SWIM_UP = 0.04D;
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** Host hook: makes the mob jump when a jump was asked for. */
    public void tick() {
        if (jump) {
            Vec3 motion = mob.m_20184_();
            if (mob.m_20096_()) {
                mob.m_20334_(motion.f_82479_, JUMP_POWER, motion.f_82481_);
            } else if (!mob.m_9236_().m_6425_(mob.m_20183_()).m_76178_()) {
                mob.m_20334_(motion.f_82479_, motion.f_82480_ + SWIM_UP, motion.f_82481_);
            }
        }
        jump = false;
    }

    /** jump */
    public void m_24901_() {
        jump = true;
    }
}
