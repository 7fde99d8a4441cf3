// Stand-in for Minecraft's Goal: one behaviour of a mob, started, ticked and stopped by its GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    protected Goal() {
    }

    /** canUse: whether the goal may start now. */
    public abstract boolean m_8036_();

    /** canContinueToUse: whether a running goal keeps running. */
    public boolean m_8045_() {
        return m_8036_();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    protected void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** The controls this goal takes; two running goals never share one. */
    public EnumSet<Flag> getFlags() {
        return flags;
    }

    public enum Flag {
        /**
         * Minecraft's Flag also has TARGET.
         */
        MOVE, LOOK, JUMP
    }
}
