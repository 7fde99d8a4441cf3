// Stand-in for Minecraft's LookAtPlayerGoal: now and then the mob looks for a while at the nearest player (or
// entity of the given class) in range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LookAtPlayerGoal extends Goal {
    private static final float PROBABILITY = 0.02F;
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= PROBABILITY) {
            return false;
        }
        // Minecraft looks at the mob's current attack target when it has one; this always searches
        // for the nearest match.
        lookAt = nearest();
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null
                && lookAt.m_6084_()
                && mob.m_20280_(lookAt) <= (double) (lookDistance * lookDistance)
                && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        if (lookAt.m_6084_()) {
            mob.m_21563_().m_148051_(lookAt);
        }
        lookTime--;
    }

    private Entity nearest() {
        Level level = mob.m_9236_();
        if (Player.class.isAssignableFrom(lookAtType)) {
            Player player = level.m_45930_(mob, lookDistance);
            return lookAtType.isInstance(player) ? player : null;
        }
        return level.m_6443_(lookAtType, mob.m_20191_().m_82377_(lookDistance, 3.0D, lookDistance),
                        entity -> entity != mob && entity.m_6084_() && mob.m_20280_(entity) <= lookDistance * lookDistance)
                .stream()
                .min(Comparator.comparingDouble(entity -> mob.m_20280_(entity)))
                .orElse(null);
    }
}
