/*
 * Runs a chasing mob whose logic all happens on the server. Each update it picks the nearest
 * player within 64 blocks that passes the m_6084_, m_5833_ and m_7500_ checks, turns to stare at
 * that player's eyes, and starts a charge. The charge begins when the player comes within 10
 * blocks or keeps looking at it for 60 updates in a row. While charging it paths toward the
 * player, hops when blocked, and within 1.5 blocks deals 1000 damage, sends a mode-0 crash packet
 * and discards itself. A screen filter packet goes to the whole level on its first update and a
 * clear packet when it is removed, and each is sent once.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.network.HeartmanCrashPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HeartmanEntity extends PathfinderMob implements GeoEntity {
    /**
     * Compared squared (1024) against the player's distance; the target search uses twice this, 64
     * blocks.
     */
    private static final double WATCH_DISTANCE = 32.0D;
    private static final double TRIGGER_DISTANCE = 10.0D;
    /**
     * Precomputed square (100) so it can be compared directly with the squared distance from
     * m_20280_ without a square root.
     */
    private static final double TRIGGER_DISTANCE_SQ = TRIGGER_DISTANCE * TRIGGER_DISTANCE;
    private static final int GAZE_TICKS_REQUIRED = 60;
    /**
     * Dot product of two unit vectors, so above 0.985 the player's view ray is within roughly 10
     * degrees of the entity's mid-height point.
     */
    private static final double GAZE_DOT_THRESHOLD = 0.985D;

    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.steve_horror.walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("animation.steve_horror.run");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private UUID targetPlayerId;
    /**
     * Counts consecutive watching updates; reset to 0 when the player is out of range, looks away,
     * or a charge starts.
     */
    private int gazeTicks;
    /**
     * Never set back to false, so once a charge starts the entity chases until it kills, expires
     * or loses its target.
     */
    private boolean charging;
    /**
     * Incremented once per server update; above 2400 the entity discards itself, and the crash
     * packet waits until it is above 5.
     */
    private int lifetimeTicks;
    /**
     * Ensures the mode-1 crash packet is sent at most once per entity.
     */
    private boolean crashTriggered;

    private boolean seeSoundPlayed;
    /**
     * Cooldown in updates between automatic jumps while charging.
     */
    private int autoJumpTime;

    /**
     * One-shot guards so the filter is started once and cleared once.
     */
    private boolean filterStarted;
    private boolean filterStopped;

    public HeartmanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_21530_();

        this.f_21364_ = 0;

        MonsterAiHelper.configureGroundMob(this);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (!m_9236_().f_46443_ && charging) {
            if (this.m_20096_() && this.f_19862_) {
                if (autoJumpTime <= 0) {
                    this.m_21569_().m_24901_();
                    autoJumpTime = 10;
                }
            } else {
                autoJumpTime = 0;
            }

            if (autoJumpTime > 0) {
                autoJumpTime--;
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0D)
            .m_22268_(Attributes.f_22279_, 0.34F)
            .m_22268_(Attributes.f_22277_, 64.0D);
    }

    /**
     * Empty override; all behaviour of this entity is driven from m_8119_ and m_8107_ instead.
     */
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            return;
        }
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!filterStarted) {
            startFilter(serverLevel);
        }

        lifetimeTicks++;
        // Example: the 2401st server update discards the entity, whatever its state.
        if (lifetimeTicks > 2400) {
            this.m_146870_();
            return;
        }

        ServerPlayer player = findOrResolveTarget(serverLevel);
        if (player == null) {
            return;
        }

        if (player.m_7500_()) {
            return;
        }

        // Faces the target on every update, so it stares even while idle.
        faceExactlyAtEyes(player.m_146892_());

        double distSq = this.m_20280_(player);

        // Runs before the branch, so it fires in both the idle and charging states; 25.0 is 5
        // blocks squared, and the first 5 updates are exempt.
        if (!crashTriggered && lifetimeTicks > 5 && distSq <= 25.0D) {
            crashTriggered = true;
            System.out.println("[Heartman] DEBUG send packet (sound mode=1) to player " + player.m_7755_().getString() + ", distSq=" + distSq);
            NetworkHandler.sendToPlayer(new HeartmanCrashPacket(1), player);
        }

        if (!charging) {
            // Out of range also wipes any partial gaze count, so the player must build up 60 fresh
            // updates on return.
            if (distSq > WATCH_DISTANCE * WATCH_DISTANCE) {
                gazeTicks = 0;
                return;
            }

            if (distSq <= TRIGGER_DISTANCE_SQ) {
                startCharge(player);
                return;
            }

            // Only consecutive looking counts: 59 updates of looking, then one glance away, resets
            // to 0.
            if (isPlayerWatching(player)) {
                gazeTicks++;
                if (gazeTicks >= GAZE_TICKS_REQUIRED) {
                    System.out.println("[Heartman] startCharge by gaze on player " + player.m_7755_().getString());
                    startCharge(player);
                }
            } else {
                gazeTicks = 0;
            }
            return;
        }

        System.out.println("[Heartman] charging tick towards player " + player.m_7755_().getString() + ", distSq=" + distSq);

        if (!crashTriggered && lifetimeTicks > 5 && distSq <= 25.0D) {
            crashTriggered = true;
            System.out.println("[Heartman] Sending crash packet mode=1 (sound) to player " + player.m_7755_().getString());
            NetworkHandler.sendToPlayer(new HeartmanCrashPacket(1), player);
        }

        // A dead target ends the chase by discarding the entity rather than choosing a new target.
        if (!player.m_6084_()) {
            this.m_146870_();
            return;
        }

        MonsterAiHelper.moveToTargetOrWait(this,
            serverLevel,
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_(),
            1.45D);

        // 2.25 is 1.5 blocks squared, measured before this update's movement.
        if (distSq <= 1.5D * 1.5D) {
            killAndCrash(player);
        }
    }

    /**
     * Takes only the single nearest player within 64 blocks and stores its UUID. If that player
     * fails a check, it returns null instead of trying the next nearest, and the stored UUID is
     * not consulted.
     */
    private ServerPlayer findOrResolveTarget(ServerLevel serverLevel) {
        Player nearest = serverLevel.m_45930_(this, WATCH_DISTANCE * 2.0D);
        if (nearest instanceof ServerPlayer sp &&
            sp.m_6084_() && !sp.m_5833_() && !sp.m_7500_()) {
            targetPlayerId = sp.m_20148_();
            return sp;
        }
        return null;
    }

    /**
     * Safe to call repeatedly; the sighting sound plays once, at the entity's position with volume
     * 2.0, and only if the registered sound resolves to non-null.
     */
    private void startCharge(ServerPlayer player) {
        if (charging) return;
        charging = true;
        gazeTicks = 0;

        if (!seeSoundPlayed && m_9236_() instanceof ServerLevel serverLevel) {
            if (ModSounds.NIGHTMARE_CHASE_SEE.get() != null) {
                seeSoundPlayed = true;
                serverLevel.m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.NIGHTMARE_CHASE_SEE.get(),
                    SoundSource.HOSTILE,
                    2.0F,
                    1.0F);
            }
        }
    }

    private void startFilter(ServerLevel level) {
        filterStarted = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(
            ScreenFilterPacket.ANTIALIAS,
            12000,
            1.0F
        ), level);
    }

    private void stopFilter() {
        if (filterStopped) return;
        // The flag is set only after confirming a server level, so a removal outside a server
        // level sends nothing.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        filterStopped = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.CLEAR, 1, 1.0F), serverLevel);
    }

    /**
     * Requires m_142582_ to pass, then compares the player's normalized view vector with the unit
     * vector from the player's eyes to the entity's mid-height (half of m_20192_ above its
     * position). Example: a dot product of 0.99 counts as watching, 0.98 does not.
     */
    private boolean isPlayerWatching(ServerPlayer player) {
        if (!player.m_142582_(this)) {
            return false;
        }

        Vec3 toEntity = this.m_20182_()
            .m_82520_(0.0D, this.m_20192_() * 0.5D, 0.0D)
            .m_82546_(player.m_146892_())
            .m_82541_();

        Vec3 view = player.m_20252_(1.0F).m_82541_();
        double alignment = toEntity.m_82526_(view);
        return alignment > GAZE_DOT_THRESHOLD;
    }

    /**
     * Probes the block one unit ahead along m_20154_ at foot height, skipping positions that fail
     * m_46749_. If it is a door, it finds the lower half from either half and sets both halves to
     * the default state of Blocks.f_50016_ with flag 3.
     */
    private void breakDoorInFront(ServerLevel level) {
        Vec3 look = this.m_20154_();
        // A near-zero look vector has no usable direction to normalize.
        if (look.m_82556_() < 0.001D) {
            return;
        }
        Vec3 forward = this.m_20182_().m_82549_(look.m_82541_().m_82490_(1.0D));
        BlockPos pos = new BlockPos(Mth.m_14107_(forward.f_82479_), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(forward.f_82481_));
        if (!level.m_46749_(pos)) {
            return;
        }

        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof DoorBlock door) {
            BlockPos bottomPos = pos;
            if (state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
                bottomPos = pos.m_7495_();
            }
            BlockPos topPos = bottomPos.m_7494_();

            if (level.m_46749_(bottomPos)) {
                level.m_7731_(bottomPos, Blocks.f_50016_.m_49966_(), 3);
            }
            if (level.m_46749_(topPos)) {
                level.m_7731_(topPos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    private void killAndCrash(ServerPlayer player) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Damage is applied before the packet and before the entity discards itself, so the packet
        // goes out even though 1000 damage has just been applied.
        player.m_6469_(player.m_269291_().m_269425_(), 1000.0F);
        System.out.println("[Heartman] Sending crash packet mode=0 (kill) to player " + player.m_7755_().getString());
        NetworkHandler.sendToPlayer(new HeartmanCrashPacket(0), player);

        this.m_146870_();
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, and pitch is negative when the target is above eye
     * level. Example: a target straight along +z gives yaw 0, and one 1 up and 1 across gives
     * pitch -45. It sets every rotation field so body and head agree.
     */
    public void faceExactlyAtEyes(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float)-(Math.atan2(dy, distXZ) * (180.0D / Math.PI));

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        stopFilter();
        super.m_142687_(reason);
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
     * The thresholds are squared horizontal speeds per update: 0.0144 is 0.12 and 0.0001 is 0.01.
     * Example: a speed of 0.05 squares to 0.0025 and plays the walk animation, while 0.2 squares
     * to 0.04 and plays run.
     */
    private PlayState animationPredicate(AnimationState<HeartmanEntity> state) {
        Vec3 motion = this.m_20184_();
        double horizontalSpeedSq = motion.m_165925_();

        double runThresholdSq = 0.0144;
        double stopThresholdSq = 0.0001;

        if (horizontalSpeedSq < stopThresholdSq) {
            // Остановка анимации — полный сброс
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        } else if (horizontalSpeedSq > runThresholdSq) {
            state.getController().setAnimation(RUN_ANIM);
        } else {
            state.getController().setAnimation(WALK_ANIM);
        }

        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Single controller named "main" with zero transition length, driven by the speed test
        // above.
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
