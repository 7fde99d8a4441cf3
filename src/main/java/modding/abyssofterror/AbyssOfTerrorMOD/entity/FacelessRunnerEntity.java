/*
 * A chaser that runs at one player within 80 blocks and, on reaching them, hands the player to
 * HerobrineEncounterHandler and ends itself. Each server-side m_8119_ re-picks the target: it
 * keeps the stored player if they are within 80 blocks, otherwise it takes whatever m_45930_
 * returns. It then pillars or moves toward the player through MonsterAiHelper and replays a loud
 * STEPSKO sound on a countdown. m_6469_ returns false for every damage source. Nothing is saved to
 * a tag.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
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

public class FacelessRunnerEntity extends PathfinderMob implements GeoEntity {

    @Nullable
    private UUID targetPlayerId;
    private int autoJumpTime;
    /**
     * Starts at 0, so the first STEPSKO plays on the first update with a valid player.
     */
    private int stepskoSoundCooldown;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.steve_horror.walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("animation.steve_horror.run");

    /**
     * 20 * 20 = 400. The sound plays, then 400 updates of decrements pass, then it plays again, so
     * sounds are 401 updates apart.
     */
    private static final int STEPSKO_INTERVAL_TICKS = 20 * 20;

    public FacelessRunnerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20331_(true);
        this.m_21530_();
        this.f_21364_ = 0;
        MonsterAiHelper.configureGroundMob(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.32F)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override
    protected void m_8099_() {
    }

    public void setTargetPlayer(@Nullable ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Unchecked cast; any level that is not client-side is assumed to be a ServerLevel.
        ServerLevel level = (ServerLevel) this.m_9236_();
        ServerPlayer player = null;

        // The stored player is kept only within 80 blocks (distSq <= 6400). Otherwise m_45930_ at
        // range 80 is used, and the accepted player's UUID replaces the stored one, so the target
        // can change.
        Player assigned = this.targetPlayerId != null ? level.m_46003_(this.targetPlayerId) : null;
        Player target = assigned != null && assigned.m_20280_(this) <= 80 * 80 ? assigned : level.m_45930_(this, 80);
        if (target instanceof ServerPlayer sp && sp.m_6084_() && !sp.m_5833_()) {
            player = sp;
            this.targetPlayerId = sp.m_20148_();
        }

        // With no valid player the entity just waits; unlike a lost target in a far range, this
        // does not end it.
        if (player == null) {
            return;
        }

        double distSq = this.m_20280_(player);
        if (distSq > 80 * 80) {
            this.m_146870_();
            return;
        }

        // A true result means the helper handled this update, so the chase, sound and catch check
        // are skipped.
        if (MonsterAiHelper.tryPillarUpToPlayer(this, level, player)) {
            return;
        }

        MonsterAiHelper.moveToTargetOrWait(this, level, player.m_20185_(), player.m_20186_(), player.m_20189_(), 1.35);

        if (this.stepskoSoundCooldown > 0) {
            this.stepskoSoundCooldown--;
        } else {
            // Plays at volume 4.0 on SoundSource.MASTER; the cooldown resets whether or not the
            // sound value was present.
            if (ModSounds.STEPSKO.get() != null) {
                level.m_6263_(
                        null,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        ModSounds.STEPSKO.get(),
                        SoundSource.MASTER,
                        4.0F,
                        1.0F
                );
            }
            this.stepskoSoundCooldown = STEPSKO_INTERVAL_TICKS;
        }

        // Catch radius 2.25 blocks (distSq < 5.0625). In the overworld and in PILLAR_DIMENSION a
        // different handler runs; in other dimensions no handler runs. m_146870_ is called in
        // every case.
        if (distSq < 2.25 * 2.25) {
            if (level.m_46472_().equals(Level.f_46428_)) {
                HerobrineEncounterHandler.handleFacelessRunnerCatch(player);
            } else if (level.m_46472_().equals(abyssofterror.PILLAR_DIMENSION)) {
                HerobrineEncounterHandler.handlePillarRunnerCatch(player);
            }
            this.m_146870_();
        }
    }

    public void faceExactlyAtEyes(Vec3 target) {
        MonsterAiHelper.faceToward(this, target, 14.0F, 10.0F, false);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!this.m_9236_().f_46443_) {
            // Same jump timing as the corrupt variant: at most one jump every 6 updates while
            // m_20096_ and f_19862_ hold.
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
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Both branches return false, so no damage source gets through.
        if (MonsterAiHelper.shouldIgnoreBuildFallDamage(this, source)) {
            return false;
        }
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Clears the helper's build memory before the normal m_6667_ handling.
        MonsterAiHelper.forgetBuildMemory(this);
        super.m_6667_(source);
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
     * Returns null if m_20615_ yields null; otherwise it only positions the entity with zero
     * rotation, and nothing here adds it to the level.
     */
    public static FacelessRunnerEntity create(ServerLevel level, Vec3 position) {
        FacelessRunnerEntity entity = ModEntities.FACELESS_RUNNER.get().m_20615_(level);
        if (entity != null) {
            entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, 0.0F, 0.0F);
        }
        return entity;
    }

    /**
     * Same speed bands as the corrupt variant: stop below 0.0001, run above 0.0144, walk in
     * between.
     */
    private PlayState animationPredicate(AnimationState<FacelessRunnerEntity> state) {
        Vec3 motion = this.m_20184_();
        double horizontalSpeedSq = motion.m_165925_();
        double runThresholdSq = 0.0144;
        double stopThresholdSq = 0.0001;

        if (horizontalSpeedSq < stopThresholdSq) {
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        }

        if (horizontalSpeedSq > runThresholdSq) {
            state.getController().setAnimation(RUN_ANIM);
        } else {
            state.getController().setAnimation(WALK_ANIM);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
