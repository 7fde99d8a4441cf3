/*
 * Defines a stationary entity that keeps turning to face a chosen player's eyes and removes itself
 * when one of several conditions is met. On each m_8119_ call it finds its target (the stored UUID
 * first, else the nearest player within 80) and faces them. On the server side it counts lifetime,
 * then checks expiry, target loss, distance and gaze. Peripheral holes are removed plainly, while
 * others go through vanish for sound and particles. Callers obtain an instance from create, then
 * set the target and mode.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HoleEntity extends PathfinderMob {
    /**
     * Kept squared (400) so it can be compared against target.m_20280_(this) as is.
     */
    private static final double VANISH_DISTANCE_SQ = 20.0 * 20.0;
    /**
     * Both vectors are unit length, so the dot is the cosine of the angle between them; 0.985
     * allows roughly 10 degrees off-centre.
     */
    private static final double GAZE_DOT_THRESHOLD = 0.985D;
    /**
     * Counts consecutive watching calls only, since gazeTicks resets to 0 on any miss.
     */
    private static final int GAZE_TICKS_REQUIRED = 140;
    /**
     * 20 * 90 = 1800; removal happens on the 1801st counted call.
     */
    private static final int MAX_LIFETIME_TICKS = 20 * 90;

    /**
     * Null until setTargetPlayer or findTargetPlayer fills it.
     */
    private UUID targetPlayerId;
    private int gazeTicks;
    private int lifetimeTicks;
    private boolean peripheralMode;

    public HoleEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20225_(true);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    /**
     * Passing null clears the stored id, so the next lookup falls back to the nearest player.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    public void setPeripheralMode(boolean peripheralMode) {
        this.peripheralMode = peripheralMode;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs before the f_46443_ check, but findTargetPlayer returns null outside a ServerLevel,
        // so facing happens only there.
        ServerPlayer target = findTargetPlayer();
        if (target != null) {
            faceExactlyAtEyes(target.m_146892_());
        }

        if (m_9236_().f_46443_) {
            return;
        }

        // Expiry is checked before the target, so an old hole is removed even while being watched.
        lifetimeTicks++;
        if (lifetimeTicks > MAX_LIFETIME_TICKS) {
            if (peripheralMode) {
                m_146870_();
            } else {
                vanish();
            }
            return;
        }

        // A non-peripheral hole vanishes once the player comes within range
        if (target == null || !target.m_6084_() || (!peripheralMode && target.m_20280_(this) <= VANISH_DISTANCE_SQ)) {
            // A null target or one whose m_6084_ is false is handled here too; peripheral holes
            // skip vanish's sound and particles.
            if (peripheralMode) {
                m_146870_();
            } else {
                vanish();
            }
            return;
        }

        // Peripheral holes disappear silently as soon as the player roughly looks their way
        if (peripheralMode) {
            if (isPlayerNoticing(target)) {
                m_146870_();
            }
            // Returning here means peripheral holes never build up gazeTicks.
            return;
        }

        // For example, 139 watching calls followed by one miss resets the count, and a full 140
        // more are needed.
        if (isPlayerWatching(target)) {
            gazeTicks++;
            if (gazeTicks >= GAZE_TICKS_REQUIRED) {
                vanish();
            }
        } else {
            gazeTicks = 0;
        }
    }

    private ServerPlayer findTargetPlayer() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        if (targetPlayerId != null) {
            Player player = serverLevel.m_46003_(targetPlayerId);
            if (player instanceof ServerPlayer serverPlayer) {
                return serverPlayer;
            }
        }

        // The found player's UUID is cached, so later calls stick with them even if someone else
        // comes closer.
        Player closest = serverLevel.m_45930_(this, 80.0D);
        if (closest instanceof ServerPlayer serverClosest && !serverClosest.m_5833_()) {
            targetPlayerId = serverClosest.m_20148_();
            return serverClosest;
        }

        return null;
    }

    private boolean isPlayerWatching(ServerPlayer player) {
        if (!player.m_142582_(this)) {
            return false;
        }

        // Aims at half of m_20192_ above the entity's position, measured from the player's eye
        // position.
        Vec3 toEntity = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.5D, 0.0D).m_82546_(player.m_146892_()).m_82541_();
        Vec3 view = player.m_20252_(1.0F).m_82541_();
        return toEntity.m_82526_(view) > GAZE_DOT_THRESHOLD;
    }

    private boolean isPlayerNoticing(ServerPlayer player) {
        if (!player.m_142582_(this)) {
            return false;
        }
        Vec3 toEntity = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.5D, 0.0D).m_82546_(player.m_146892_()).m_82541_();
        Vec3 view = player.m_20252_(1.0F).m_82541_();
        // 0.78 is a wide cone of about 39 degrees, so a glance counts.
        return toEntity.m_82526_(view) > 0.78D;
    }

    public void faceExactlyAtEyes(Vec3 eyePos) {
        double dx = eyePos.f_82479_ - this.m_20185_();
        double dy = eyePos.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = eyePos.f_82481_ - this.m_20189_();

        double distXZ = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        // Pitch is negative when the eyes are above; for example, dy = 1 and distXZ = 1 give 45
        // degrees, so pitch is -45.
        float pitch = (float)(-(Math.atan2(dy, distXZ) * (180.0D / Math.PI)));

        // The same yaw goes to all three setters so every rotation agrees.
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    private void vanish() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // The sound plays only if the registry entry resolves to non-null; particles and
            // removal happen regardless.
            if (ModSounds.NIGHTMARE_CHASE_SEE.get() != null) {
                serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NIGHTMARE_CHASE_SEE.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
            }
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 8, 0.2D, 0.3D, 0.2D, 0.0D);
        }
        m_146870_();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every source and amount.
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        return true;
    }

    /**
     * Can return null when m_20615_ yields null, so callers must check before calling
     * setTargetPlayer. Rotation starts at 0, 0 until the first facing update.
     */
    public static HoleEntity create(ServerLevel level, Vec3 pos) {
        HoleEntity entity = ModEntities.HOLE.get().m_20615_(level);
        if (entity != null) {
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        }
        return entity;
    }
}
