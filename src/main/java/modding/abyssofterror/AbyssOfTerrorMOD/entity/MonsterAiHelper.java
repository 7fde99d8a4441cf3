/*
 * Static helper that steers ground mobs toward a target player. It sets up navigation, opens
 * nearby doors, moves by path or by a direct push, and turns the head and body gradually. When
 * walking cannot reach the player, tryPillarUpToPlayer picks one of four actions: jump a small
 * gap, lay a bridge, build a pillar under the mob, or jump down from built blocks. Two static
 * collections are shared by all mobs: the set of placed positions and a per-mob memory of stuck
 * counters and tick deadlines. The memory counters only work if tryPillarUpToPlayer is called
 * repeatedly, tick after tick.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public final class MonsterAiHelper {
    /**
     * Height thresholds are in blocks and are compared with player Y minus mob Y, so a positive
     * value means the player is above the mob.
     */
    private static final double VERTICAL_BUILD_HEIGHT_DIFF = 1.90D;
    private static final double WALKABLE_HEIGHT_DIFF = 1.35D;
    private static final double VERTICAL_BUILD_MAX_DISTANCE = 7.0D;
    private static final double BRIDGE_MIN_DISTANCE = 1.35D;
    private static final double BRIDGE_MAX_DISTANCE = 12.0D;
    private static final double JUMP_DOWN_HEIGHT_DIFF = 1.20D;
    /**
     * A run of up to this many hazard cells in a row is jumped rather than bridged.
     */
    private static final int MAX_GAP_JUMP_BLOCKS = 3;
    /**
     * Build steps run only on ticks where the mob's f_19797_ counter is divisible by this value,
     * so a block is placed at most every 5 ticks.
     */
    private static final int BUILD_INTERVAL_TICKS = 5;
    /**
     * Added to f_19797_ to give the tick until which fall damage is ignored after a build, bridge
     * step or jump.
     */
    private static final int FALL_PROTECTION_TICKS = 240;
    /**
     * Each entry is a dimension key plus a position, so the same coordinates in another dimension
     * do not count as built. Entries are added in placeBuildBlock and looked up in isBuiltBlock.
     */
    private static final Set<BuildBlock> BUILT_BLOCKS = new HashSet<>();
    /**
     * Keyed by the integer from m_19879_. Entries are created lazily by memoryFor and removed by
     * forgetBuildMemory; shouldIgnoreBuildFallDamage only reads them and never creates one.
     */
    private static final Map<Integer, BuildMemory> BUILD_MEMORY = new HashMap<>();

    private MonsterAiHelper() {
    }

    public static void configureGroundMob(PathfinderMob mob) {
        // ステップ高さと、ドアを通れる地上経路探索を設定します。
        mob.m_274367_(1.25F);
        // Only a GroundPathNavigation gets the three navigation flags; a mob with any other
        // navigation type gets just the step height.
        if (mob.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
            nav.m_7008_(true);
        }
    }

    /**
     * Scans a box of -radius..radius on X and Z and 0..2 on Y around the mob's block position. A
     * radius of 2 gives 5×5×3 = 75 cells. A block is changed only if it is one of the three types,
     * has the open property, and that property is currently false. Blocks that are already open
     * are skipped, so the level event is not repeated for them.
     */
    public static void openNearbyObstacles(PathfinderMob mob, ServerLevel level, int radius) {
        // 周囲の閉じたドア・トラップドア・フェンスゲートを開けます。
        BlockPos center = mob.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, 0, -radius), center.m_7918_(radius, 2, radius))) {
            BlockState state = level.m_8055_(pos);
            if ((state.m_60734_() instanceof DoorBlock || state.m_60734_() instanceof TrapDoorBlock || state.m_60734_() instanceof FenceGateBlock)
                    && state.m_61138_(BlockStateProperties.f_61446_)
                    && !state.m_61143_(BlockStateProperties.f_61446_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, true), 10);
                level.m_5898_(null, 1005, pos, 0);
            }
        }
    }

    public static boolean moveToTargetOrWait(PathfinderMob mob, ServerLevel level, double x, double y, double z, double speed) {
        // Obstacles are opened before the path request so the new path can go through doors that
        // were just opened.
        openNearbyObstacles(mob, level, 2);
        // Returns whether navigation accepted the move; that same value is returned to the caller.
        boolean moving = mob.m_21573_().m_26519_(x, y, z, speed);
        if (moving) {
            if (mob.m_20096_() && mob.f_19862_) {
                mob.m_21569_().m_24901_();
            }
            return true;
        } else if (!moving) {
            // Navigation is stopped so it cannot overwrite the manual velocity set below.
            mob.m_21573_().m_26573_();
            // 経路が取れない時は、目標方向へ直接少しずつ押し出します。
            double dx = x - mob.m_20185_();
            double dz = z - mob.m_20189_();
            double distSqr = dx * dx + dz * dz;
            if (distSqr > 0.0001D) {
                double dist = Math.sqrt(distSqr);
                // The push speed is speed×0.11, clamped to 0.06..0.16. For example, speed 1.0
                // gives 0.11, speed 0.3 gives 0.033 which is raised to 0.06, and speed 2.0 gives
                // 0.22 which is capped at 0.16.
                double directSpeed = Math.min(0.16D, Math.max(0.06D, speed * 0.11D));
                Vec3 current = mob.m_20184_();
                Vec3 desired = new Vec3(dx / dist * directSpeed, current.f_82480_, dz / dist * directSpeed);
                // The result is 55% of the current velocity plus 45% of the desired one. The
                // desired Y is the current Y, so vertical speed is unchanged (0.55y+0.45y=y) and
                // only the horizontal motion bends toward the target.
                mob.m_20256_(current.m_82490_(0.55D).m_82549_(desired.m_82490_(0.45D)));
                if (mob.m_20096_() && mob.f_19862_) {
                    mob.m_21569_().m_24901_();
                }
            } else {
                // The mob is within 0.01 blocks horizontally of the target, so horizontal velocity
                // is damped by 25% instead of being pushed.
                Vec3 current = mob.m_20184_();
                mob.m_20334_(current.f_82479_ * 0.75D, current.f_82480_, current.f_82481_ * 0.75D);
            }
            mob.f_19864_ = true;
        }
        return moving;
    }

    public static void faceToward(PathfinderMob mob, Vec3 target, float maxYawTurn, float maxPitchTurn, boolean lockBody) {
        // 頭・体・ピッチを、最大回転量ずつ目標の方向へ向けます。
        double dx = target.f_82479_ - mob.m_20185_();
        double dy = target.f_82480_ - (mob.m_20186_() + mob.m_20192_());
        double dz = target.f_82481_ - mob.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);
        // The yaw is the angle of the (dz, dx) offset converted from radians to degrees and
        // shifted by -90.
        float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        // The pitch is negative when the target is above eye height. For example, dy=1 with
        // distXZ=1 gives -45.
        float targetPitch = (float) -(Math.atan2(dy, distXZ) * (180.0D / Math.PI));
        float headYaw = rotateToward(mob.m_6080_(), targetYaw, maxYawTurn);
        float pitch = rotateToward(mob.m_146909_(), targetPitch, maxPitchTurn);
        mob.m_5616_(headYaw);
        // With lockBody, both body setters snap to the same limited yaw. Otherwise only m_5618_ is
        // eased, from f_20883_ toward m_146908_, at 35% of the yaw limit, so it trails behind the
        // head.
        if (lockBody) {
            float yaw = rotateToward(mob.m_146908_(), targetYaw, maxYawTurn);
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
        } else {
            mob.m_5618_(rotateToward(mob.f_20883_, mob.m_146908_(), maxYawTurn * 0.35F));
        }
        mob.m_146926_(pitch);
    }

    private static float rotateToward(float current, float target, float maxTurn) {
        // The difference is normalised by m_14177_ before clamping and the sum is normalised
        // again, so each call moves by at most maxTurn degrees in either direction.
        float delta = Mth.m_14177_(target - current);
        float clamped = Mth.m_14036_(delta, -maxTurn, maxTurn);
        return Mth.m_14177_(current + clamped);
    }

    public static boolean moveDirectly(PathfinderMob mob, double x, double z, double speed) {
        // ナビが詰んだ時の直線移動。地面の起伏は Vanilla の重力/衝突処理にまかせます。
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        double distSqr = dx * dx + dz * dz;
        // Returns false within about 0.1 blocks (a squared distance of 0.0001) and leaves velocity
        // untouched.
        if (distSqr <= 0.0001D) {
            return false;
        }
        double dist = Math.sqrt(distSqr);
        mob.m_21573_().m_26573_();
        // Horizontal velocity becomes the unit direction times speed, and vertical velocity is
        // kept. For example, dx=3, dz=4, speed 0.2 gives X=0.12 and Z=0.16.
        mob.m_20334_(dx / dist * speed, mob.m_20184_().f_82480_, dz / dist * speed);
        mob.f_19864_ = true;
        return true;
    }

    /**
     * Returning true means this helper has taken over movement for this tick. Every false return
     * first clears the build item so the caller can move the mob normally. The checks are ordered,
     * and the first one that matches decides the outcome.
     */
    public static boolean tryPillarUpToPlayer(PathfinderMob mob, ServerLevel level, ServerPlayer player) {
        // 歩いて届かない相手には、足元への柱建設・橋渡し・穴の飛び越えで近づきます。
        BuildMemory memory = memoryFor(mob);
        // This must run before the checks below, because several of them read stuckTicks.
        memory.updateStuck(mob);
        double heightDiff = player.m_20186_() - mob.m_20186_();
        double dx = player.m_20185_() - mob.m_20185_();
        double dz = player.m_20189_() - mob.m_20189_();
        double horizontalDistanceSqr = dx * dx + dz * dz;
        boolean onBuildBlock = isBuiltBlock(level, mob.m_20183_().m_7495_());
        boolean pathWorks = hasUsableWalkingPath(mob, player);
        boolean blockedAhead = hasTwoBlockObstacleToward(level, mob, dx, dz);
        boolean walkableAhead = canWalkNormallyToward(level, mob, dx, dz);

        // stuckTicks only passes 20 after the mob has stayed in one block for about 30 calls in a
        // row (see updateStuck).
        if (!onBuildBlock && walkableAhead && memory.stuckTicks < 20) {
            // 通常の階段や地面を優先します。建築は壁や穴に引っかかった時だけ使います。
            clearBuildItem(mob);
            return false;
        }
        // This branch applies only when the player is within 1.35 blocks of the mob's height and
        // more than 2 blocks away horizontally (4.0 is 2 squared). If the jump fails and the next
        // cell is not a hazard, control falls through to the later checks.
        if (!walkableAhead && Math.abs(heightDiff) <= WALKABLE_HEIGHT_DIFF && horizontalDistanceSqr > 4.0D) {
            // 同じ高さの溝はまず飛び越え、無理なら先へ足場を敷きます。
            if (tryJumpSmallGapTowardPlayer(mob, level, dx, dz, memory)) {
                return true;
            }
            if (hasBridgeHazardToward(level, mob, dx, dz)) {
                return buildBridgeTowardPlayer(mob, level, dx, dz, memory);
            }
        }
        if (!onBuildBlock && pathWorks && memory.stuckTicks < 12 && !blockedAhead) {
            clearBuildItem(mob);
            return false;
        }
        // From the ground with the player at or below walking height and no wall ahead, the mob
        // does not build. Building from the ground at the same height only happens through the gap
        // branch above.
        if (heightDiff <= WALKABLE_HEIGHT_DIFF && !onBuildBlock && !blockedAhead) {
            clearBuildItem(mob);
            return false;
        }
        if (heightDiff < -JUMP_DOWN_HEIGHT_DIFF && onBuildBlock) {
            jumpOffBuildTowardPlayer(mob, dx, dz, memory);
            return true;
        }
        // Because && binds tighter than ||, there are three separate triggers. The first is the
        // player at least 1.9 blocks up, within 7 blocks, with no path and nothing walkable ahead.
        // The second is a two-block wall ahead with the player more than 1.35 up. The third is
        // being stuck for at least 22 with the player above and no path or walkable cell.
        if (heightDiff >= VERTICAL_BUILD_HEIGHT_DIFF
                && horizontalDistanceSqr <= VERTICAL_BUILD_MAX_DISTANCE * VERTICAL_BUILD_MAX_DISTANCE
                && !pathWorks && !walkableAhead
                || blockedAhead && heightDiff > WALKABLE_HEIGHT_DIFF
                || memory.stuckTicks >= 22 && heightDiff > WALKABLE_HEIGHT_DIFF && !pathWorks && !walkableAhead) {
            // 相手が高い所にいる時、前方が 2 ブロックの壁の時、長く詰まった時は柱建設します。
            return buildVertically(mob, level, memory);
        }
        // Bridging from built blocks needs the player between 1.2 below and 1.9 above, and 1.35 to
        // 12 blocks away horizontally.
        if (onBuildBlock && heightDiff > -JUMP_DOWN_HEIGHT_DIFF && heightDiff < VERTICAL_BUILD_HEIGHT_DIFF
                && horizontalDistanceSqr > BRIDGE_MIN_DISTANCE * BRIDGE_MIN_DISTANCE
                && horizontalDistanceSqr <= BRIDGE_MAX_DISTANCE * BRIDGE_MAX_DISTANCE) {
            return buildBridgeTowardPlayer(mob, level, dx, dz, memory);
        }
        if (onBuildBlock && horizontalDistanceSqr <= BRIDGE_MIN_DISTANCE * BRIDGE_MIN_DISTANCE
                && heightDiff > -JUMP_DOWN_HEIGHT_DIFF) {
            clearBuildItem(mob);
            return false;
        }
        // This check and the final return give the same result; any case not matched above lets
        // the caller move normally.
        if (heightDiff < VERTICAL_BUILD_HEIGHT_DIFF) {
            clearBuildItem(mob);
            return false;
        }
        clearBuildItem(mob);
        return false;
    }

    public static boolean shouldIgnoreBuildFallDamage(PathfinderMob mob, DamageSource source) {
        // 建築ブロックの上や近く、または建築・ジャンプ後の保護時間中の落下ダメージを無視します。
        if (!source.m_276093_(DamageTypes.f_268671_)) {
            return false;
        }
        if (mob.m_9236_() instanceof ServerLevel level) {
            BuildMemory memory = BUILD_MEMORY.get(mob.m_19879_());
            // A built block one or two cells below the mob counts, so the mob is still protected
            // after dropping one block off a pillar. The deadline check is skipped when the mob
            // has no memory entry.
            return isBuiltBlock(level, mob.m_20183_().m_7495_())
                    || isBuiltBlock(level, mob.m_20183_().m_6625_(2))
                    || (memory != null && mob.f_19797_ <= memory.fallProtectionUntil);
        }
        return false;
    }

    public static void forgetBuildMemory(PathfinderMob mob) {
        // Only the memory is removed. Built positions remain in BUILT_BLOCKS, so standing on them
        // still blocks fall damage.
        BUILD_MEMORY.remove(mob.m_19879_());
    }

    private static boolean buildVertically(PathfinderMob mob, ServerLevel level, BuildMemory memory) {
        // 下を見て足元へ建築ブロックを置き、その上へ跳び上がります。
        holdBuildItemAndLookDown(mob);
        mob.m_21573_().m_26573_();
        // Off-interval ticks still return true, so the mob keeps holding position between
        // placements instead of walking off.
        if (mob.f_19797_ % BUILD_INTERVAL_TICKS != 0) {
            return true;
        }
        BlockPos feet = mob.m_20183_();
        BlockPos placePos = feet;
        // Both cells above the feet are cleared first, because the mob is moved up one block and
        // its body will then fill them.
        clearHeadroomForBuild(level, feet.m_7494_());
        clearHeadroomForBuild(level, feet.m_6630_(2));
        // The block is placed in the mob's own feet cell. If either cell above still cannot hold
        // the body, for example because the block could not be broken, nothing is placed and the
        // attempt is repeated on a later interval.
        if (!canStandIn(level, feet.m_7494_()) || !canStandIn(level, feet.m_6630_(2)) || !canPlaceSupport(level, placePos)) {
            return true;
        }
        placeBuildBlock(level, placePos);
        level.m_5594_(null, placePos, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.9F, 0.8F + mob.m_217043_().m_188501_() * 0.25F);
        mob.m_21569_().m_24901_();
        // The mob is set just above the new block's top. For example, Y 64.3 becomes floor 64 +
        // 1.01 = 65.01. An upward velocity of 0.42 is then added so it does not catch on the block
        // it was standing inside.
        mob.m_6021_(mob.m_20185_(), Math.floor(mob.m_20186_()) + 1.01D, mob.m_20189_());
        mob.m_20334_(0.0D, 0.42D, 0.0D);
        mob.f_19864_ = true;
        memory.fallProtectionUntil = mob.f_19797_ + FALL_PROTECTION_TICKS;
        return true;
    }

    private static boolean buildBridgeTowardPlayer(PathfinderMob mob, ServerLevel level, double dx, double dz, BuildMemory memory) {
        // 同程度の高さが離れている時は、プレイヤー方向へ 1 ブロック先の床を置いて歩いて接近します。
        holdBuildItem(mob);
        mob.m_21573_().m_26573_();
        // This also records the direction for fallbackJumpDirection.
        Direction direction = chooseBridgeDirection(dx, dz, memory);
        BlockPos feet = mob.m_20183_();
        BlockPos nextFeet = feet.m_121945_(direction);
        BlockPos supportPos = nextFeet.m_7495_();
        // If the cell toward the player cannot hold the body, a side or backward direction is
        // tried. If that also fails, the method returns true without moving, so the mob waits.
        if (!canStandIn(level, nextFeet) || !canStandIn(level, nextFeet.m_7494_())) {
            direction = chooseFallbackDirection(level, feet, direction, dx, dz);
            nextFeet = feet.m_121945_(direction);
            supportPos = nextFeet.m_7495_();
        }
        if (!canStandIn(level, nextFeet) || !canStandIn(level, nextFeet.m_7494_())) {
            return true;
        }
        // 足場がある時だけ、ゆっくり前へ進めます。
        if (mob.f_19797_ % BUILD_INTERVAL_TICKS == 0 && canPlaceSupport(level, supportPos)) {
            placeBuildBlock(level, supportPos);
            level.m_5594_(null, supportPos, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.9F, 0.8F + mob.m_217043_().m_188501_() * 0.25F);
        }
        // The mob moves forward at 0.22 per tick only when the support's top face is sturdy,
        // whether it was just placed or already there. Fall protection is renewed at each such
        // step.
        if (level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.UP)) {
            Vec3 movement = Vec3.m_82528_(direction.m_122436_()).m_82490_(0.22D);
            mob.m_20334_(movement.f_82479_, mob.m_20184_().f_82480_, movement.f_82481_);
            mob.f_19864_ = true;
            memory.fallProtectionUntil = mob.f_19797_ + FALL_PROTECTION_TICKS;
        }
        return true;
    }

    private static boolean tryJumpSmallGapTowardPlayer(PathfinderMob mob, ServerLevel level, double dx, double dz, BuildMemory memory) {
        // 前方の 3 マスまでの穴は、建築せずにジャンプで越えます。
        if (!mob.m_20096_() || mob.f_19797_ < memory.nextGapJumpTick || dx * dx + dz * dz < 0.0001D) {
            return false;
        }
        Direction direction = horizontalDirection(dx, dz);
        BlockPos feet = mob.m_20183_();
        // A gap of 0 covers both "no hazard ahead" and "body blocked along the way", and in both
        // cases no jump is made.
        int gap = countHazardBlocksAhead(level, feet, direction, MAX_GAP_JUMP_BLOCKS);
        if (gap <= 0 || gap > MAX_GAP_JUMP_BLOCKS) {
            return false;
        }
        BlockPos landing = feet.m_5484_(direction, gap + 1);
        if (!isSafeLanding(level, landing)) {
            return false;
        }

        clearBuildItem(mob);
        mob.m_21573_().m_26573_();
        Vec3 jump = Vec3.m_82528_(direction.m_122436_()).m_82541_();
        // Faster jumps for longer gaps: gap 1 gives 0.64, gap 2 gives 0.73, gap 3 gives 0.82.
        double horizontalSpeed = 0.55D + gap * 0.09D;
        mob.m_21569_().m_24901_();
        mob.m_20334_(jump.f_82479_ * horizontalSpeed, 0.42D, jump.f_82481_ * horizontalSpeed);
        mob.f_19864_ = true;
        // A 16-tick cooldown stops the mob from re-jumping while it is still in the air.
        memory.nextGapJumpTick = mob.f_19797_ + 16;
        memory.fallProtectionUntil = mob.f_19797_ + FALL_PROTECTION_TICKS;
        return true;
    }

    private static boolean hasBridgeHazardToward(ServerLevel level, PathfinderMob mob, double dx, double dz) {
        // 前方 1 マスの足場が危険で、体はそこを通れるかを調べます。
        if (dx * dx + dz * dz < 0.0001D) {
            return false;
        }
        Direction direction = horizontalDirection(dx, dz);
        BlockPos feet = mob.m_20183_();
        BlockPos nextFeet = feet.m_121945_(direction);
        BlockPos support = nextFeet.m_7495_();
        // True only when the support one cell ahead is a hazard and the two cells above it are
        // free. A hazard under a wall does not count.
        return isHazardSupport(level, support)
                && canStandIn(level, nextFeet)
                && canStandIn(level, nextFeet.m_7494_());
    }

    private static int countHazardBlocksAhead(ServerLevel level, BlockPos feet, Direction direction, int max) {
        int gap = 0;
        // Counts consecutive hazard supports starting one cell ahead. For example, hazards at
        // steps 1 and 2 with solid ground at step 3 give gap 2 and landing at feet+3. Any cell on
        // the way that blocks the body returns 0 at once.
        for (int step = 1; step <= max; step++) {
            BlockPos nextFeet = feet.m_5484_(direction, step);
            if (!canStandIn(level, nextFeet) || !canStandIn(level, nextFeet.m_7494_())) {
                return 0;
            }
            if (!isHazardSupport(level, nextFeet.m_7495_())) {
                break;
            }
            gap++;
        }
        if (gap <= 0) {
            return 0;
        }
        // When all three cells are hazards, the landing checked is the fourth cell.
        BlockPos landing = feet.m_5484_(direction, gap + 1);
        return isSafeLanding(level, landing) ? gap : 0;
    }

    private static boolean isSafeLanding(ServerLevel level, BlockPos feet) {
        // 着地点に体が入り、その下の足場が安全かを調べます。
        return canStandIn(level, feet)
                && canStandIn(level, feet.m_7494_())
                && !isHazardSupport(level, feet.m_7495_());
    }

    private static boolean isHazardSupport(ServerLevel level, BlockPos pos) {
        // Unloaded cells are not treated as hazards.
        if (!level.m_46749_(pos)) {
            return false;
        }
        BlockState state = level.m_8055_(pos);
        // A support is a hazard if it is air, holds any fluid, or has a top face that is not
        // sturdy.
        return state.m_60795_() || !state.m_60819_().m_76178_() || !state.m_60783_(level, pos, Direction.UP);
    }

    private static boolean canWalkNormallyToward(ServerLevel level, PathfinderMob mob, double dx, double dz) {
        // 前方、前方の 1 段上、または斜め前のいずれかを歩けるかを調べます。
        if (dx * dx + dz * dz < 0.0001D) {
            return true;
        }
        Direction direction = horizontalDirection(dx, dz);
        BlockPos feet = mob.m_20183_();
        // The checks are the front cell, stepping onto the front cell, and the front cell shifted
        // to each side along the minor axis (the two diagonals).
        return canWalkAt(level, feet.m_121945_(direction))
                || canStepUpAt(level, feet.m_121945_(direction))
                || canWalkAt(level, feet.m_121945_(direction).m_121945_(minorHorizontalDirection(dx, dz)))
                || canWalkAt(level, feet.m_121945_(direction).m_121945_(minorHorizontalDirection(dx, dz).m_122424_()));
    }

    private static boolean canWalkAt(ServerLevel level, BlockPos feet) {
        if (!level.m_46749_(feet)) {
            return false;
        }
        BlockState support = level.m_8055_(feet.m_7495_());
        return canStandIn(level, feet)
                && canStandIn(level, feet.m_7494_())
                && support.m_60819_().m_76178_()
                && support.m_60783_(level, feet.m_7495_(), Direction.UP);
    }

    /**
     * The blocked front cell serves as the step itself. It needs a fluid-free, sturdy top and two
     * free cells above it.
     */
    private static boolean canStepUpAt(ServerLevel level, BlockPos blockedFeet) {
        if (!level.m_46749_(blockedFeet)) {
            return false;
        }
        BlockPos upperFeet = blockedFeet.m_7494_();
        BlockState step = level.m_8055_(blockedFeet);
        return step.m_60819_().m_76178_()
                && step.m_60783_(level, blockedFeet, Direction.UP)
                && canStandIn(level, upperFeet)
                && canStandIn(level, upperFeet.m_7494_());
    }

    private static void jumpOffBuildTowardPlayer(PathfinderMob mob, double dx, double dz, BuildMemory memory) {
        // 建築した足場から低い地形へジャンプします。
        clearBuildItem(mob);
        mob.m_21573_().m_26573_();
        memory.fallProtectionUntil = mob.f_19797_ + FALL_PROTECTION_TICKS;
        double distSqr = dx * dx + dz * dz;
        // When the player is straight below, there is no horizontal direction, so a saved or
        // facing direction is used with a weaker hop (0.48 out, 0.26 up).
        if (distSqr <= 0.0001D) {
            Vec3 fallback = fallbackJumpDirection(mob, memory);
            mob.m_21569_().m_24901_();
            mob.m_20334_(fallback.f_82479_ * 0.48D, 0.26D, fallback.f_82481_ * 0.48D);
            mob.f_19864_ = true;
            return;
        }
        double dist = Math.sqrt(distSqr);
        mob.m_21569_().m_24901_();
        // Unit direction times 0.56 with 0.24 upward. For example, dx=0, dz=-2 gives Z=-0.56.
        mob.m_20334_(dx / dist * 0.56D, 0.24D, dz / dist * 0.56D);
        mob.f_19864_ = true;
    }

    private static Vec3 fallbackJumpDirection(PathfinderMob mob, BuildMemory memory) {
        // 目標が真下にいる場合は、直前の橋の進行方向か、向いている方向へ逃がします。
        if (memory.lastBridgeDirection != null) {
            return Vec3.m_82528_(memory.lastBridgeDirection.m_122436_()).m_82541_();
        }
        // Degrees are converted to radians (π/180), and the facing vector is (-sin, 0, cos).
        float yaw = mob.m_146908_() * 0.017453292F;
        return new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw)).m_82541_();
    }

    private static void holdBuildItemAndLookDown(PathfinderMob mob) {
        holdBuildItem(mob);
        // Pitch 80 is written both through m_146926_ and directly to f_19860_.
        mob.m_146926_(80.0F);
        mob.f_19860_ = 80.0F;
    }

    private static void holdBuildItem(PathfinderMob mob) {
        // The hand is replaced only if it does not already hold Items.f_42276_, so a new stack is
        // not created every tick.
        if (!mob.m_21205_().m_150930_(Items.f_42276_)) {
            mob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42276_));
        }
    }

    private static void clearBuildItem(PathfinderMob mob) {
        // Only that item is removed; any other main-hand item is left in place.
        if (mob.m_21205_().m_150930_(Items.f_42276_)) {
            mob.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    private static boolean canPlaceSupport(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A cell can take a support if it is air, passes m_247087_, or holds fluid, so the build
        // block can replace water or lava.
        return state.m_247087_() || state.m_60795_() || !state.m_60819_().m_76178_();
    }

    private static boolean canStandIn(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60795_() || state.m_247087_();
    }

    private static void clearHeadroomForBuild(ServerLevel level, BlockPos pos) {
        // 建築で埋もれないよう、頭上の破壊可能なブロックを壊します。
        if (!level.m_46749_(pos)) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        // Air, m_247087_ cells and blocks with a negative m_60800_ value are left in place.
        if (state.m_60795_() || state.m_247087_() || state.m_60800_(level, pos) < 0.0F) {
            return;
        }
        level.m_46961_(pos, false);
    }

    private static Direction horizontalDirection(double dx, double dz) {
        // Ties go to the Z axis. For example, dx=2, dz=-3 gives NORTH, and dx=2, dz=2 gives SOUTH.
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0.0D ? Direction.EAST : Direction.WEST;
        }
        return dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    private static Direction minorHorizontalDirection(double dx, double dz) {
        // This is the counterpart of horizontalDirection, with ties going to the X axis. For
        // example, dx=2, dz=-3 gives EAST.
        if (Math.abs(dx) <= Math.abs(dz)) {
            return dx > 0.0D ? Direction.EAST : Direction.WEST;
        }
        return dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    private static Direction chooseBridgeDirection(double dx, double dz, BuildMemory memory) {
        Direction major = horizontalDirection(dx, dz);
        memory.bridgeStep++;
        memory.lastBridgeDirection = major;
        return major;
    }

    private static Direction chooseFallbackDirection(ServerLevel level, BlockPos feet, Direction blocked, double dx, double dz) {
        // Candidates are tried in order: the minor axis toward the player, then the two directions
        // from m_122427_ and m_122428_, then m_122424_. The first with two free cells wins;
        // otherwise the blocked direction is returned and the caller checks it again.
        Direction[] candidates = new Direction[]{
                minorHorizontalDirection(dx, dz),
                blocked.m_122427_(),
                blocked.m_122428_(),
                blocked.m_122424_()
        };
        for (Direction candidate : candidates) {
            BlockPos nextFeet = feet.m_121945_(candidate);
            if (canStandIn(level, nextFeet) && canStandIn(level, nextFeet.m_7494_())) {
                return candidate;
            }
        }
        return blocked;
    }

    private static void placeBuildBlock(ServerLevel level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50440_.m_49966_(), 3);
        // The position is recorded with its dimension so that fall protection and the bridge and
        // jump-down checks recognise it later.
        BUILT_BLOCKS.add(new BuildBlock(level.m_46472_(), pos.m_7949_()));
    }

    private static boolean hasUsableWalkingPath(PathfinderMob mob, ServerPlayer player) {
        Path path = mob.m_21573_().m_6570_(player, 0);
        // A path counts only if it exists and passes m_77403_; a partial path toward the player is
        // not enough.
        return path != null && path.m_77403_();
    }

    private static boolean hasTwoBlockObstacleToward(ServerLevel level, PathfinderMob mob, double dx, double dz) {
        if (dx * dx + dz * dz < 0.0001D) {
            return false;
        }
        Direction direction = horizontalDirection(dx, dz);
        BlockPos front = mob.m_20183_().m_121945_(direction);
        // An unloaded front cell is not treated as a wall.
        if (!level.m_46749_(front)) {
            return false;
        }
        BlockState feet = level.m_8055_(front);
        BlockState head = level.m_8055_(front.m_7494_());
        return isBlockingBody(level, front, feet) && isBlockingBody(level, front.m_7494_(), head);
    }

    private static boolean isBlockingBody(ServerLevel level, BlockPos pos, BlockState state) {
        // Blocks with a negative m_60800_ value do not count as blocking, so the pillar trigger is
        // not set off by them.
        return !state.m_60795_() && !state.m_247087_() && state.m_280296_() && state.m_60800_(level, pos) >= 0.0F;
    }

    private static boolean isBuiltBlock(ServerLevel level, BlockPos pos) {
        return BUILT_BLOCKS.contains(new BuildBlock(level.m_46472_(), pos.m_7949_()));
    }

    private static BuildMemory memoryFor(PathfinderMob mob) {
        return BUILD_MEMORY.computeIfAbsent(mob.m_19879_(), id -> new BuildMemory(mob));
    }

    /**
     * Record equality on dimension and position is what makes the set lookup in isBuiltBlock work.
     */
    private record BuildBlock(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * Per-mob counters: stillTicks and stuckTicks measure lack of movement, fallProtectionUntil
     * and nextGapJumpTick are deadlines compared with f_19797_, and lastBridgeDirection stores the
     * last bridge direction for the jump-down fallback.
     */
    private static final class BuildMemory {
        private BlockPos lastPos;
        private int stillTicks;
        private int stuckTicks;
        private int bridgeStep;
        private int fallProtectionUntil;
        private int nextGapJumpTick;
        private Direction lastBridgeDirection;

        private BuildMemory(PathfinderMob mob) {
            // Starting from the current position means the very first update can already count as
            // still.
            this.lastPos = mob.m_20183_();
        }

        private void updateStuck(PathfinderMob mob) {
            BlockPos pos = mob.m_20183_();
            // A call counts as still only if the block position is unchanged and the m_165925_
            // velocity value is below 0.003.
            if (pos.equals(this.lastPos) && mob.m_20184_().m_165925_() < 0.003D) {
                this.stillTicks++;
            } else {
                this.stillTicks = 0;
                // Moving to a new block lowers stuckTicks by 2 per call instead of resetting it,
                // so brief shuffling does not clear a long stall.
                this.stuckTicks = Math.max(0, this.stuckTicks - 2);
                this.lastPos = pos;
            }
            // After 10 still calls, stuckTicks rises by one per call, capped at 40. Thirty still
            // calls in a row give 21, and 31 give 22, which reaches the pillar threshold.
            if (this.stillTicks >= 10) {
                this.stuckTicks = Math.min(40, this.stuckTicks + 1);
            }
        }
    }
}
