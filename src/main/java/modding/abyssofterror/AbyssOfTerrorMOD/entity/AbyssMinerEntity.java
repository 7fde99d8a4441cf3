/*
 * A temporary underground mob that follows one server player and tunnels through a fixed set of
 * blocks near it. On the server, each m_8119_ call first checks its exits: lifetime, a lost or
 * ineligible target, more than 72 blocks of distance, or level.m_45527_ holding at its own
 * position. It then either keeps breaking the chosen block, walks to a standing spot beside that
 * block, or wanders when no block is chosen. mineTarget tracks progress in miningTicks and sets
 * nextTargetCooldown, which both delays the next block choice and paces wandering. The target id,
 * lifeTicks and the creative flag are saved with the entity.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class AbyssMinerEntity extends PathfinderMob {
    /**
     * 20 * 120 = 2400 calls of m_8119_, after which the miner discards itself.
     */
    private static final int MAX_LIFE_TICKS = 20 * 120;
    private static final int MINING_TICKS = 10;
    /**
     * Compared squared everywhere: 72 * 72 = 5184.
     */
    private static final double ACTIVE_RANGE = 72.0D;
    /**
     * Squared reach is 8.41, measured from the entity position to the centre of the target block.
     */
    private static final double MINE_REACH = 2.9D;

    private UUID targetPlayerId;
    private BlockPos miningTarget;
    private int miningTicks;
    private int nextTargetCooldown;
    private int lifeTicks;
    private int swingCooldown;
    /**
     * Lets a creative-mode player stay the target, but only when resolveTarget picked that player
     * itself.
     */
    private boolean allowCreativeTarget;

    public AbyssMinerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        MonsterAiHelper.configureGroundMob(this);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 80.0D);
    }

    @Override
    protected void m_8099_() {
    }

    /**
     * Clears allowCreativeTarget, so if the given player is in creative, resolveTarget skips them
     * and also skips every other creative player, because targetPlayerId is now set. The miner
     * then moves to the nearest non-creative player within 72 blocks, or discards itself if there
     * is none.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        this.allowCreativeTarget = false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All mining and movement decisions run only on the server side.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.lifeTicks++;
        // The check is strict, so the discard happens on call 2401.
        if (this.lifeTicks > MAX_LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        ServerPlayer target = this.resolveTarget(serverLevel);
        if (target == null || !target.m_6084_() || target.m_5833_() || (target.m_7500_() && !this.allowCreativeTarget)) {
            this.m_146870_();
            return;
        }
        // Only active underground and near its target
        if (this.m_20280_(target) > ACTIVE_RANGE * ACTIVE_RANGE || serverLevel.m_45527_(this.m_20183_())) {
            this.m_146870_();
            return;
        }

        // Both cooldowns tick down here, before mineTarget or findMiningTarget read them; a swing
        // cooldown of 5 therefore allows a swing every fifth call.
        if (this.swingCooldown > 0) {
            this.swingCooldown--;
        }
        if (this.nextTargetCooldown > 0) {
            this.nextTargetCooldown--;
        }

        // A target that another source already removed or changed fails canMine here. The
        // replacement search then starts progress from zero.
        if (this.miningTarget == null || !this.canMine(serverLevel, this.miningTarget)) {
            this.miningTarget = this.findMiningTarget(serverLevel);
            this.miningTicks = 0;
        }

        // findMiningTarget returns null while nextTargetCooldown is running, so after each broken
        // block the miner wanders for a few calls.
        if (this.miningTarget == null) {
            this.wanderInMine(serverLevel, target);
            return;
        }

        Vec3 miningPos = Vec3.m_82512_(this.miningTarget);
        double distance = this.m_20238_(miningPos);
        if (distance > MINE_REACH * MINE_REACH) {
            this.m_20260_(false);
            // When no side or top spot is standable, it paths at the block centre itself.
            Vec3 standPos = this.findMiningStandPosition(serverLevel, this.miningTarget);
            Vec3 moveTarget = standPos != null ? standPos : miningPos;
            MonsterAiHelper.moveToTargetOrWait(this, serverLevel, moveTarget.f_82479_, moveTarget.f_82480_, moveTarget.f_82481_, 1.0D);
            MonsterAiHelper.faceToward(this, miningPos, 8.0F, 8.0F, false);
            return;
        }

        this.mineTarget(serverLevel);
    }

    private ServerPlayer resolveTarget(ServerLevel level) {
        ServerPlayer cached = this.targetPlayerId != null
                ? level.m_7654_().m_6846_().m_11259_(this.targetPlayerId)
                : null;
        // The remembered player is kept only while they share this level and pass the same state
        // checks as the fallback scan. Creative players are kept only when allowCreativeTarget is
        // set.
        if (cached != null && cached.m_9236_() == level && cached.m_6084_() && !cached.m_5833_() && (!cached.m_7500_() || this.allowCreativeTarget)) {
            return cached;
        }

        ServerPlayer nearest = null;
        // Starting at the squared range limits the scan to 72 blocks. The strict comparison means
        // the earliest player in the list wins ties.
        double bestDistance = ACTIVE_RANGE * ACTIVE_RANGE;
        for (ServerPlayer player : level.m_6907_()) {
            // Creative players are only eligible when no target has ever been set.
            if (player.m_6084_() && !player.m_5833_() && (!player.m_7500_() || this.targetPlayerId == null)) {
                double distance = this.m_20280_(player);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    nearest = player;
                }
            }
        }

        if (nearest != null) {
            this.targetPlayerId = nearest.m_20148_();
            // Records whether the new target is creative, so a creative player picked this way
            // stays acceptable in later calls.
            this.allowCreativeTarget = nearest.m_7500_();
        }
        return nearest;
    }

    private void mineTarget(ServerLevel level) {
        this.m_21573_().m_26573_();
        this.m_20260_(true);
        Vec3 miningPos = Vec3.m_82512_(this.miningTarget);
        MonsterAiHelper.faceToward(this, miningPos, 24.0F, 28.0F, true);
        // Tilts the pitch 18 degrees down from the facing result, clamped to the range -70 to 70.
        this.m_146926_(Mth.m_14036_(this.m_146909_() + 18.0F, -70.0F, 70.0F));

        if (this.swingCooldown <= 0) {
            this.m_21011_(InteractionHand.MAIN_HAND, true);
            // Sound pitch ranges from 0.75 to 1.0.
            level.m_5594_(null, this.miningTarget, SoundEvents.f_12446_, SoundSource.BLOCKS, 0.75F, 0.75F + this.f_19796_.m_188501_() * 0.25F);
            this.swingCooldown = 5;
        }

        this.miningTicks++;
        // The block breaks on the tenth consecutive call on the same target. Switching targets
        // resets the count to zero.
        if (this.miningTicks >= MINING_TICKS) {
            BlockPos broken = this.miningTarget;
            // Support is tested and the state is read before the block is removed; afterwards the
            // position holds a different state, and the sound would come from that instead.
            boolean brokeSupportBelow = this.isSupportingBlock(broken);
            BlockState state = level.m_8055_(broken);
            level.m_46953_(broken, false, this);
            level.m_5594_(null, broken, state.getSoundType(level, broken, this).m_56775_(), SoundSource.BLOCKS, 0.9F, 0.90F);
            if (brokeSupportBelow) {
                this.fallAfterMiningSupport();
            }
            this.miningTarget = null;
            this.miningTicks = 0;
            // Pause of 3 to 8 calls before the next block can be chosen.
            this.nextTargetCooldown = 3 + this.f_19796_.m_188503_(6);
        }
    }

    private void wanderInMine(ServerLevel level, ServerPlayer target) {
        this.m_20260_(false);
        // During the pause it stays put, only turning toward the player's eyes when
        // m_21573_().m_26571_() holds.
        if (this.nextTargetCooldown > 0) {
            if (this.m_21573_().m_26571_()) {
                MonsterAiHelper.faceToward(this, target.m_146892_(), 5.0F, 4.0F, false);
            }
            return;
        }

        // Random offset of -6 to 6 blocks horizontally and -2 to 2 vertically from its current
        // block.
        BlockPos base = this.m_20183_().m_7918_(
                this.f_19796_.m_188503_(13) - 6,
                this.f_19796_.m_188503_(5) - 2,
                this.f_19796_.m_188503_(13) - 6);
        Vec3 safeTarget = this.findSafeFeet(level, base);
        if (safeTarget != null) {
            MonsterAiHelper.moveToTargetOrWait(this, level, safeTarget.f_82479_, safeTarget.f_82480_, safeTarget.f_82481_, 0.95D);
        }
        // Set whether or not a safe spot was found, so the next wander attempt comes 8 to 27 calls
        // later.
        this.nextTargetCooldown = 8 + this.f_19796_.m_188503_(20);
    }

    private Vec3 findMiningStandPosition(ServerLevel level, BlockPos target) {
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        // Below is not a candidate; only the four sides and the top of the target are tried. The
        // one nearest to the miner wins.
        Direction[] directions = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, Direction.UP};
        for (Direction direction : directions) {
            BlockPos feet = target.m_121945_(direction);
            if (this.canStandAt(level, feet)) {
                Vec3 candidate = new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
                double distance = this.m_20238_(candidate);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        return best;
    }

    /**
     * All three positions must pass level.m_46749_. The floor must be non-air with no fluid and
     * must pass m_280296_. The body and head blocks must be air or pass m_247087_.
     */
    private boolean canStandAt(ServerLevel level, BlockPos feet) {
        if (!level.m_46749_(feet) || !level.m_46749_(feet.m_7494_()) || !level.m_46749_(feet.m_7495_())) {
            return false;
        }
        BlockState below = level.m_8055_(feet.m_7495_());
        BlockState body = level.m_8055_(feet);
        BlockState head = level.m_8055_(feet.m_7494_());
        return !below.m_60795_()
                && below.m_60819_().m_76178_()
                && below.m_280296_()
                && (body.m_60795_() || body.m_247087_())
                && (head.m_60795_() || head.m_247087_());
    }

    private boolean isSupportingBlock(BlockPos pos) {
        BlockPos feet = this.m_20183_();
        // Counts the block one and two below its feet, so digging out either one makes it fall.
        return pos.equals(feet.m_7495_()) || pos.equals(feet.m_6625_(2));
    }

    private void fallAfterMiningSupport() {
        this.m_20260_(false);
        this.m_21573_().m_26573_();
        Vec3 motion = this.m_20184_();
        // Keeps 30% of horizontal speed and forces a downward speed of at least 0.24. For example,
        // a vertical speed of 0 becomes -0.24, while -0.5 stays -0.5.
        this.m_20334_(motion.f_82479_ * 0.30D, Math.min(motion.f_82480_, -0.24D), motion.f_82481_ * 0.30D);
        this.m_6853_(false);
        this.f_19864_ = true;
    }

    private BlockPos findMiningTarget(ServerLevel level) {
        if (this.nextTargetCooldown > 0) {
            return null;
        }

        BlockPos center = this.m_20183_();
        Direction facing = this.m_6350_();
        // The directions are tried in order: facing, its two turns, then down and up. Each is
        // checked at three heights, giving 15 fixed spots before any random ones.
        Direction[] directions = {facing, facing.m_122427_(), facing.m_122428_(), Direction.DOWN, Direction.UP};
        for (Direction direction : directions) {
            for (int y = -1; y <= 1; y++) {
                BlockPos checked = center.m_121945_(direction).m_7918_(0, y, 0);
                // A block must have at least one air neighbour, so the miner only digs at exposed
                // faces.
                if (this.canMine(level, checked) && this.hasAirNear(level, checked)) {
                    return checked.m_7949_();
                }
            }
        }

        // Falls back to 24 random picks within 3 blocks horizontally and 2 vertically.
        for (int attempt = 0; attempt < 24; attempt++) {
            BlockPos checked = center.m_7918_(
                    this.f_19796_.m_188503_(7) - 3,
                    this.f_19796_.m_188503_(5) - 2,
                    this.f_19796_.m_188503_(7) - 3);
            if (this.canMine(level, checked) && this.hasAirNear(level, checked)) {
                return checked.m_7949_();
            }
        }
        return null;
    }

    private boolean canMine(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return false;
        }
        BlockState state = level.m_8055_(pos);
        // Air and any block holding fluid are rejected.
        if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            return false;
        }
        float destroySpeed = state.m_60800_(level, pos);
        // A negative destroy speed is rejected before the 14-block list is checked.
        if (destroySpeed < 0.0F) {
            return false;
        }
        return state.m_60713_(Blocks.f_50069_)
                || state.m_60713_(Blocks.f_152550_)
                || state.m_60713_(Blocks.f_152496_)
                || state.m_60713_(Blocks.f_50122_)
                || state.m_60713_(Blocks.f_50228_)
                || state.m_60713_(Blocks.f_50334_)
                || state.m_60713_(Blocks.f_152497_)
                || state.m_60713_(Blocks.f_152537_)
                || state.m_60713_(Blocks.f_49997_)
                || state.m_60713_(Blocks.f_49996_)
                || state.m_60713_(Blocks.f_152505_)
                || state.m_60713_(Blocks.f_152469_)
                || state.m_60713_(Blocks.f_152468_)
                || state.m_60713_(Blocks.f_152506_);
    }

    private boolean hasAirNear(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos near = pos.m_121945_(direction);
            if (level.m_46749_(near) && level.m_8055_(near).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    private Vec3 findSafeFeet(ServerLevel level, BlockPos around) {
        // Scans from 4 above down to 5 below the sampled point and returns the highest match. This
        // is stricter than canStandAt, because body and head must both be plain air.
        for (int dy = 4; dy >= -5; dy--) {
            BlockPos feet = around.m_7918_(0, dy, 0);
            if (!level.m_46749_(feet)) {
                continue;
            }
            BlockState below = level.m_8055_(feet.m_7495_());
            if (below.m_60795_()
                    || !below.m_60819_().m_76178_()
                    || !below.m_280296_()
                    || !level.m_8055_(feet).m_60795_()
                    || !level.m_8055_(feet.m_7494_()).m_60795_()) {
                continue;
            }
            return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
        }
        return null;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * Mining target, progress and cooldowns are not written, so they start from zero after
     * loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", this.targetPlayerId);
        }
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128379_("AllowCreativeTarget", this.allowCreativeTarget);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // When the tag has no TargetPlayer, the current id is left as it is.
        if (tag.m_128403_("TargetPlayer")) {
            this.targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        this.lifeTicks = tag.m_128451_("LifeTicks");
        this.allowCreativeTarget = tag.m_128471_("AllowCreativeTarget");
    }
}
