// Stand-in for Minecraft's RandomStrollGoal: now and then the mob walks to a random standable spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    private static final int INTERVAL = 120;
    private static final int HORIZONTAL_RANGE = 10;
    private static final int VERTICAL_RANGE = 7;
    private static final int ATTEMPTS = 10;
    private final PathfinderMob mob;
    private final double speedModifier;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(INTERVAL) != 0) {
            return false;
        }
        wanted = randomSpot();
        return wanted != null;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void start() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }

    /** A block within 10 blocks across and 7 up or down with a solid floor and room for the mob's height. */
    private Vec3 randomSpot() {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        BlockPos feet = mob.m_20183_();
        // Minecraft weighs random spots by the mob's walk target value. This takes the highest
        // standable block in the first of ten random columns that has one.
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int x = feet.m_123341_() + random.m_188503_(2 * HORIZONTAL_RANGE + 1) - HORIZONTAL_RANGE;
            int z = feet.m_123343_() + random.m_188503_(2 * HORIZONTAL_RANGE + 1) - HORIZONTAL_RANGE;
            for (int y = feet.m_123342_() + VERTICAL_RANGE; y >= feet.m_123342_() - VERTICAL_RANGE; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.m_8055_(pos.m_7495_()).m_280296_()
                        && !level.m_8055_(pos).m_280296_()
                        && !level.m_8055_(pos.m_7494_()).m_280296_()) {
                    return new Vec3(x + 0.5D, y, z + 0.5D);
                }
            }
        }
        return null;
    }
}
