/*
 * Runs a server-side stalker that watches one player and keeps its distance, backing off only when
 * that player comes within 3.5 blocks. Each tick it ages toward a 90-second limit, resolves its
 * target, turns toward it, and then either retreats or, after a player hits it, charges for 12
 * ticks before disappearing. Hits never do damage; a hit from a player instead starts the charge,
 * which sends random chat lines attributed to each online player and plays a sound. Target, age,
 * charge state and the creative-target flag are written to NBT and read back.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BrokenManEntity extends Monster {

    /**
     * Compared against squared distance (12.25).
     */
    private static final double BACKPEDAL_DISTANCE = 3.5D;
    /**
     * Compared against squared distance (6400).
     */
    private static final double VANISH_DISTANCE = 80.0D;
    /**
     * 1800 ticks, about 90 seconds at 20 ticks per second.
     */
    private static final int MAX_LIFE_TICKS = 20 * 90;
    private static final int CHARGE_TICKS = 12;
    /**
     * One line is picked at random for each online player during a broadcast.
     */
    private static final String[] BROKEN_MESSAGES = new String[]{
            "wake up wake up wake up",
            "where did you go",
            "i can still see you",
            "do not turn around",
            "this is not your world"
    };

    private @Nullable UUID targetPlayerId;
    private int lifeTicks;
    private int retreatCooldown;
    private int chargeTicks;
    private boolean charging;
    /**
     * Set only when the fallback search picks a creative player; while it is false, a creative
     * target makes the entity vanish.
     */
    private boolean allowCreativeTarget;

    public BrokenManEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    /**
     * Floating takes priority over looking at players within 64 blocks.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 64.0F));
    }

    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        // Resetting the flag means an explicitly assigned creative player is rejected on the next
        // tick, and the entity vanishes.
        this.allowCreativeTarget = false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        this.lifeTicks++;
        if (this.lifeTicks > MAX_LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        ServerPlayer target = this.resolveTarget(level);
        // Any failed check discards the entity outright; unlike a retreat, it is not given a new
        // target.
        if (target == null || !target.m_6084_() || target.m_5833_() || (target.m_7500_() && !this.allowCreativeTarget)) {
            this.m_146870_();
            return;
        }

        if (this.m_20280_(target) > VANISH_DISTANCE * VANISH_DISTANCE) {
            this.m_146870_();
            return;
        }

        MonsterAiHelper.faceToward(this, target.m_146892_(), 32.0F, 18.0F, true);

        // A charge overrides retreating until its ticks run out.
        if (this.charging) {
            this.tickCharge(target);
            return;
        }

        this.retreatFrom(target, level);
    }

    private void tickCharge(ServerPlayer target) {
        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        // When the entity stands almost on top of the target, velocity is left as it is rather
        // than normalising a near-zero vector.
        if (horizontal.m_82556_() > 1.0E-3D) {
            Vec3 dir = horizontal.m_82541_();
            Vec3 current = this.m_20184_();
            this.m_20334_(dir.f_82479_ * 0.95D, current.f_82480_, dir.f_82481_ * 0.95D);
            this.f_19864_ = true;
        }
        // The counter keeps falling even on ticks with no push, and the entity is discarded once
        // it reaches 0. The charge itself deals no damage.
        this.chargeTicks--;
        if (this.chargeTicks <= 0) {
            this.m_146870_();
        }
    }

    @Nullable
    private ServerPlayer resolveTarget(ServerLevel level) {
        // The stored id is looked up across the whole server's player list. That player is then
        // accepted only if it is in this same level and passes the alive, spectator and creative
        // checks.
        ServerPlayer current = this.targetPlayerId != null
                ? level.m_7654_().m_6846_().m_11259_(this.targetPlayerId)
                : null;
        if (current != null && current.m_9236_() == level && current.m_6084_() && !current.m_5833_() && (!current.m_7500_() || this.allowCreativeTarget)) {
            return current;
        }

        ServerPlayer nearest = null;
        // The fallback search is limited to 64 blocks (4096 squared), and a player must be
        // strictly closer to be chosen.
        double best = 64.0D * 64.0D;
        for (ServerPlayer player : level.m_6907_()) {
            // Creative players are skipped only while some id is already stored. With no id, a
            // lone creative player can be chosen, and then allowCreativeTarget becomes true.
            if (!player.m_6084_() || player.m_5833_() || (player.m_7500_() && this.targetPlayerId != null)) {
                continue;
            }
            double distance = this.m_20280_(player);
            if (distance < best) {
                best = distance;
                nearest = player;
            }
        }
        // When no one is found, the old id is kept and null is returned, so the caller discards
        // the entity.
        if (nearest != null) {
            this.targetPlayerId = nearest.m_20148_();
            this.allowCreativeTarget = nearest.m_7500_();
        }
        return nearest;
    }

    private void retreatFrom(ServerPlayer target, ServerLevel level) {
        double distanceSqr = this.m_20280_(target);
        // Outside backpedal range the entity stands still and keeps 70% of its horizontal velocity
        // once navigation reports done.
        if (distanceSqr >= BACKPEDAL_DISTANCE * BACKPEDAL_DISTANCE) {
            this.m_21573_().m_26573_();
            if (this.m_21573_().m_26571_()) {
                Vec3 current = this.m_20184_();
                this.m_20334_(current.f_82479_ * 0.7D, current.f_82480_, current.f_82481_ * 0.7D);
            }
            return;
        }

        Vec3 away = this.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        // When the two positions overlap, the entity backs away opposite to where the target is
        // looking. If the target looks straight up or down, it falls back to +x.
        if (horizontal.m_82556_() < 1.0E-3D) {
            Vec3 look = target.m_20154_();
            horizontal = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        }
        if (horizontal.m_82556_() < 1.0E-3D) {
            horizontal = new Vec3(1.0D, 0.0D, 0.0D);
        }
        horizontal = horizontal.m_82541_();

        this.m_21573_().m_26573_();
        // When the probe finds no safe footing, velocity is left untouched for this tick.
        if (this.canBackpedal(level, horizontal)) {
            Vec3 current = this.m_20184_();
            // Speed is 0.38 inside 2 blocks and 0.27 otherwise, blended with 18% of the current
            // horizontal velocity.
            double speed = distanceSqr < 4.0D ? 0.38D : 0.27D;
            this.m_20334_(current.f_82479_ * 0.18D + horizontal.f_82479_ * speed, current.f_82480_, current.f_82481_ * 0.18D + horizontal.f_82481_ * speed);
            this.f_19864_ = true;
        }
    }

    private boolean canBackpedal(ServerLevel level, Vec3 direction) {
        // Probes 0.75 blocks along the direction, at the entity's own feet height.
        Vec3 wanted = this.m_20182_().m_82549_(direction.m_82490_(0.75D));
        BlockPos base = new BlockPos(Mth.m_14107_(wanted.f_82479_), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(wanted.f_82481_));
        return this.findSafeFeet(level, base) != null;
    }

    @Nullable
    private Vec3 findRetreatPosition(ServerLevel level, Vec3 away) {
        Vec3 side = new Vec3(-away.f_82481_, 0.0D, away.f_82479_);
        for (int attempt = 0; attempt < 8; attempt++) {
            // Integer division gives offsets of 0, -1.35, +1.35, -2.7, +2.7 and so on. Reach grows
            // by 0.55 blocks per attempt, starting at 5.
            double sideOffset = (attempt % 2 == 0 ? 1.0D : -1.0D) * ((attempt + 1) / 2) * 1.35D;
            Vec3 wanted = this.m_20182_()
                    .m_82549_(away.m_82490_(5.0D + attempt * 0.55D))
                    .m_82549_(side.m_82490_(sideOffset));
            BlockPos base = new BlockPos(Mth.m_14107_(wanted.f_82479_), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(wanted.f_82481_));
            Vec3 safe = this.findSafeFeet(level, base);
            if (safe != null) {
                return safe;
            }
        }
        return null;
    }

    @Nullable
    private Vec3 findSafeFeet(ServerLevel level, BlockPos base) {
        // Scans from 3 above to 5 below, top down, and returns the first position that fits.
        // Unloaded positions are skipped.
        for (int dy = 3; dy >= -5; dy--) {
            BlockPos feet = base.m_7918_(0, dy, 0);
            if (!level.m_46749_(feet)) {
                continue;
            }

            BlockState below = level.m_8055_(feet.m_7495_());
            BlockState feetState = level.m_8055_(feet);
            BlockState headState = level.m_8055_(feet.m_7494_());
            // Requires a solid, non-fluid block underneath, air or replaceable blocks at both feet
            // and head, and a spot inside the world border.
            if (below.m_60795_()
                    || !below.m_60819_().m_76178_()
                    || !below.m_280296_()
                    || (!feetState.m_60795_() && !feetState.m_247087_())
                    || (!headState.m_60795_() && !headState.m_247087_())
                    || !level.m_6857_().m_61937_(feet)) {
                continue;
            }

            // Returns the block's horizontal centre at its floor height.
            return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
        }
        return null;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) {
            return false;
        }
        // Any source whose causing entity is a player starts the charge. Every hit is still
        // refused.
        if (source.m_7639_() instanceof Player) {
            this.startCharge();
            return false;
        }
        return false;
    }

    private void startCharge() {
        // Repeated hits during a charge neither restart the timer nor rebroadcast.
        if (this.charging) {
            return;
        }

        this.charging = true;
        this.chargeTicks = CHARGE_TICKS;
        this.m_21573_().m_26573_();
        this.broadcastBrokenMessages();

        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.BROKENMAN_CHARGE.get(), SoundSource.HOSTILE, 2.5F, 1.0F);
            // The sound plays once at the entity's position for everyone nearby, and a second copy
            // is played to the target alone.
            ServerPlayer target = this.resolveTarget(level);
            if (target != null) {
                target.m_6330_(ModSounds.BROKENMAN_CHARGE.get(), SoundSource.HOSTILE, 2.5F, 1.0F);
            }
        }
    }

    // Sends one obfuscated line per online player, formatted as if that player had said it.
    private void broadcastBrokenMessages() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_();
        if (players.isEmpty()) {
            return;
        }

        // Every online player on the server receives one line per speaker. With 3 players, that
        // means 9 lines are sent in total, and each message is picked separately.
        for (ServerPlayer speaker : players) {
            String message = BROKEN_MESSAGES[this.f_19796_.m_188503_(BROKEN_MESSAGES.length)];
            Component line = Component.m_237113_("<" + speaker.m_36316_().getName() + "> ")
                    .m_7220_(Component.m_237113_(message).m_130938_(style -> style.m_178524_(true)));
            for (ServerPlayer receiver : players) {
                receiver.m_213846_(line);
            }
        }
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

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The target key is written only when an id exists.
        if (this.targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", this.targetPlayerId);
        }
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("ChargeTicks", this.chargeTicks);
        tag.m_128379_("Charging", this.charging);
        tag.m_128379_("AllowCreativeTarget", this.allowCreativeTarget);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Keys that are missing read back as 0 or false, so older saves resume as a fresh entity
        // that is not charging.
        if (tag.m_128403_("TargetPlayer")) {
            this.targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        this.lifeTicks = tag.m_128451_("LifeTicks");
        this.chargeTicks = tag.m_128451_("ChargeTicks");
        this.charging = tag.m_128471_("Charging");
        this.allowCreativeTarget = tag.m_128471_("AllowCreativeTarget");
    }
}
