// Stand-in for Minecraft's OpenDoorGoal: a walking mob opens a closed door it is walking into, and closes it
// again a second later when asked to.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class OpenDoorGoal extends Goal {
    private static final int CLOSE_AFTER_TICKS = 20;
    private static final double REACH = 1.5D;
    private final Mob mob;
    private final boolean closeDoor;
    private BlockPos doorPos;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean m_8036_() {
        // Minecraft tries only after the mob bumps into something sideways, and takes the door
        // from the next nodes of its path. This looks at the nine blocks around the mob's feet
        // instead.
        Vec3 target = mob.m_21573_().getTargetPos();
        if (target == null) {
            return false;
        }
        doorPos = closedDoorAhead(target);
        return doorPos != null;
    }

    @Override
    public boolean m_8045_() {
        return closeDoor && forgetTime > 0;
    }

    @Override
    public void start() {
        forgetTime = CLOSE_AFTER_TICKS;
        setOpen(true);
    }

    @Override
    public void stop() {
        if (closeDoor) {
            setOpen(false);
        }
    }

    @Override
    public void tick() {
        forgetTime--;
    }

    /** A closed door in the blocks around the mob's feet, within reach and on the side it is walking to. */
    private BlockPos closedDoorAhead(Vec3 target) {
        Level level = mob.m_9236_();
        BlockPos feet = mob.m_20183_();
        double toTargetX = target.f_82479_ - mob.m_20185_();
        double toTargetZ = target.f_82481_ - mob.m_20189_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = feet.m_7918_(dx, 0, dz);
                BlockState state = level.m_8055_(pos);
                if (!(state.m_60734_() instanceof DoorBlock) || state.m_61143_(DoorBlock.f_52727_)) {
                    continue;
                }
                double toDoorX = pos.m_123341_() + 0.5D - mob.m_20185_();
                double toDoorZ = pos.m_123343_() + 0.5D - mob.m_20189_();
                if (toDoorX * toDoorX + toDoorZ * toDoorZ <= REACH * REACH && toDoorX * toTargetX + toDoorZ * toTargetZ > 0.0D) {
                    return pos;
                }
            }
        }
        return null;
    }

    private void setOpen(boolean open) {
        Level level = mob.m_9236_();
        BlockState state = level.m_8055_(doorPos);
        if (state.m_60734_() instanceof DoorBlock door) {
            door.m_153165_(mob, level, state, doorPos, open);
        }
    }
}
