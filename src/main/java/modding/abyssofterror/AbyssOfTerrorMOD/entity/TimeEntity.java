/*
 * A stationary pursuer that closes in on one player by teleporting only while that player is not
 * looking at it, and kills the player once it is within reach. Each server tick ages the entity,
 * resolves its target, turns to face the target, then either kills, or teleports 3 to 4 blocks
 * closer when unseen and the cooldown has run out. The target id is kept twice: in a field and in
 * a synced string. Only the string is saved, and resolveTarget rebuilds the field from it. The
 * entity refuses all incoming damage.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class TimeEntity extends PathfinderMob {
    /**
     * Synced target id as text; a blank value means no target, and resolveTarget parses it back
     * into targetId whenever that field is null, as after loading.
     */
    private static final EntityDataAccessor<String> DATA_TARGET_UUID = SynchedEntityData.m_135353_(TimeEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Minimum dot product between the player's normalized look vector and the direction to a
     * sampled point; 0.5 is the cosine of 60 degrees, so the cone is 120 degrees wide.
     */
    private static final double VISIBLE_FOV_DOT = 0.5D;
    /**
     * Compared against squared distance, so the kill happens at 1.75 * 1.75 = 3.0625 or less.
     */
    private static final double KILL_DISTANCE = 1.75D;
    private static final int TELEPORT_COOLDOWN_TICKS = 10;
    /**
     * 4800 ticks, which is four minutes at 20 ticks per second.
     */
    private static final int MAX_LIFE_TICKS = 20 * 60 * 4;

    private UUID targetId;
    /**
     * Reset to 10 after each teleport, so teleports come at most once every 10 ticks.
     */
    private int teleportCooldown;
    private int lifeTicks;

    public TimeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_21557_(true);
        this.m_274367_(1.0F);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts out blank, which resolveTarget treats as having no target.
        this.f_19804_.m_135372_(DATA_TARGET_UUID, "");
    }

    /**
     * Writes both the field and the synced string, so the saved value and the live value stay the
     * same; a null player clears both.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetId = player != null ? player.m_20148_() : null;
        this.f_19804_.m_135381_(DATA_TARGET_UUID, this.targetId == null ? "" : this.targetId.toString());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion is zeroed after the parent update on every tick, so the only way it changes
        // position is teleportCloser.
        this.m_20256_(Vec3.f_82478_);

        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        lifeTicks++;
        if (lifeTicks > MAX_LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        ServerPlayer target = this.resolveTarget(level);
        // A missing, dead or spectating target makes the entity remove itself rather than wait.
        if (target == null || !target.m_6084_() || target.m_5833_()) {
            this.m_146870_();
            return;
        }

        this.faceTarget(target);

        // Kill is checked before the cooldown and visibility logic, so a teleport that lands
        // within reach kills on the next tick, even if the player is watching.
        if (this.m_20280_(target) <= KILL_DISTANCE * KILL_DISTANCE) {
            this.killTarget(level, target);
            return;
        }

        if (teleportCooldown > 0) {
            teleportCooldown--;
        }

        // Example: a teleport sets the cooldown to 10; it counts down to 0 over the next 10 ticks,
        // and the tenth tick may teleport again if the player is looking away.
        if (!this.isTargetLookingAtMe(target) && teleportCooldown <= 0) {
            this.teleportCloser(level, target);
            teleportCooldown = TELEPORT_COOLDOWN_TICKS;
        }
    }

    /**
     * The remembered target is only checked for being online and in this level. Whether it is
     * alive is left to the caller. The nearest living non-spectator within 96 blocks replaces it
     * when clearly closer.
     */
    private ServerPlayer resolveTarget(ServerLevel level) {
        ServerPlayer current = null;

        if (this.targetId == null) {
            String raw = this.f_19804_.m_135370_(DATA_TARGET_UUID);
            if (raw != null && !raw.isBlank()) {
                try {
                    this.targetId = UUID.fromString(raw);
                } catch (IllegalArgumentException ignored) {
                    this.targetId = null;
                }
            }
        }

        if (this.targetId != null) {
            current = level.m_7654_().m_6846_().m_11259_(this.targetId);
            if (current != null && current.m_9236_() != level) current = null;
        }

        ServerPlayer nearest = null;
        double bestDistance = 96.0D * 96.0D;
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            double distance = this.m_20280_(player);
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = player;
            }
        }

        // Switch to a noticeably closer player than the current target
        if (nearest != null && (current == null || this.m_20280_(nearest) + 9.0D < this.m_20280_(current))) {
            this.setTargetPlayer(nearest);
            return nearest;
        }

        return current != null ? current : nearest;
    }

    /**
     * Samples the eyes, a point at 55% of the height, and a point 0.35 above the feet; any one
     * visible point counts as being watched.
     */
    private boolean isTargetLookingAtMe(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();

        return this.isPointVisibleToPlayer(player, eye, look, this.m_146892_())
                || this.isPointVisibleToPlayer(player, eye, look, this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.55D, 0.0D))
                || this.isPointVisibleToPlayer(player, eye, look, this.m_20182_().m_82520_(0.0D, 0.35D, 0.0D));
    }

    private boolean isPointVisibleToPlayer(ServerPlayer player, Vec3 eye, Vec3 look, Vec3 point) {
        Vec3 toPoint = point.m_82546_(eye);
        double distance = toPoint.m_82553_();
        // A point practically at the player's eye counts as seen, which avoids normalizing a
        // near-zero vector.
        if (distance < 0.001D) return true;

        Vec3 direction = toPoint.m_82541_();
        if (look.m_82526_(direction) < VISIBLE_FOV_DOT) return false;

        // Ray from the player's eye to the point, using block collision shapes and ignoring
        // fluids.
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(
                eye,
                point,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        // A block hit within 0.35 of the point still counts as visible, so a surface the entity
        // touches does not hide it.
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82554_(point) < 0.35D;
    }

    /**
     * Lands on the line from the player through the entity's current spot. Example: at 10 blocks
     * with a step of 3.5 it lands at 6.5; at 4 blocks with a step of 3.2 it lands at the floor of
     * 1.15. That is inside KILL_DISTANCE, so the next tick kills.
     */
    private void teleportCloser(ServerLevel level, ServerPlayer target) {
        Vec3 awayFromPlayer = this.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(awayFromPlayer.f_82479_, 0.0D, awayFromPlayer.f_82481_);

        // When the entity is directly above or below the player, it uses the opposite of the
        // player's horizontal look, which places it behind the player. If that is vertical too, it
        // uses +X.
        if (horizontal.m_82556_() < 0.01D) {
            Vec3 look = target.m_20154_();
            horizontal = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        }

        if (horizontal.m_82556_() < 0.01D) {
            horizontal = new Vec3(1.0D, 0.0D, 0.0D);
        }

        horizontal = horizontal.m_82541_();

        double currentDistance = Math.sqrt(this.m_20280_(target));
        double step = Mth.m_216263_(this.f_19796_, 3.0D, 4.0D);
        double nextDistance = Math.max(1.15D, currentDistance - step);

        Vec3 wanted = target.m_20182_().m_82549_(horizontal.m_82490_(nextDistance));
        Vec3 safe = findSafePosition(level, wanted, target);
        // With no standing spot in the column, it teleports to the unchecked point.
        if (safe == null) safe = wanted;

        this.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
        this.faceTarget(target);
    }

    /**
     * Scans the column from 5 above to 8 below the player's block height, top-down, and skips
     * unloaded positions. It returns the first cell whose floor is not air and which has two air
     * blocks for the body, centered on the block.
     */
    private Vec3 findSafePosition(ServerLevel level, Vec3 wanted, ServerPlayer target) {
        int baseX = Mth.m_14107_(wanted.f_82479_);
        int baseZ = Mth.m_14107_(wanted.f_82481_);
        int playerY = Mth.m_14107_(target.m_20186_());

        for (int dy = 5; dy >= -8; dy--) {
            BlockPos pos = new BlockPos(baseX, playerY + dy, baseZ);
            if (!level.m_46749_(pos)) continue;
            if (level.m_8055_(pos.m_7495_()).m_60795_()) continue;
            if (!level.m_8055_(pos).m_60795_()) continue;
            if (!level.m_8055_(pos.m_7494_()).m_60795_()) continue;
            return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        }

        return null;
    }

    /**
     * The sound plays at the target's position for nearby listeners and also directly to the
     * target.
     */
    private void killTarget(ServerLevel level, ServerPlayer target) {
        level.m_6263_(
                null,
                target.m_20185_(),
                target.m_20186_(),
                target.m_20189_(),
                ModSounds.NOICE_XRUST.get(),
                SoundSource.HOSTILE,
                6.0F,
                0.72F
        );
        target.m_6330_(
                ModSounds.NOICE_XRUST.get(),
                SoundSource.HOSTILE,
                6.0F,
                0.72F
        );

        boolean wasSilent = target.m_20067_();
        // The target is silenced only for the damage call, and the finally block restores its
        // previous state even if damage throws.
        target.m_20225_(true);
        try {
            target.m_6469_(target.m_269291_().m_269425_(), Float.MAX_VALUE);
            if (target.m_6084_()) {
                // Fallback for a target that survives maximum damage.
                target.m_6074_();
            }
        } finally {
            target.m_20225_(wasSilent);
        }

        // The entity is removed after a kill, so each entity claims at most one victim.
        this.m_146870_();
    }

    private void faceTarget(ServerPlayer target) {
        Vec3 eye = target.m_146892_();
        double dx = eye.f_82479_ - this.m_20185_();
        double dy = eye.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = eye.f_82481_ - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // Subtracting 90 shifts the atan2 angle, which is measured from +X, onto the yaw
        // reference. Example: a target due +Z gives atan2(1, 0) = 90 degrees, which becomes yaw 0.
        float yaw = (float)(Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
        float pitch = (float)-(Mth.m_14136_(dy, horizontal) * 57.2957763671875D);
        // Pitch is clamped to plus or minus 55 degrees, so the entity never looks straight up or
        // down.
        pitch = Mth.m_14036_(pitch, -55.0F, 55.0F);

        // Every rotation field gets the same yaw, so head, body and view face the same way with no
        // turning in between.
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the synced string is saved. targetId stays null after loading until resolveTarget
        // parses it, and the teleport cooldown restarts at zero.
        tag.m_128359_("TargetUuid", this.f_19804_.m_135370_(DATA_TARGET_UUID));
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("TargetUuid")) {
            this.f_19804_.m_135381_(DATA_TARGET_UUID, tag.m_128461_("TargetUuid"));
        }
        this.lifeTicks = tag.m_128451_("LifeTicks");
    }
}
