/*
 * A short-lived, undamageable entity bound to one server player, which sends that player client
 * overlay and window packets, an advancement, a siren and darkness. setTargetPlayer or the first
 * m_8119_ call with a found player runs that intro once, guarded by spawnSirenPlayed. Each later
 * call refreshes darkness, faces the player's eyes, sends repeated overlay packets, and chases
 * with light damage while the player is in sight. Within 2 blocks after 40 calls it catches a
 * non-creative player. Both catching and vanishing clear the player's effects and discard the
 * entity.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.network.BrokenHoleOverlayPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.BrokenHoleWindowPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.HeartmanCrashPacket;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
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

public class BrokenHoleEntity extends PathfinderMob {
    private UUID targetPlayerId;
    private int damageCooldown;
    private int overlayCooldown;
    private int lifetimeTicks;
    /**
     * Set once the intro effects have been sent, so m_8119_ does not send them again.
     */
    private boolean spawnSirenPlayed;

    public BrokenHoleEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        MonsterAiHelper.configureGroundMob(this);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 70.0D)
                .m_22268_(Attributes.f_22279_, 0.42D)
                .m_22268_(Attributes.f_22277_, 150.0D);
    }

    @Override
    protected void m_8099_() {
    }

    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        // A null player only clears the id and leaves the intro flag unset.
        if (player != null) {
            NetworkHandler.sendToPlayer(new BrokenHoleOverlayPacket(0, 900), player);
            NetworkHandler.sendToPlayer(new BrokenHoleWindowPacket(0, 444), player);
            this.awardFuckAdvancement(player);
            this.playSiren(player, 1.0F);
            this.applyDarkness(player);
            this.spawnSirenPlayed = true;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.lifetimeTicks++;
        // Vanishes on call 445.
        if (this.lifetimeTicks > 444) {
            this.vanish();
            return;
        }

        // A stored id whose player is no longer found gives null here and leads to vanishing, with
        // no switch to another player.
        ServerPlayer player = this.findTargetPlayer(serverLevel);
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            this.vanish();
            return;
        }
        // Covers entities that were spawned without setTargetPlayer.
        if (!this.spawnSirenPlayed) {
            NetworkHandler.sendToPlayer(new BrokenHoleOverlayPacket(0, 900), player);
            NetworkHandler.sendToPlayer(new BrokenHoleWindowPacket(0, 444), player);
            this.awardFuckAdvancement(player);
            this.playSiren(player, 1.0F);
            this.spawnSirenPlayed = true;
        }
        this.applyDarkness(player);
        this.faceExactlyAtEyes(player.m_146892_());

        double distanceSq = this.m_20280_(player);
        if (distanceSq > 150.0D * 150.0D) {
            this.vanish();
            return;
        }

        boolean seesPlayer = this.m_142582_(player);
        if (this.overlayCooldown > 0) {
            this.overlayCooldown--;
        } else {
            NetworkHandler.sendToPlayer(new BrokenHoleOverlayPacket(1, 8), player);
            // Overlay packets go out every 2 to 5 calls: the cooldown is set to 1 to 4, counted
            // down, and the packet is sent on the following call.
            this.overlayCooldown = 1 + this.f_19796_.m_188503_(4);
        }

        // 4.0 is 2 blocks squared. Creative players and the first 40 calls are never caught.
        if (!player.m_7500_() && this.lifetimeTicks > 40 && distanceSq <= 4.0D && seesPlayer) {
            this.catchPlayer(player);
            return;
        }

        if (seesPlayer) {
            this.chase(serverLevel, player);
            // damageCooldown starts at 0, so the first sighted call hits right away. It then
            // counts 200 calls, and only while the player is in sight. Creative players are never
            // damaged, and for them the cooldown stays at 0.
            if (this.damageCooldown > 0) {
                this.damageCooldown--;
            } else if (!player.m_7500_()) {
                player.m_6469_(player.m_269291_().m_269425_(), 0.5F);
                NetworkHandler.sendToPlayer(new BrokenHoleOverlayPacket(1, 10), player);
                this.damageCooldown = 20 * 10;
            }
        } else {
            this.m_21573_().m_26573_();
            // Out of sight it drops its path and keeps 45% of its current motion.
            this.m_20256_(this.m_20184_().m_82490_(0.45D));
        }
    }

    private ServerPlayer findTargetPlayer(ServerLevel level) {
        // With no stored id it falls back to level.m_45930_ with a range of 150. Any qualifying
        // player becomes the stored target from then on.
        Player player = this.targetPlayerId != null ? level.m_46003_(this.targetPlayerId) : level.m_45930_(this, 150.0D);
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_6084_() && !serverPlayer.m_5833_()) {
            this.targetPlayerId = serverPlayer.m_20148_();
            return serverPlayer;
        }
        return null;
    }

    private void chase(ServerLevel level, ServerPlayer player) {
        // Swimming mode sets a horizontal speed of 0.34 straight at the player. Vertical speed is
        // 0.08 times the height gap, clamped to ±0.18; for example, a player 3 blocks higher gives
        // 0.24, which is cut to 0.18.
        if (this.isInWaterBody()) {
            Vec3 toPlayer = player.m_20182_().m_82546_(this.m_20182_());
            Vec3 horizontalToPlayer = new Vec3(toPlayer.f_82479_, 0.0D, toPlayer.f_82481_);
            double swimSpeed = 0.34D;
            double x = this.m_20184_().f_82479_;
            double z = this.m_20184_().f_82481_;
            // Within 0.01 blocks horizontally, it keeps its current horizontal motion instead of
            // normalizing a near-zero vector.
            if (horizontalToPlayer.m_82556_() > 0.0001D) {
                Vec3 dir = horizontalToPlayer.m_82541_();
                x = dir.f_82479_ * swimSpeed;
                z = dir.f_82481_ * swimSpeed;
            }
            double y = Mth.m_14008_((player.m_20186_() - this.m_20186_()) * 0.08D, -0.18D, 0.18D);
            this.m_21573_().m_26573_();
            this.m_20334_(x, y, z);
            this.f_19864_ = true;
            return;
        }
        // Player is just above: rise toward them without gravity
        if (player.m_20186_() > this.m_20186_() + 1.5D && this.m_20280_(player) < 7.0D * 7.0D) {
            Vec3 toPlayer = player.m_20182_().m_82546_(this.m_20182_());
            Vec3 horizontalToPlayer = new Vec3(toPlayer.f_82479_, 0.0D, toPlayer.f_82481_);
            double climbSpeed = 0.43D;
            double x = this.m_20184_().f_82479_;
            double z = this.m_20184_().f_82481_;
            if (horizontalToPlayer.m_82556_() > 0.0001D) {
                Vec3 dir = horizontalToPlayer.m_82541_();
                x = dir.f_82479_ * climbSpeed;
                z = dir.f_82481_ * climbSpeed;
            }
            // For example, a gap of 2 gives 0.24, while a gap of 5 gives 0.6, which is cut to
            // 0.42. A gap just over 1.5 gives 0.18.
            double y = Mth.m_14008_((player.m_20186_() - this.m_20186_()) * 0.12D, 0.08D, 0.42D);
            this.m_20242_(true);
            this.m_21573_().m_26573_();
            this.m_20334_(x, y, z);
            this.f_19864_ = true;
            return;
        }
        // Resetting here restores the normal setting once the climb condition stops holding.
        this.m_20242_(false);
        MonsterAiHelper.moveToTargetOrWait(this, level, player.m_20185_(), player.m_20186_(), player.m_20189_(), 1.35D);
    }

    private boolean isInWaterBody() {
        FluidState state = this.m_9236_().m_6425_(this.m_20183_());
        // True for any fluid state that is not empty, not only water.
        return !state.m_76178_();
    }

    private void playSiren(ServerPlayer player, float volume) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, player.m_20183_(), ModSounds.BROKENJAR_SIREN.get(), SoundSource.HOSTILE, volume, 1.0F);
        }
    }

    private void stopSiren(ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(ModSounds.BROKENJAR_SIREN.getId(), SoundSource.HOSTILE));
    }

    private void applyDarkness(ServerPlayer player) {
        MobEffectInstance current = player.m_21124_(MobEffects.f_216964_);
        // Reapplied with duration 80 and amplifier 2 whenever the effect is missing, has another
        // m_19564_ value, or m_19557_ has dropped to 40 or less.
        if (current == null || current.m_19564_() != 2 || current.m_19557_() <= 40) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 2, false, false, true));
        }
    }

    private void clearEffects(ServerPlayer player) {
        NetworkHandler.sendToPlayer(new BrokenHoleOverlayPacket(2, 0), player);
        this.stopSiren(player);
        MobEffectInstance current = player.m_21124_(MobEffects.f_216964_);
        // Only darkness at amplifier 2 is removed, so darkness with another amplifier is left in
        // place.
        if (current != null && current.m_19564_() == 2) {
            player.m_21195_(MobEffects.f_216964_);
        }
    }

    private void awardFuckAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("abyssofterror", "fuck"));
        // An unknown id gives null, and then no award is made.
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "found");
        }
    }

    private void catchPlayer(ServerPlayer player) {
        // Clears effects directly and discards, rather than going through vanish.
        this.clearEffects(player);
        NetworkHandler.sendToPlayer(new HeartmanCrashPacket(0), player);
        this.m_146870_();
    }

    private void vanish() {
        // Effects are cleared only if a target id exists and that player is still found in this
        // level.
        if (!this.m_9236_().f_46443_ && this.targetPlayerId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Player player = serverLevel.m_46003_(this.targetPlayerId);
            if (player instanceof ServerPlayer serverPlayer) {
                this.clearEffects(serverPlayer);
            }
        }
        this.m_146870_();
    }

    public void faceExactlyAtEyes(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();

        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        // Yaw comes from atan2(dz, dx) minus 90 degrees: a target straight along +z gives 90 - 90
        // = 0. Pitch is negated, so a target 1 block up and 1 block away gives -45.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontalDistance) * (180.0D / Math.PI));

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Rejects every damage call without passing it to the superclass.
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    public static BrokenHoleEntity create(ServerLevel level, Vec3 position) {
        BrokenHoleEntity entity = ModEntities.BROKEN_HOLE.get().m_20615_(level);
        // The entity type may return null, and then null is returned unpositioned.
        if (entity != null) {
            entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, 0.0F, 0.0F);
        }
        return entity;
    }
}
