// Stand-in for Minecraft's LookControl: turns a mob's head, a little each tick, toward the point it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private static final float HEAD_TURN = 10.0F;
    private static final float PITCH_TURN = 40.0F;
    private static final float MAX_HEAD_TO_BODY = 75.0F;
    private final Mob mob;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Host hook: turns the head one tick toward the look target (back toward the body when there is none). */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_();
            double dy = wantedY - (mob.m_20186_() + mob.m_20192_());
            double dz = wantedZ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5D) {
                float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
                mob.m_5616_(rotateTowards(mob.m_6080_(), yaw, HEAD_TURN));
            }
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
            mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, PITCH_TURN));
        } else {
            mob.m_5616_(rotateTowards(mob.m_6080_(), mob.f_20883_, HEAD_TURN));
            mob.m_146926_(rotateTowards(mob.m_146909_(), 0.0F, PITCH_TURN));
        }
        // The head turns at most 75 degrees from the body; past that the body turns with it.
        float apart = wrapDegrees(mob.m_6080_() - mob.f_20883_);
        if (Math.abs(apart) > MAX_HEAD_TO_BODY) {
            // Here the body turns toward the head, unlike Minecraft, which pulls the head back to
            // within 75 degrees of the body, and only while the mob's path is unfinished.
            float body = wrapDegrees(mob.m_6080_() - Math.signum(apart) * MAX_HEAD_TO_BODY);
            mob.m_5618_(body);
            mob.m_146922_(body);
        }
    }

    /** setLookAt: look at the entity's eyes for the next ticks. */
    public void m_148051_(Entity entity) {
        setLookAt(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        lookAtCooldown = 2;
    }

    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** The angle from current toward target, turned by at most maxTurn degrees. */
    public static float rotateTowards(float current, float target, float maxTurn) {
        float delta = wrapDegrees(target - current);
        float turn = Math.max(-maxTurn, Math.min(maxTurn, delta));
        return wrapDegrees(current + turn);
    }
}
