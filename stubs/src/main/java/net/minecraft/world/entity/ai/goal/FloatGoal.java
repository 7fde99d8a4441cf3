// Stand-in for Minecraft's FloatGoal: a mob in water or lava keeps jumping upward so it floats.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class FloatGoal extends Goal {
    private static final float JUMP_CHANCE = 0.8F;
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        PathNavigation navigation = mob.m_21573_();
        if (navigation != null) {
            navigation.m_7008_(true);
        }
    }

    @Override
    public boolean m_8036_() {
        // Any fluid at the feet counts, with no depth check, unlike Minecraft's water-height and
        // lava test.
        return !mob.m_9236_().m_6425_(mob.m_20183_()).m_76178_();
    }

    @Override
    public void tick() {
        if (mob.m_217043_().m_188501_() < JUMP_CHANCE) {
            mob.m_21569_().m_24901_();
        }
    }
}
