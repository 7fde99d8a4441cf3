// Stand-in for Minecraft's PathNavigation: walks a mob in a straight line toward a target at its speed (no path search) up to an edge.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    private static final double REACHED_DISTANCE = 1.0D;
    private static final float MAX_TURN = 90.0F;
    private static final int STUCK_CHECK_TICKS = 60;
    private static final int MAX_DROP = 3;
    protected final Mob mob;
    protected boolean canFloat;
    protected boolean canOpenDoors;
    protected boolean canPassDoors = true;
    private Vec3 target;
    private double speedModifier;
    private int ticksSinceCheck;
    private double checkX;
    private double checkZ;

    protected PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Host hook: moves the mob one tick toward its target by setting its horizontal delta movement and yaw. */
    public void tick() {
        if (target == null) {
            return;
        }
        double dx = target.f_82479_ - mob.m_20185_();
        double dz = target.f_82481_ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < REACHED_DISTANCE) {
            m_26573_();
            return;
        }
        double speed = attributeValue(Attributes.f_22279_) * speedModifier;
        if (++ticksSinceCheck >= STUCK_CHECK_TICKS) {
            double movedX = mob.m_20185_() - checkX;
            double movedZ = mob.m_20189_() - checkZ;
            if (Math.sqrt(movedX * movedX + movedZ * movedZ) < Math.min(1.0D, speed * STUCK_CHECK_TICKS * 0.25D)) {
                m_26573_();
                return;
            }
            startStuckCheck();
        }
        double step = Math.min(speed, distance);
        double stepX = dx / distance * step;
        double stepZ = dz / distance * step;
        if (!hasFloor(stepX, stepZ)) {
            // Along the edge on the axis that keeps a floor, as a path around the gap goes; else stop at the edge
            boolean alongX = hasFloor(stepX, 0.0D) && (Math.abs(stepX) >= Math.abs(stepZ) || !hasFloor(0.0D, stepZ));
            if (!alongX && !hasFloor(0.0D, stepZ)) {
                m_26573_();
                return;
            }
            stepX = alongX ? stepX : 0.0D;
            stepZ = alongX ? 0.0D : stepZ;
        }
        mob.m_20334_(stepX, mob.m_20184_().f_82480_, stepZ);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float turned = LookControl.rotateTowards(mob.m_146908_(), yaw, MAX_TURN);
        mob.m_146922_(turned);
        mob.m_5618_(turned);
        if (mob.f_19862_ && mob.m_20096_()) {
            mob.m_21569_().m_24901_();
        }
    }

    /** moveTo: walk toward the point at the mob's speed times the modifier. */
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            return false;
        }
        if (target == null) {
            startStuckCheck();
        }
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        return true;
    }

    /** isDone */
    public boolean m_26571_() {
        return target == null;
    }

    /** stop: forget the target; the mob stops walking. */
    public void m_26573_() {
        if (target != null) {
            target = null;
            mob.m_20334_(0.0D, mob.m_20184_().f_82480_, 0.0D);
        }
    }

    /** The point being walked to, or null when done. */
    public Vec3 getTargetPos() {
        return target;
    }

    /**
     * createPath: follows the straight line from the mob's block to the entity's block, column by column, as far
     * as the mob can walk it (level ground, one-block steps up, drops of up to three blocks) within its follow range.
     */
    public Path m_6570_(Entity entity, int accuracy) {
        BlockPos start = mob.m_20183_();
        BlockPos goal = entity.m_20183_();
        int maxSteps = (int) Math.ceil(attributeValue(Attributes.f_22277_));
        int x = start.m_123341_();
        int y = start.m_123342_();
        int z = start.m_123343_();
        for (int step = 0; step < maxSteps && (x != goal.m_123341_() || z != goal.m_123343_()); step++) {
            int dx = goal.m_123341_() - x;
            int dz = goal.m_123343_() - z;
            int nextX = Math.abs(dx) >= Math.abs(dz) ? x + Integer.signum(dx) : x;
            int nextZ = Math.abs(dx) >= Math.abs(dz) ? z : z + Integer.signum(dz);
            int nextY = standingY(nextX, y, nextZ, x, z);
            if (nextY == Integer.MIN_VALUE) {
                break;
            }
            x = nextX;
            y = nextY;
            z = nextZ;
        }
        return new Path(new BlockPos(x, y, z), goal, accuracy);
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    /** The feet height the mob stands at in the column next to (fromX, y, fromZ), or MIN_VALUE when it cannot go there. */
    private int standingY(int x, int y, int z, int fromX, int fromZ) {
        if (canPass(x, y, z) && canPass(x, y + 1, z)) {
            for (int drop = 0; drop <= MAX_DROP; drop++) {
                BlockPos feet = new BlockPos(x, y - drop, z);
                if (!level().m_8055_(feet).m_60819_().m_76178_()) {
                    return canFloat ? y - drop : Integer.MIN_VALUE;
                }
                if (!canPass(x, y - drop - 1, z)) {
                    return y - drop;
                }
            }
            return Integer.MIN_VALUE;
        }
        if (canPass(x, y + 1, z) && canPass(x, y + 2, z) && canPass(fromX, y + 2, fromZ)) {
            return y + 1;
        }
        return Integer.MIN_VALUE;
    }

    /** Whether the mob's feet moved by this step have a block or a fluid there or within its safe drop below. */
    private boolean hasFloor(double stepX, double stepZ) {
        BlockPos pos = BlockPos.m_274561_(mob.m_20185_() + stepX, mob.m_20186_(), mob.m_20189_() + stepZ);
        for (int drop = 0; drop <= MAX_DROP + 1; drop++) {
            BlockState state = level().m_8055_(pos.m_6625_(drop));
            if (state.m_280296_() || !state.m_60819_().m_76178_()) {
                return true;
            }
        }
        return false;
    }

    private boolean canPass(int x, int y, int z) {
        BlockState state = level().m_8055_(new BlockPos(x, y, z));
        if (state.m_60734_() instanceof DoorBlock) {
            return canOpenDoors || canPassDoors && state.m_61143_(DoorBlock.f_52727_);
        }
        return !state.m_280296_();
    }

    private void startStuckCheck() {
        ticksSinceCheck = 0;
        checkX = mob.m_20185_();
        checkZ = mob.m_20189_();
    }

    /** The mob's current level (it changes when the mob is teleported). */
    private Level level() {
        return mob.m_9236_();
    }

    private double attributeValue(Attribute attribute) {
        AttributeInstance instance = mob.m_21051_(attribute);
        return instance != null ? instance.m_22135_() : attribute.getDefaultValue();
    }
}
