/*
 * A walking chaser locks onto one player. It plays a repeating sound, sends a screen filter to the
 * level, and hits the target for 1.5 at most once per 20 ticks within 3 blocks. Each server tick
 * starts the sound and filter once, ages the entity, and removes it on any of these: over 1800
 * ticks, target gone, dead or spectating, target health below 2, or target beyond 96 blocks.
 * Climbing and path movement go to MonsterAiHelper. Death and removal send stop packets, each
 * guarded by a flag so it goes out once. The walk or run animation is chosen from horizontal
 * speed.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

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
import net.minecraft.world.entity.Entity;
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

public class TreemanEntity extends PathfinderMob implements GeoEntity {
    /**
     * Sent in a stop-sound packet to every player in the level when the entity dies or is removed.
     */
    private static final ResourceLocation SPAWN_SOUND_ID = new ResourceLocation("abyssofterror", "treeman_spawn");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.corruptsteve.walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("animation.corruptsteve.run");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Set once and never switched to a closer player; it is saved with the entity.
     */
    private UUID targetPlayerId;
    private int lifetimeTicks;
    /**
     * Counts ticks between automatic jumps while blocked.
     */
    private int autoJumpTime;
    private int attackCooldown;
    /**
     * Ticks left before the sound repeats; saved with the entity.
     */
    private int soundRepeatCooldown;
    /**
     * These four flags are not saved, so a reloaded entity plays its spawn sound and sends the
     * filter again.
     */
    private boolean soundsStarted;
    private boolean soundsStopped;
    private boolean filterStarted;
    private boolean filterStopped;

    public TreemanEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.31D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    protected void m_8099_() { }

    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Sound and filter start before the lifetime and target checks, so they begin even on
            // a tick where the entity then removes itself.
            if (!soundsStarted) startSounds(serverLevel);
            tickSounds(serverLevel);
            if (!filterStarted) startFilter(serverLevel);

            lifetimeTicks++;
            if (lifetimeTicks > 20 * 90) { this.m_146870_(); return; }

            ServerPlayer target = resolveTarget(serverLevel);
            if (target == null || target.m_5833_() || !target.m_6084_()) { this.m_146870_(); return; }

            // The chase ends once the target drops below 2 health.
            if (target.m_21223_() < 2.0F) { this.m_146870_(); return; }

            double distSq = this.m_20280_(target);
            if (distSq > 96.0D * 96.0D) { this.m_146870_(); return; }

            // A true result means the helper handled this tick, so movement and attacks are
            // skipped.
            if (MonsterAiHelper.tryPillarUpToPlayer(this, serverLevel, target)) {
                return;
            }

            // Three bands by squared distance: beyond 1.35 it paths toward the target; under 0.9
            // it is pushed away at 0.08 per tick horizontally, keeping its vertical motion;
            // between the two it gets no movement order.
            if (distSq > 1.35D * 1.35D) {
                MonsterAiHelper.moveToTargetOrWait(this, serverLevel, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.25D);
            } else if (distSq < 0.90D * 0.90D) {
                // Too close: nudge away from the target
                Vec3 away = this.m_20182_().m_82546_(target.m_20182_());
                if (away.m_165925_() > 0.0001D) {
                    Vec3 dir = away.m_82541_();
                    this.m_20334_(dir.f_82479_ * 0.08D, this.m_20184_().f_82480_, dir.f_82481_ * 0.08D);
                    this.f_19864_ = true;
                }
            }

            if (attackCooldown > 0) attackCooldown--;
            // The 3-block reach is wider than the 1.35 chase stop, so it hits while standing
            // still. With cooldown 20 set at a hit, the next hit comes 20 ticks later.
            if (distSq <= 3.0D * 3.0D && attackCooldown <= 0) {
                target.m_6469_(target.m_269291_().m_269425_(), 1.5F);
                attackCooldown = 20;
            }
        }
    }

    private void startSounds(ServerLevel level) {
        soundsStarted = true;
        // The flag is set before the silent check, so a silent entity never tries again.
        if (this.m_20067_()) return;
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.TREEMAN_SPAWN.get(), SoundSource.HOSTILE, 1.6F, 1.0F);
        playSpawnSoundForTarget(level);
        // The first repeat comes 160 ticks after the spawn sound. tickSounds decrements the
        // counter on the same tick, and sound plays on the tick after it reaches zero.
        soundRepeatCooldown = 160;
    }

    private void playSpawnSoundForTarget(ServerLevel level) {
        ServerPlayer player = null;
        // This fallback search checks no health or spectator state; it picks whoever is closest
        // within 96 blocks.
        if (targetPlayerId != null) player = level.m_7654_().m_6846_().m_11259_(targetPlayerId);
        if (player == null || player.m_9236_() != level) {
            double best = 96.0D * 96.0D;
            for (ServerPlayer sp : level.m_6907_()) {
                double d = this.m_20280_(sp);
                if (d < best) { best = d; player = sp; }
            }
        }
        if (player != null) player.m_6330_(ModSounds.TREEMAN_SPAWN.get(), SoundSource.HOSTILE, 1.8F, 1.0F);
    }

    private void tickSounds(ServerLevel level) {
        if (this.m_20067_()) return;
        // A reset to 200 means repeats come every 201 ticks, because the playing tick does not
        // decrement. Pitch varies from 0.92 to 1.04.
        if (soundRepeatCooldown > 0) { soundRepeatCooldown--; return; }
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.TREEMAN_SPAWN.get(), SoundSource.HOSTILE, 1.25F, 0.92F + this.m_217043_().m_188501_() * 0.12F);
        soundRepeatCooldown = 200;
    }

    private void stopSounds() {
        if (soundsStopped || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        soundsStopped = true;
        for (ServerPlayer p : serverLevel.m_6907_()) p.f_8906_.m_9829_(new ClientboundStopSoundPacket(SPAWN_SOUND_ID, SoundSource.HOSTILE));
    }

    private void startFilter(ServerLevel level) {
        filterStarted = true;
        // Goes out once per entity, on its first server tick.
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.PHOSPHOR, 12000, 1.0F), level);
    }

    private void stopFilter() {
        if (filterStopped || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        filterStopped = true;
        // The CLEAR packet ends the filter.
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.CLEAR, 1, 1.0F), serverLevel);
    }

    /**
     * The first call locks onto the nearest living non-spectator at any distance and remembers it.
     * After that, only that player is returned, and null if they are offline or in another level,
     * which leads tick to remove the entity.
     */
    private ServerPlayer resolveTarget(ServerLevel level) {
        if (targetPlayerId == null) {
            ServerPlayer nearest = null;
            double best = Double.MAX_VALUE;
            for (ServerPlayer player : level.m_6907_()) {
                if (!player.m_6084_() || player.m_5833_()) continue;
                double d = this.m_20280_(player);
                if (d < best) { best = d; nearest = player; }
            }
            if (nearest != null) targetPlayerId = nearest.m_20148_();
            return nearest;
        }
        ServerPlayer target = level.m_7654_().m_6846_().m_11259_(targetPlayerId);
        return target != null && target.m_9236_() == level ? target : null;
    }

    public void faceExactlyAtEyes(Vec3 pos) { MonsterAiHelper.faceToward(this, pos, 12.0F, 8.0F, false); }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;
        if (this.m_20096_() && this.f_19862_) {
            // Jumps while on the ground and blocked sideways. The timer goes 6 to 5 in the same
            // call and counts down to zero, so a blocked entity jumps every 6 ticks.
            if (autoJumpTime <= 0) { this.m_21569_().m_24901_(); autoJumpTime = 6; }
        } else autoJumpTime = 0;
        if (autoJumpTime > 0) autoJumpTime--;
    }

    @Override public boolean m_6469_(DamageSource source, float amount) { if (MonsterAiHelper.shouldIgnoreBuildFallDamage(this, source)) return false; return super.m_6469_(source, amount); }
    /**
     * Death and removal both run the stop methods, and the stop flags keep the packets from being
     * sent twice.
     */
    @Override public void m_6667_(DamageSource source) { stopSounds(); stopFilter(); MonsterAiHelper.forgetBuildMemory(this); super.m_6667_(source); }
    @Override public void m_142687_(Entity.RemovalReason reason) { stopSounds(); stopFilter(); super.m_142687_(reason); }
    public boolean m_6094_() { return false; }
    protected void m_6138_() { }
    public boolean m_6072_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (targetPlayerId != null) tag.m_128362_("TargetPlayer", targetPlayerId);
        tag.m_128405_("LifetimeTicks", lifetimeTicks);
        tag.m_128405_("SoundRepeatCooldown", soundRepeatCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each value is restored only if present, so older saves keep the field defaults.
        if (tag.m_128403_("TargetPlayer")) targetPlayerId = tag.m_128342_("TargetPlayer");
        if (tag.m_128441_("LifetimeTicks")) lifetimeTicks = tag.m_128451_("LifetimeTicks");
        if (tag.m_128441_("SoundRepeatCooldown")) soundRepeatCooldown = tag.m_128451_("SoundRepeatCooldown");
    }

    private PlayState animationPredicate(AnimationState<TreemanEntity> state) {
        double speedSq = this.m_20184_().m_165925_();
        // Squared horizontal speed: below 0.0001 (0.01 per tick) the animation stops and resets;
        // above 0.0144 (0.12 per tick) it runs; otherwise it walks.
        if (speedSq < 0.0001D) { state.getController().forceAnimationReset(); return PlayState.STOP; }
        state.getController().setAnimation(speedSq > 0.12D * 0.12D ? RUN_ANIM : WALK_ANIM);
        return PlayState.CONTINUE;
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main with a zero-tick transition between walk and run.
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
