/*
 * A wandering pathfinding mob that flees from a player who hurts it, vanishes after a while or
 * once that player loses sight of it, and punishes the player who kills it. runAwayAndDisappear
 * writes the shared leave state (isLeaving, disappearAtGameTime, leaveFromPlayerId,
 * hiddenSinceGameTime, leavingTargetYaw). The tick method then reads that state on the server to
 * vanish at the deadline, vanish after a short hidden spell, or plan a fresh path away. The stroll
 * and look goals switch themselves off while leaving. The synced skin stage is copied once from
 * the nearest player's encounter state, and a kill by a player raises that stage through
 * HerobrineEncounterHandler.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.SteveScreamerPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SteveVisitorEntity extends PathfinderMob {

    /**
     * Synced integer registered against this class; m_8097_ defines it with default 0 and
     * setSkinStage never stores a negative value.
     */
    private static final EntityDataAccessor<Integer> DATA_SKIN_STAGE =
            SynchedEntityData.m_135353_(SteveVisitorEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set only by runAwayAndDisappear and never cleared in this class, so once true the stroll and
     * look goals stay off for the rest of the entity's life.
     */
    private boolean isLeaving;
    /**
     * Absolute game time for the forced vanish: now + 1200 + extraTicks, so a player hit
     * (extraTicks 200) gives 1400 ticks.
     */
    private long disappearAtGameTime;
    /**
     * Stored as a UUID and resolved every tick; it stays null until leaving starts, and the leave
     * block in the tick method needs it to be non-null.
     */
    private UUID leaveFromPlayerId;

    public SteveVisitorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0f);
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }
    }

    public boolean isLeaving() {
        return isLeaving;
    }

    /**
     * Off a ServerLevel this answers true without any ray test.
     */
    public boolean hasLineOfSightTo(ServerPlayer player) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            return hasLineOfSightIgnoringTransparent(player, serverLevel);
        }
        return true;
    }

    /**
     * The 0.24 written to f_22279_ is the same base that runAwayAndDisappear multiplies and writes
     * back to that attribute when fleeing.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0d)
                .m_22268_(Attributes.f_22279_, 0.24f)
                .m_22268_(Attributes.f_22277_, 32.0d);
    }

    /**
     * Goals 5 to 7 override both their start and continue checks to fail while isLeaving, so a
     * running stroll or look stops as soon as leaving begins and navigation is left to the flee
     * logic; the priority 0 and 1 goals stay active.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, false));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0d) {
            @Override
            public boolean m_8036_() {
                return !isLeaving && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !isLeaving && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f) {
            @Override
            public boolean m_8036_() {
                return !isLeaving && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !isLeaving && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this) {
            @Override
            public boolean m_8036_() {
                return !isLeaving && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !isLeaving && super.m_8045_();
            }
        });
    }

    /**
     * -1 means the player is not currently hidden from us; any other value is the game time when
     * the current hidden spell began.
     */
    private long hiddenSinceGameTime = -1L;
    /**
     * Null until leaving starts; after that the tick method keeps turning the entity toward this
     * yaw.
     */
    private Float leavingTargetYaw = null;
    /**
     * One-shot flag so the nearest-player skin lookup runs on the first server tick only, whether
     * or not a player was found.
     */
    private boolean syncedSkinStageFromNearestPlayer;

    /**
     * Cooldown counter for the auto-jump in m_8107_; 0 means a jump may fire at once.
     */
    private int autoJumpTime = 0;

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_SKIN_STAGE, 0);
    }

    public int getSkinStage() {
        return f_19804_.m_135370_(DATA_SKIN_STAGE);
    }

    public void setSkinStage(int skinStage) {
        // Negative input is clamped, so setSkinStage(-2) stores 0.
        f_19804_.m_135381_(DATA_SKIN_STAGE, Math.max(0, skinStage));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The deadline is checked before the player lookup, so it still applies when m_46003_
        // returns null.
        if (!m_9236_().f_46443_ && isLeaving && m_9236_() instanceof ServerLevel serverLevel && leaveFromPlayerId != null) {
            if (serverLevel.m_46467_() >= disappearAtGameTime) {
                this.m_146870_();
                return;
            }
            Player player = serverLevel.m_46003_(leaveFromPlayerId);
            if (player != null) {
                boolean hasLineOfSight = hasLineOfSightIgnoringTransparent(player, serverLevel);

                // Vanish once the player has lost sight of us for a few ticks
                if (!hasLineOfSight) {
                    // The first hidden tick only records the time. Hidden at t=100: ticks 101 to
                    // 104 give 1 to 4, and t=105 gives 5 and ends the entity, so it takes six
                    // consecutive hidden ticks.
                    if (hiddenSinceGameTime < 0L) {
                        hiddenSinceGameTime = serverLevel.m_46467_();
                    } else {
                        long hiddenTicks = serverLevel.m_46467_() - hiddenSinceGameTime;
                        if (hiddenTicks >= 5L) {
                            this.m_146870_();
                            return;
                        }
                    }
                } else {
                    hiddenSinceGameTime = -1L;
                }
                // Keep fleeing away from the player when the current path is finished
                if (this.m_21573_().m_26571_()) {
                    Vec3 dir = this.m_20182_().m_82546_(player.m_20182_());
                    // Guards the normalize below against a zero-length vector when both positions
                    // coincide; the fallback heads along +X.
                    if (dir.m_82556_() < 0.0001d) {
                        dir = new Vec3(1.0, 0.0, 0.0);
                    }
                    dir = dir.m_82541_();
                    // The re-plan aims 40 blocks straight away from the player with a fixed 1.15
                    // argument and skips the liquid checks that runAwayAndDisappear makes.
                    Vec3 far = this.m_20182_().m_82549_(dir.m_82490_(40.0));
                    this.m_21573_().m_26519_(far.f_82479_, far.f_82480_, far.f_82481_, 1.15d);
                }
            }
        }

        if (!m_9236_().f_46443_ && !syncedSkinStageFromNearestPlayer && m_9236_() instanceof ServerLevel serverLevel) {
            syncedSkinStageFromNearestPlayer = true;
            // Searches 64 blocks. If no ServerPlayer is found, the stage keeps its default 0 and
            // is not retried because the flag is already set.
            Player nearest = serverLevel.m_45930_(this, 64.0);
            if (nearest instanceof ServerPlayer sp) {
                setSkinStage(HerobrineEncounterHandler.getSteveSkinStage(sp));
            }
        }

        // Each tick steps the yaw toward leavingTargetYaw with a step argument of 6.0 and writes
        // the result through both setters, so the turn keeps going after runAwayAndDisappear
        // returns.
        if (leavingTargetYaw != null) {
            float currentYaw = this.m_146908_();
            float newYaw = Mth.m_14148_(currentYaw, leavingTargetYaw, 6.0F);
            this.m_146922_(newYaw);
            this.m_5616_(newYaw);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_) {
            // Jump when blocked horizontally while on the ground, with a short cooldown
            if (this.m_20096_() && this.f_19862_) {
                if (this.autoJumpTime <= 0) {
                    this.m_21569_().m_24901_();
                    this.autoJumpTime = 10;
                }
            } else {
                // Any tick that is not blocked clears the cooldown, so the next blocked tick jumps
                // at once.
                this.autoJumpTime = 0;
            }

            if (this.autoJumpTime > 0) {
                this.autoJumpTime--;
            }
        }
    }

    @Override
    public boolean m_6094_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The flee is triggered whatever super returns, and each new player hit restarts it,
        // replacing the deadline, target player and direction.
        boolean result = super.m_6469_(source, amount);
        if (!m_9236_().f_46443_ && source.m_7639_() instanceof ServerPlayer player) {
            runAwayAndDisappear(player, 200, 1.4d);
        }
        return result;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    public void runAwayAndDisappear(ServerPlayer anchor, int extraTicks, double speedMultiplier) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 from = this.m_20182_();
        Vec3 to = anchor.m_20182_();

        // Points from the anchor to us, so the flee heads away from the player.
        Vec3 dir = from.m_82546_(to);
        if (dir.m_82556_() < 0.0001d) {
            dir = new Vec3(1.0, 0.0, 0.0);
        }
        dir = dir.m_82541_();

        // Randomly turn the flee direction by up to +/-15 degrees
        double angle = (this.f_19796_.m_188500_() - 0.5d) * Math.PI / 6.0d;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Rotates in the horizontal plane by the standard 2D rotation, drops any vertical part and
        // renormalizes.
        Vec3 rotated = new Vec3(dir.f_82479_ * cos - dir.f_82481_ * sin, 0.0d, dir.f_82479_ * sin + dir.f_82481_ * cos).m_82541_();

        // With the hurt path's multiplier 1.4 this writes 0.24 * 1.4 = 0.336 into the attribute.
        double fleeSpeed = 0.24d * speedMultiplier;
        this.m_21051_(Attributes.f_22279_).m_22100_(fleeSpeed);

        this.m_21573_().m_26573_();

        this.isLeaving = true;
        this.disappearAtGameTime = serverLevel.m_46467_() + 1200L + extraTicks;
        this.leaveFromPlayerId = anchor.m_20148_();
        this.hiddenSinceGameTime = -1L;

        // Converts the flat direction to a yaw: for rotated = (0, 0, 1), atan2 gives 90 degrees,
        // minus 90 gives 0.
        this.leavingTargetYaw = (float) (Math.toDegrees(Math.atan2(rotated.f_82481_, rotated.f_82479_)) - 90.0);

        // Try a few directions fanning out from the flee direction, looking for a target not above liquid
        Vec3 basePos = this.m_20182_();
        Vec3 far = null;
        // Attempt 0 uses rotated as is; attempts 1, 2 and 3 turn it by -15, +30 and -45 degrees,
        // alternating sides with a growing angle.
        for (int attempt = 0; attempt < 4; attempt++) {
            Vec3 dirTry = rotated;
            if (attempt > 0) {
                double extraAngle = (attempt % 2 == 0 ? 1 : -1) * (Math.PI / 12.0) * attempt;
                double c2 = Math.cos(extraAngle);
                double s2 = Math.sin(extraAngle);
                dirTry = new Vec3(rotated.f_82479_ * c2 - rotated.f_82481_ * s2, 0.0d, rotated.f_82479_ * s2 + rotated.f_82481_ * c2).m_82541_();
            }
            Vec3 candidate = basePos.m_82549_(dirTry.m_82490_(40.0));
            BlockPos bp = BlockPos.m_274561_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
            BlockPos groundPos = bp;
            // Scans from the candidate's block down to 5 below, skipping unloaded positions. The
            // first block passing both state checks makes the block above it the ground; if none
            // passes, groundPos stays at the candidate's own block.
            for (int dy = 0; dy < 6; dy++) {
                BlockPos check = bp.m_6625_(dy);
                if (!serverLevel.m_46749_(check)) continue;
                BlockState st = serverLevel.m_8055_(check);
                if (st.m_280296_() && !st.m_278721_()) {
                    groundPos = check.m_7494_();
                    break;
                }
            }
            // Rejects the candidate when the block under the chosen ground fails the same
            // m_278721_ check used above, then moves to the next angle.
            BlockState below = serverLevel.m_8055_(groundPos.m_7495_());
            if (below.m_278721_()) continue;
            far = new Vec3(groundPos.m_123341_() + 0.5d, groundPos.m_123342_(), groundPos.m_123343_() + 0.5d);
            break;
        }
        // When all four attempts are rejected, the target is the raw 40-block point along rotated,
        // kept at our current height with no ground or liquid check.
        if (far == null) {
            far = this.m_20182_().m_82549_(rotated.m_82490_(40.0));
        }
        this.m_21573_().m_26519_(far.f_82479_, far.f_82480_, far.f_82481_, speedMultiplier);

        // Close one nearby open door that is nearer to the player than to us
        BlockPos doorBasePos = this.m_20183_();
        // Scans a 5 by 4 by 5 box (100 positions) around our block position. Only the first open
        // door that lies closer to the anchor than to us is changed, and the return ends the
        // method after it.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -1; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = doorBasePos.m_7918_(dx, dy, dz);
                    if (!serverLevel.m_46749_(pos)) continue;
                    BlockState state = serverLevel.m_8055_(pos);
                    if (!(state.m_60734_() instanceof DoorBlock door)) continue;
                    if (!state.m_61143_(DoorBlock.f_52727_)) continue;
                    double doorCx = pos.m_123341_() + 0.5d;
                    double doorCy = pos.m_123342_() + 0.5d;
                    double doorCz = pos.m_123343_() + 0.5d;

                    double distPlayer = anchor.m_20275_(doorCx, doorCy, doorCz);
                    double distSteve = this.m_20275_(doorCx, doorCy, doorCz);
                    if (distPlayer < distSteve) {
                        serverLevel.m_7731_(pos, state.m_61124_(DoorBlock.f_52727_, false), 2);
                        return;
                    }
                }
            }
        }
    }

    private boolean hasLineOfSightIgnoringTransparent(Player player, ServerLevel level) {
        Vec3 eye = player.m_146892_();
        Vec3 target = this.m_20182_().m_82520_(0.0d, this.m_20206_() * 0.5d, 0.0d);

        // Casts a block-collider ray with fluids ignored from the player's eye to our mid-height.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return true;
        }

        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();

        // Only the first block hit is inspected: if it is one of these see-through or gapped
        // types, sight counts as clear even if a solid block lies behind it.
        if (block instanceof GlassBlock
                || block instanceof StainedGlassBlock
                || block instanceof StainedGlassPaneBlock
                || block instanceof TintedGlassBlock
                || block instanceof IronBarsBlock
                || block instanceof FenceBlock
                || block instanceof WallBlock
                || block instanceof DoorBlock) {
            return true;
        }

        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Runs after super's death handling, and only for a kill whose causing entity is a
        // ServerPlayer.
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel && source.m_7639_() instanceof ServerPlayer killer) {
            serverLevel.m_6263_(null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    ModSounds.STEVE_SCREAMER.get(),
                    SoundSource.HOSTILE,
                    1.5f,
                    0.9f + this.f_19796_.m_188501_() * 0.2f);

            // The packet and the threshold check both use the stage returned by the increment, so
            // they match the value the handler just stored for this killer.
            int stage = HerobrineEncounterHandler.incrementSteveSkinStage(killer);
            NetworkHandler.sendToPlayer(new SteveScreamerPacket(20, stage), killer);
            if (stage >= 3) {
                HerobrineEncounterHandler.applyFinalStevePunishment(killer);
            }
        }
    }
}
