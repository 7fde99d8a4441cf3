/*
 * Drives a short-lived scripted pursuer that locks onto one server player and runs all of its
 * behaviour from the per-tick update rather than from AI goals. setTargetPlayer, or a fallback
 * nearest-player lookup, fixes the target by UUID. Each server tick then ages the jar, refreshes
 * darkness, turns it to the player's eyes, pulses an overlay packet, and either catches, chases or
 * idles. The level-wide screen filter, the siren and the overlay are torn down through vanish,
 * catchPlayer or removal, and the filterStarted and filterStopped flags keep the start and clear
 * packets to one each.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import modding.abyssofterror.AbyssOfTerrorMOD.network.BrokenJarOverlayPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class BrokenJarEntity extends PathfinderMob {
    /**
     * Serves three purposes: the follow-range attribute, the radius of the nearest-player search,
     * and, squared (22500), the distance beyond which the jar vanishes.
     */
    private static final double TARGET_RANGE = 150.0D;
    /**
     * Compared against squared distance, so a catch happens within 2 blocks.
     */
    private static final double CATCH_DISTANCE_SQR = 4.0D;
    /**
     * 444 ticks is about 22 seconds at the standard 20 ticks per second.
     */
    private static final int MAX_LIFE_TICKS = 444;
    /**
     * Sent with every mode-1 overlay pulse; a damage hit sends this value plus 2.
     */
    private static final int OVERLAY_PULSE_DURATION = 8;

    /**
     * Once set, the target is only ever looked up by this UUID, so a target that leaves the level
     * makes the lookup fail and the jar vanishes.
     */
    private @Nullable UUID targetPlayerId;
    private int damageCooldown;
    private int overlayCooldown;
    private int lifetimeTicks;
    private boolean spawnSirenPlayed;
    private boolean filterStarted;
    private boolean filterStopped;

    public BrokenJarEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.42D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE);
    }

    @Override
    protected void m_8099_() {
        // Broken jar is a scripted entity; its only behaviors are handled manually in tick().
    }

    /**
     * A null player clears the id, so the next tick falls back to the nearest player. Setting
     * spawnSirenPlayed here keeps the first tick from playing the siren a second time.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;

        if (player != null) {
            NetworkHandler.sendToPlayer(new BrokenJarOverlayPacket(0, 900), player);
            playSiren(player, 1.0F);
            applyDarkness(player);
            this.spawnSirenPlayed = true;
        }
    }

    @Override
    public void m_8119_() {
        // Vanilla movement runs first so that the manual velocity set later in this tick applies
        // from the next tick.
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The filter starts on the first server tick because broadcasting to a level needs a
        // ServerLevel.
        if (!this.filterStarted) {
            this.startFilter(level);
        }

        // The counter is incremented before the check, so the jar runs 444 ticks and vanishes on
        // the 445th.
        this.lifetimeTicks++;
        if (this.lifetimeTicks > MAX_LIFE_TICKS) {
            this.vanish();
            return;
        }

        ServerPlayer target = this.findTargetPlayer(level);
        if (target == null || !target.m_6084_() || target.m_5833_()) {
            this.vanish();
            return;
        }

        if (!this.spawnSirenPlayed) {
            this.playSiren(target, 1.0F);
            this.spawnSirenPlayed = true;
        }
        // Called every tick, but applyDarkness re-applies the effect only when it is missing or
        // running low.
        this.applyDarkness(target);
        this.faceExactlyAtEyes(target.m_146892_());
        double distSq = this.m_20280_(target);
        if (distSq > TARGET_RANGE * TARGET_RANGE) {
            this.vanish();
            return;
        }

        // Line of sight is computed once and then reused by both the catch test and the chase
        // branch.
        boolean targetVisible = this.m_142582_(target);

        // Reset values 1 to 4 make the next pulse arrive 2 to 5 ticks later. For example, a reset
        // to 3 is counted down over three ticks and the pulse fires on the fourth.
        if (this.overlayCooldown > 0) {
            this.overlayCooldown--;
        } else {
            NetworkHandler.sendToPlayer(new BrokenJarOverlayPacket(1, OVERLAY_PULSE_DURATION), target);
            this.overlayCooldown = 1 + this.f_19796_.m_188503_(4);
        }

        // The 40-tick grace period (about two seconds) prevents a catch straight after spawning.
        // Creative players are never caught, but they are still chased.
        if (!target.m_7500_() && this.lifetimeTicks > 40 && distSq <= CATCH_DISTANCE_SQR && targetVisible) {
            this.catchPlayer(target);
            return;
        }

        // While the player is hidden, the jar stops pathing and keeps 45% of its velocity each
        // tick. The damage cooldown does not count down on these ticks.
        if (!targetVisible) {
            this.m_21573_().m_26573_();
            this.m_20256_(this.m_20184_().m_82490_(0.45D));
            return;
        }

        this.chase(level, target);

        // Hits deal 0.5 damage at most once every 200 ticks of visible chasing. For a creative
        // target the cooldown stays at 0 and no hit is made.
        if (this.damageCooldown > 0) {
            this.damageCooldown--;
        } else if (!target.m_7500_()) {
            target.m_6469_(target.m_269291_().m_269425_(), 0.5F);
            NetworkHandler.sendToPlayer(new BrokenJarOverlayPacket(1, OVERLAY_PULSE_DURATION + 2), target);
            this.damageCooldown = 200;
        }
    }

    @Nullable
    private ServerPlayer findTargetPlayer(ServerLevel level) {
        // The UUID lookup takes priority; the nearest player within TARGET_RANGE is searched only
        // when no id is stored. Storing the id makes the choice stick for later ticks.
        Player player = this.targetPlayerId != null ? level.m_46003_(this.targetPlayerId) : level.m_45930_(this, TARGET_RANGE);
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_6084_() && !serverPlayer.m_5833_()) {
            this.targetPlayerId = serverPlayer.m_20148_();
            return serverPlayer;
        }
        return null;
    }

    private void chase(ServerLevel level, ServerPlayer target) {
        // Swims in fluids and rises toward a nearby player above it; otherwise walks via pathfinding.
        if (this.isInWaterBody() || (target.m_20186_() > this.m_20186_() + 1.5D && this.m_20280_(target) < 7.0D * 7.0D)) {
            Vec3 toPlayer = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 horizontal = new Vec3(toPlayer.f_82479_, 0.0D, toPlayer.f_82481_);
            double speed = this.isInWaterBody() ? 0.34D : 0.43D;
            Vec3 current = this.m_20184_();
            double motionX = current.f_82479_;
            double motionZ = current.f_82481_;
            // A near-zero horizontal offset keeps the current x/z velocity, which avoids
            // normalising a zero vector.
            if (horizontal.m_82556_() > 0.0001D) {
                Vec3 dir = horizontal.m_82541_();
                motionX = dir.f_82479_ * speed;
                motionZ = dir.f_82481_ * speed;
            }
            double motionY = current.f_82480_;
            if (this.isInWaterBody()) {
                // Vertical speed is 8% of the height gap, clamped to ±0.18. For example, a player
                // 3 blocks above gives 0.24, which is clamped to 0.18.
                motionY = Mth.m_14008_((target.m_20186_() - this.m_20186_()) * 0.08D, -0.18D, 0.18D);
            } else if (target.m_20186_() > this.m_20186_() + 1.5D && horizontal.m_82556_() < 7.0D * 7.0D) {
                motionY = Mth.m_14008_((target.m_20186_() - this.m_20186_()) * 0.12D, 0.08D, 0.42D);
                this.m_20242_(true);
            } else {
                this.m_20242_(false);
            }
            // Navigation is stopped so pathfinding cannot overwrite the velocity set manually; the
            // flag then pushes the new motion to clients.
            this.m_21573_().m_26573_();
            this.m_20334_(motionX, motionY, motionZ);
            this.f_19864_ = true;
            return;
        }
        // Restores gravity in case an earlier tick switched it off while rising.
        this.m_20242_(false);

        MonsterAiHelper.moveToTargetOrWait(this, level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.35D);
    }

    /**
     * Any non-empty fluid counts, not only water.
     */
    private boolean isInWaterBody() {
        FluidState fluidState = this.m_9236_().m_6425_(this.m_20183_());
        return !fluidState.m_76178_();
    }

    /**
     * The sound plays at the target's block position with no player excluded, so anyone nearby
     * hears it.
     */
    private void playSiren(ServerPlayer target, float volume) {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, target.m_20183_(), ModSounds.BROKENJAR_SIREN.get(), SoundSource.HOSTILE, volume, 1.0F);
        }
    }

    private void stopSiren(ServerPlayer target) {
        // The stop packet goes to the target alone and silences only this sound in the HOSTILE
        // category.
        target.f_8906_.m_9829_(new ClientboundStopSoundPacket(ModSounds.BROKENJAR_SIREN.getId(), SoundSource.HOSTILE));
    }

    private void applyDarkness(ServerPlayer target) {
        MobEffectInstance current = target.m_21124_(MobEffects.f_216964_);
        // The effect is re-applied at amplifier 2 for 80 ticks when it is absent, at another
        // amplifier, or has 40 ticks or fewer left, so it renews about every 40 ticks.
        if (current == null || current.m_19564_() != 2 || current.m_19557_() <= 40) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 2, false, false, true));
        }
    }

    private void clearEffects(ServerPlayer target) {
        NetworkHandler.sendToPlayer(new BrokenJarOverlayPacket(2, 0), target);
        this.stopSiren(target);
        MobEffectInstance darkness = target.m_21124_(MobEffects.f_216964_);
        // Only darkness at amplifier 2 is removed, so darkness at any other amplifier is left in
        // place.
        if (darkness != null && darkness.m_19564_() == 2) {
            target.m_21195_(MobEffects.f_216964_);
        }
    }

    private void startFilter(ServerLevel level) {
        // The flag is set before sending, so the pencil filter goes out to every player in the
        // level only once per jar.
        this.filterStarted = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.PENCIL, 12000, 1.0F), level);
    }

    private void stopFilter() {
        // Both vanish and removal call this, so the flag makes sure the clear packet is sent only
        // once.
        if (this.filterStopped || !(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        this.filterStopped = true;
        NetworkHandler.sendToLevel(new ScreenFilterPacket(ScreenFilterPacket.CLEAR, 1, 1.0F), (ServerLevel) this.m_9236_());
    }

    private void catchPlayer(ServerPlayer target) {
        this.clearEffects(target);
        // Keeps the player's horizontal motion but sets vertical velocity to 2.05. The flag makes
        // the client accept the launch.
        target.m_20334_(target.m_20184_().f_82479_, 2.05D, target.m_20184_().f_82481_);
        target.f_19864_ = true;
        // Discarding the jar routes through the removal override, which clears the level filter.
        this.m_146870_();
    }

    private void vanish() {
        // Effects are cleared only if the stored target can still be found in this level; the
        // filter is cleared regardless.
        if (!this.m_9236_().f_46443_ && this.targetPlayerId != null && this.m_9236_() instanceof ServerLevel targetLevel) {
            Player player = targetLevel.m_46003_(this.targetPlayerId);
            if (player instanceof ServerPlayer target) {
                this.clearEffects(target);
            }
        }
        this.stopFilter();
        this.m_146870_();
    }

    public void faceExactlyAtEyes(Vec3 playerEyePos) {
        double dx = playerEyePos.f_82479_ - this.m_20185_();

        double dy = playerEyePos.f_82480_ - (this.m_20186_() + this.m_20192_());

        double dz = playerEyePos.f_82481_ - this.m_20189_();

        double distXZ = Math.sqrt(dx * dx + dz * dz);

        // Yaw is the atan2 angle in degrees minus 90. For example, a player straight along +z
        // gives atan2(1, 0) = 90°, so the yaw is 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;

        // A player above the eyes gives positive dy and so a negative pitch, which means the jar
        // looks up.
        float pitch = (float) -(Math.atan2(dy, distXZ) * (180.0D / Math.PI));

        // Body, head and base rotation all receive the same yaw, so they never diverge.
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
    public void m_142687_(RemovalReason reason) {
        // The filter is cleared before the base removal, so every removal path sends the clear
        // packet.
        this.stopFilter();
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * The returned entity may be null. It is positioned with zero yaw and pitch but not added to
     * the level, so the caller must add it.
     */
    public static BrokenJarEntity create(ServerLevel level, Vec3 pos) {
        BrokenJarEntity jar = ModEntities.BROKEN_JAR.get().m_20615_(level);
        if (jar != null) {
            jar.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        }
        return jar;
    }
}
