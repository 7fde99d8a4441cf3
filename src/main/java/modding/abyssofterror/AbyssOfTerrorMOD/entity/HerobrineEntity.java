/*
 * Runs an apparition that turns its head toward a player and lasts at most 240 server updates. It
 * vanishes early with a jumpscare sound and an encounter callback once any player within 64 blocks
 * has looked straight at it for 40 updates in a row. A stored target UUID decides which player it
 * faces; without one, sleeping players win, then the closest. forceStay holds it for a given
 * number of updates and restarts its lifetime. create places it 0.3 below a point with its body
 * turned toward another.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.List;
import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.BlockPos;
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

public class HerobrineEntity extends PathfinderMob {
    private static final double GAZE_THRESHOLD = 0.985;
    /**
     * Expiry only applies once no forced stay remains.
     */
    private static final int MAX_LIFETIME_TICKS = 240;
    private static final int WATCH_VANISH_TICKS = 40;

    private int lifetime;
    /**
     * While above zero, the watch check is skipped and expiry is blocked.
     */
    private int forcedStayTicks;
    /**
     * Consecutive updates in which some player is watching; any update with no watcher resets it.
     */
    private int watchedTicks;
    private UUID targetPlayerId;

    public HerobrineEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20331_(true);
        this.m_21557_(true);
        this.m_20242_(true);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21183_()
            .m_22268_(Attributes.f_22276_, 20.0D)
            .m_22268_(Attributes.f_22279_, 0.3F)
            .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    public void m_8119_() {
        // Head facing runs before the client check, so it is computed on both sides.
        super.m_8119_();
        // Всегда смотреть на ближайшего игрока
        faceNearestPlayer();

        if (this.m_9236_().f_46443_) {
            return;
        }

        ++this.lifetime;
        if (this.lifetime > MAX_LIFETIME_TICKS && this.forcedStayTicks <= 0) {
            this.vanish();
            return;
        }

        // Lifetime keeps counting during a stay. Example: forceStay(100) leaves lifetime at 100
        // when the stay ends, so the entity expires 141 updates later.
        if (this.forcedStayTicks > 0) {
            --this.forcedStayTicks;
            return;
        }

        ServerPlayer watcher = this.getWatchingPlayer();
        if (watcher != null) {
            ++this.watchedTicks;
            if (this.watchedTicks >= WATCH_VANISH_TICKS) {
                this.vanishWithJumpscare(watcher);
            }
        } else {
            this.watchedTicks = 0;
        }
    }
    /**
     * Skips m_5833_ players and anyone beyond 64 blocks (4096 squared). The target player, if
     * found, ends the loop at once. Otherwise a sleeping player beats an awake one at any
     * distance, and ties in sleep state go to the closer player, so a sleeper at 30 blocks beats
     * an awake player at 5.
     */
    private void faceNearestPlayer() {
        Level level = this.m_9236_();
        if (level == null) return;

        Player nearest = null;
        Player target = null;
        double nearestDist = Double.MAX_VALUE;

        for (Player player : level.m_6907_()) {
            if (player.m_5833_()) continue;
            double dist = player.m_20280_(this);
            if (dist > 64.0 * 64.0) continue;

            if (this.targetPlayerId != null && player.m_20148_().equals(this.targetPlayerId)) {
                target = player;
                break;
            }
            // Спящие игроки получают приоритет
            if (nearest == null || (player.m_5803_() && !nearest.m_5803_()) || (player.m_5803_() == nearest.m_5803_() && dist < nearestDist)) {
                nearest = player;
                nearestDist = dist;
            }
        }

        Player toLookAt = target != null ? target : nearest;
        if (toLookAt != null) {
            faceEyesHeadOnly(toLookAt.m_146892_());
        }
    }

    /**
     * Passing null clears the target, returning head facing to the sleeping-then-nearest rule.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
    }

    public UUID getTargetPlayerId() {
        return this.targetPlayerId;
    }
    /**
     * Tilts pitch 5 degrees further, then snaps both angles to the nearest multiple of 3 using
     * floor(x/3 + 0.5) * 3. Example: yaw 47.4 becomes 48, and pitch -20 becomes -25, then -24.
     */
    public void faceEyesHeadOnly(Vec3 targetEye) {
        double dx = targetEye.f_82479_ - this.m_20185_();
        double dy = targetEye.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = targetEye.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float)-(Math.atan2(dy, distXZ) * (180.0D / Math.PI));
        pitch -= 5.0f;

        // Ступенчатое округление
        float PITCH_YAW_STEP = 3.0F;
        yaw   = Mth.m_14143_(yaw   / PITCH_YAW_STEP + 0.5F) * PITCH_YAW_STEP;
        pitch = Mth.m_14143_(pitch / PITCH_YAW_STEP + 0.5F) * PITCH_YAW_STEP;

        this.m_5616_(yaw);      // Только head yaw/rot
        this.m_146926_(pitch);
    }

    /**
     * Uses the same view test as a gaze check, with threshold 0.985 against the entity's
     * mid-height. The distance here is the unsquared m_20270_ value (64.0), and it returns the
     * first qualifying player in list order.
     */
    private ServerPlayer getWatchingPlayer() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        List<ServerPlayer> players = serverLevel.m_8795_(candidate ->
            !candidate.m_5833_() && candidate.m_20270_(this) <= 64.0F
        );

        for (ServerPlayer player : players) {
            if (!player.m_142582_(this)) {
                continue;
            }

            Vec3 toEntity = this.m_20182_()
                .m_82520_(0.0, this.m_20192_() * 0.5, 0.0)
                .m_82546_(player.m_146892_())
                .m_82541_();

            Vec3 view = player.m_20252_(1.0F).m_82541_();
            double alignment = toEntity.m_82526_(view);
            if (alignment > GAZE_THRESHOLD) {
                return player;
            }
        }
        return null;
    }

    private void vanish() {
        this.m_146870_();
    }

    private void vanishWithJumpscare(ServerPlayer watcher) {
        // The sound at volume 1.4 and the handler call happen only on a server level; the entity
        // vanishes either way.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.HERJUMPSCARE.get(), SoundSource.HOSTILE, 1.4F, 1.0F);
            HerobrineEncounterHandler.handleHerobrineWatchedVanish(watcher, BlockPos.m_274446_(this.m_20182_()));
        }
        this.vanish();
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
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    /**
     * Turns the body toward the target's x and z only; height is ignored and pitch is left
     * unchanged.
     */
    public void faceTowards(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dz = target.f_82481_ - this.m_20189_();
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    /**
     * Same angle math and 3-degree snapping as faceEyesHeadOnly, but it also sets the body yaw
     * fields.
     */
    public void faceExactlyAtEyes(Vec3 targetEye) {
        double dx = targetEye.f_82479_ - this.m_20185_();
        double dy = targetEye.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = targetEye.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float)-(Math.atan2(dy, distXZ) * (180.0D / Math.PI));
        pitch -= 5.0f;

        // Ступенчатое округление
        float PITCH_YAW_STEP = 3.0F;
        yaw   = Mth.m_14143_(yaw   / PITCH_YAW_STEP + 0.5F) * PITCH_YAW_STEP;
        pitch = Mth.m_14143_(pitch / PITCH_YAW_STEP + 0.5F) * PITCH_YAW_STEP;

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    /**
     * Returns null when m_20615_ yields none. Rotation starts at 0 and faceTowards then overwrites
     * the yaw.
     */
    public static HerobrineEntity create(ServerLevel level, Vec3 position, Vec3 lookTarget) {
        HerobrineEntity entity = ModEntities.HEROBRINE.get().m_20615_(level);
        if (entity != null) {
            entity.m_7678_(position.f_82479_, position.f_82480_ - 0.3, position.f_82481_, 0.0F, 0.0F);
            entity.faceTowards(lookTarget);
        }
        return entity;
    }

    public void forceStay(int ticks) {
        // Taking the maximum means a shorter request never cuts a longer stay short: forceStay(50)
        // with 80 remaining keeps 80. Lifetime restarts at 0 either way.
        this.forcedStayTicks = Math.max(this.forcedStayTicks, ticks);
        this.lifetime = 0;
    }
}
