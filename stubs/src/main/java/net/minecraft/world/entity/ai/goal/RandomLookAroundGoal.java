// Stand-in for Minecraft's RandomLookAroundGoal: now and then an idle mob looks in a random direction for a moment.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private static final float PROBABILITY = 0.02F;
    private final Mob mob;
    private double relX;
    private double relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_217043_().m_188501_() < PROBABILITY;
    }

    @Override
    public boolean m_8045_() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        double angle = Math.PI * 2.0D * mob.m_217043_().m_188500_();
        relX = Math.cos(angle);
        relZ = Math.sin(angle);
        lookTime = 20 + mob.m_217043_().m_188503_(20);
    }

    @Override
    public void tick() {
        lookTime--;
        mob.m_21563_().setLookAt(mob.m_20185_() + relX, mob.m_20186_() + mob.m_20192_(), mob.m_20189_() + relZ);
    }
}
