/*
 * A hostile chaser that pursues one player on the server, plays looping sounds and sends a screen
 * filter packet to everyone in the level. Control runs through m_8119_. On the first server-side
 * call it starts the sounds and the filter once each. On every call it repeats the chase sound on
 * a countdown, counts its lifetime and resolves the target, then either pillars up, moves toward
 * the player, nudges away or strikes. m_6667_ and m_142687_ both call stopSounds and stopFilter;
 * flags keep the stop packets from being sent twice. Only targetPlayerId, lifetimeTicks and
 * soundRepeatCooldown go through the tag.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CorruptSteveEntity extends PathfinderMob implements GeoEntity {

    /**
     * Ids carried by the stop packets in stopSounds; a stop packet only silences a sound whose
     * registered id matches one of these.
     */
    private static final ResourceLocation SPAWN_SOUND_ID =
            new ResourceLocation("abyssofterror", "corruptsteve_spawn");
    private static final ResourceLocation CHASE_SOUND_ID =
            new ResourceLocation("abyssofterror", "corruptsteve_chase");

    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.corruptsteve.walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("animation.corruptsteve.run");

    /**
     * Returned by getAnimatableInstanceCache so GeckoLib keeps per-entity animation state here.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null until setTargetPlayer or resolveTarget fills it; once set, resolveTarget never falls
     * back to another player, so losing that player ends the entity.
     */
    @Nullable
    private UUID targetPlayerId;
    /**
     * Incremented once per server-side m_8119_; passing 1800 triggers m_146870_.
     */
    private int lifetimeTicks;
    private int autoJumpTime;
    /**
     * Set to 20 after a hit and decremented on every update, in range or not.
     */
    private int attackCooldown;
    /**
     * 140 after startSounds and 160 after each repeat; counts down in tickSounds before the next
     * chase sound.
     */
    private int soundRepeatCooldown;

    /**
     * These four flags make start and stop run at most once per instance; the start flags are not
     * saved, so a loaded entity starts its sounds and filter again.
     */
    private boolean soundsStarted;
    private boolean soundsStopped;
    private boolean filterStarted;
    private boolean filterStopped;

    public CorruptSteveEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.31)
                .m_22268_(Attributes.f_22277_, 96.0);
    }

    /**
     * Left empty; all steering happens in m_8119_ through MonsterAiHelper.
     */
    @Override
    protected void m_8099_() {
    }

    /**
     * Only the UUID is kept; passing null lets resolveTarget pick the nearest living non-spectator
     * player on the next update.
     */
    public void setTargetPlayer(@Nullable ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Binds the ServerLevel needed by the sound, packet and lookup calls below.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // startSounds sets soundsStarted itself, so this runs once even when the entity is silent.
        if (!this.soundsStarted) {
            startSounds(level);
        }
        tickSounds(level);

        if (!this.filterStarted) {
            startFilter(level);
        }

        // Lifetime is checked before the target, so the entity ends after 1800 updates even while
        // a valid target is near.
        this.lifetimeTicks++;
        if (this.lifetimeTicks > 1800) {
            this.m_146870_();
            return;
        }

        ServerPlayer target = resolveTarget(level);
        // A missing, m_5833_ or not-m_6084_ target ends the entity rather than letting it idle.
        if (target == null || target.m_5833_() || !target.m_6084_()) {
            this.m_146870_();
            return;
        }

        double distSq = this.m_20280_(target);
        // Squared compare against 96 blocks: 96*96 = 9216.
        if (distSq > 96 * 96) {
            this.m_146870_();
            return;
        }

        // When the helper builds upward this update, movement and the attack are both skipped.
        if (MonsterAiHelper.tryPillarUpToPlayer(this, level, target)) {
            return;
        }

        // Three bands: beyond 1.35 (distSq > 1.8225) it walks at speed factor 1.25; inside 0.9
        // (distSq < 0.81) it is pushed away; at distance 1.0 (distSq 1.0) neither happens.
        if (distSq > 1.35 * 1.35) {
            MonsterAiHelper.moveToTargetOrWait(this, level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.25);
        } else if (distSq < 0.9 * 0.9) {
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_());
            // Guards the normalize below against a near-zero vector when both stand on the same
            // spot; vertical velocity is kept unchanged.
            if (away.m_165925_() > 1.0E-4) {
                Vec3 dir = away.m_82541_();
                this.m_20334_(dir.f_82479_ * 0.08, this.m_20184_().f_82480_, dir.f_82481_ * 0.08);
                this.f_19864_ = true;
            }
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        // Within 3 blocks (distSq <= 9) it deals 1.5 damage. Setting 20 here and decrementing
        // before the check gives one hit every 20 updates while in range.
        if (distSq <= 3.0 * 3.0 && this.attackCooldown <= 0) {
            target.m_6469_(target.m_269291_().m_269425_(), 1.5F);
            this.attackCooldown = 20;
        }
    }

    /**
     * The flag is set before the silence check, so a silent entity never retries. The sound plays
     * once at the entity's position and once more on the chosen listener.
     */
    private void startSounds(ServerLevel level) {
        this.soundsStarted = true;
        if (this.m_20067_()) {
            return;
        }

        level.m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                ModSounds.CORRUPTSTEVE_SPAWN.get(),
                SoundSource.HOSTILE,
                1.6F,
                1.0F
        );

        level.m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                ModSounds.CORRUPTSTEVE_CHASE.get(),
                SoundSource.HOSTILE,
                1.2F,
                1.0F
        );

        playSpawnSoundsForTarget(level);
        this.soundRepeatCooldown = 140;
    }

    /**
     * Prefers the stored target if it is online and in this level; otherwise it picks the closest
     * player strictly inside 96 blocks. With no match, nothing plays.
     */
    private void playSpawnSoundsForTarget(ServerLevel level) {
        ServerPlayer listener = null;
        if (this.targetPlayerId != null) {
            listener = level.m_7654_().m_6846_().m_11259_(this.targetPlayerId);
        }
        if (listener == null || listener.m_9236_() != level) {
            double bestDistance = 96.0 * 96.0;
            for (ServerPlayer player : level.m_6907_()) {
                double distance = this.m_20280_(player);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    listener = player;
                }
            }
        }

        if (listener != null) {
            listener.m_6330_(ModSounds.CORRUPTSTEVE_SPAWN.get(), SoundSource.HOSTILE, 1.8F, 1.0F);
            listener.m_6330_(ModSounds.CORRUPTSTEVE_CHASE.get(), SoundSource.HOSTILE, 1.35F, 1.0F);
        }
    }

    private void tickSounds(ServerLevel level) {
        if (this.m_20067_()) {
            return;
        }

        // After the first repeat, the chase sound comes back every 161 updates: 160 decrements
        // plus the update that plays it.
        if (this.soundRepeatCooldown > 0) {
            this.soundRepeatCooldown--;
            return;
        }

        level.m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                ModSounds.CORRUPTSTEVE_CHASE.get(),
                SoundSource.HOSTILE,
                1.25F,
                0.94F + this.m_217043_().m_188501_() * 0.12F
        );

        this.soundRepeatCooldown = 160;
    }

    /**
     * Sends stop packets to every player in the level, not only the target; returns early off the
     * server or after the first call.
     */
    private void stopSounds() {
        if (this.soundsStopped || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        this.soundsStopped = true;
        for (ServerPlayer player : level.m_6907_()) {
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(SPAWN_SOUND_ID, SoundSource.HOSTILE));
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(CHASE_SOUND_ID, SoundSource.HOSTILE));
        }
    }

    /**
     * Broadcast to the whole level with 12000 and 1.0 as packet arguments; stopFilter later sends
     * CLEAR to the same level.
     */
    private void startFilter(ServerLevel level) {
        this.filterStarted = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.DECONVERGE, 12000, 1.0F), level);
    }

    private void stopFilter() {
        if (this.filterStopped || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        this.filterStopped = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.CLEAR, 1, 1.0F), level);
    }

    @Nullable
    private ServerPlayer resolveTarget(ServerLevel level) {
        // No stored id: scan for the closest living non-spectator player and keep its UUID, so
        // later calls follow that player only.
        if (this.targetPlayerId == null) {
            ServerPlayer nearest = null;
            double bestDistance = Double.MAX_VALUE;
            for (ServerPlayer player : level.m_6907_()) {
                if (!player.m_6084_() || player.m_5833_()) {
                    continue;
                }
                double distance = this.m_20280_(player);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    nearest = player;
                }
            }
            if (nearest != null) {
                this.targetPlayerId = nearest.m_20148_();
            }
            return nearest;
        }
        ServerPlayer target = level.m_7654_().m_6846_().m_11259_(this.targetPlayerId);
        // A stored id whose player is offline or in another level yields null, which m_8119_
        // treats as a reason to end.
        return target != null && target.m_9236_() == level ? target : null;
    }

    /**
     * Delegates to MonsterAiHelper with 12 and 8 as the turn arguments; nothing in this class
     * calls it.
     */
    public void faceExactlyAtEyes(Vec3 target) {
        MonsterAiHelper.faceToward(this, target, 12.0F, 8.0F, false);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Jumps when m_20096_ and f_19862_ both hold and the timer is 0. The timer is set to 6 and
        // drops to 5 in the same update, so repeat jumps come every 6 updates. Any update without
        // both conditions resets it, so the next contact jumps at once.
        if (this.m_20096_() && this.f_19862_) {
            if (this.autoJumpTime <= 0) {
                this.m_21569_().m_24901_();
                this.autoJumpTime = 6;
            }
        } else {
            this.autoJumpTime = 0;
        }

        if (this.autoJumpTime > 0) {
            this.autoJumpTime--;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage the helper flags as build-fall damage is rejected; everything else goes to the
        // normal path.
        if (MonsterAiHelper.shouldIgnoreBuildFallDamage(this, source)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Sounds and filter are stopped and build memory cleared before super runs; m_142687_
        // repeats the stops, and the flags make that second call do nothing.
        stopSounds();
        stopFilter();
        MonsterAiHelper.forgetBuildMemory(this);
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        stopSounds();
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
     * TargetPlayer is written only when set; on load, any absent key leaves the field at its
     * current value.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", this.targetPlayerId);
        }
        tag.m_128405_("LifetimeTicks", this.lifetimeTicks);
        tag.m_128405_("SoundRepeatCooldown", this.soundRepeatCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetPlayer")) {
            this.targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        if (tag.m_128441_("LifetimeTicks")) {
            this.lifetimeTicks = tag.m_128451_("LifetimeTicks");
        }
        if (tag.m_128441_("SoundRepeatCooldown")) {
            this.soundRepeatCooldown = tag.m_128451_("SoundRepeatCooldown");
        }
    }

    /**
     * Below 1.0E-4 (horizontal speed 0.01) the animation resets and stops. Above 0.0144 (speed
     * 0.12) it runs; between, it walks. Speed 0.1 gives 0.01, which means walk.
     */
    private PlayState animationPredicate(AnimationState<CorruptSteveEntity> state) {
        double horizontalSpeedSq = this.m_20184_().m_165925_();
        if (horizontalSpeedSq < 1.0E-4) {
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        }

        if (horizontalSpeedSq > 0.0144) {
            state.getController().setAnimation(RUN_ANIM);
        } else {
            state.getController().setAnimation(WALK_ANIM);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a transition length of 0, driven by animationPredicate.
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
