/*
 * Keeps a stationary entity turned toward one player and, the first time that player comes within
 * a randomized radius, fires a one-time catch. It plays NIGHTMARE_CHASE_SEE if registered, passes
 * the player and itself to HerobrineEncounterHandler.handleHoleJarCatch, then calls m_146870_. The
 * stored target id comes from setTargetPlayer; if it does not resolve, the nearest qualifying
 * player is picked and remembered. The create factory builds and places an instance.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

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

public class HoleJarEntity extends PathfinderMob {
    private UUID targetPlayerId;
    /**
     * Holds a squared radius, so 6 blocks gives 36. This default applies until setTargetPlayer
     * replaces it.
     */
    private double triggerDistanceSq = 6.0D * 6.0D;
    /**
     * Set once the catch fires and never cleared, so the catch runs at most once per entity.
     */
    private boolean triggered;

    public HoleJarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_21557_(true);
        this.m_20242_(false);
        this.m_20225_(true);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21183_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player != null ? player.m_20148_() : null;
        // Random trigger radius between 3 and 10 blocks
        double trigger = 3.0D + this.f_19796_.m_188500_() * 7.0D;
        // Stored squared so tick can compare without a square root. With a random factor of 0.5,
        // trigger is 6.5 and the field becomes 42.25.
        this.triggerDistanceSq = trigger * trigger;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        ServerPlayer target = findTargetPlayer();
        if (target != null) {
            // findTargetPlayer returns null outside a ServerLevel, so turning only happens on the
            // server side.
            faceExactlyAtEyes(target.m_146892_());
        }

        if (m_9236_().f_46443_ || triggered) {
            return;
        }

        if (target == null || !target.m_6084_()) {
            return;
        }

        // Compared against the squared radius set by setTargetPlayer or the 36 default.
        if (target.m_20280_(this) <= triggerDistanceSq) {
            triggered = true;
            if (m_9236_() instanceof ServerLevel serverLevel) {
                // The sound is skipped when the registry entry yields null; the handler call below
                // still runs.
                if (ModSounds.NIGHTMARE_CHASE_SEE.get() != null) {
                    serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.NIGHTMARE_CHASE_SEE.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
                }
                HerobrineEncounterHandler.handleHoleJarCatch(target, this);
            }
            m_146870_();
        }
    }

    private ServerPlayer findTargetPlayer() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        // A null id, or an id that no longer resolves to a ServerPlayer in this level, falls
        // through to the nearest-player search.
        if (targetPlayerId != null) {
            Player player = serverLevel.m_46003_(targetPlayerId);
            if (player instanceof ServerPlayer serverPlayer) {
                return serverPlayer;
            }
        }

        Player closest = serverLevel.m_45930_(this, 80.0D);
        if (closest instanceof ServerPlayer serverClosest && !serverClosest.m_5833_()) {
            // Overwrites the stored id, so later ticks stay on this player while the id resolves.
            targetPlayerId = serverClosest.m_20148_();
            return serverClosest;
        }

        return null;
    }

    public void faceExactlyAtEyes(Vec3 eyePos) {
        double dx = eyePos.f_82479_ - this.m_20185_();
        // Aims from this entity's eye height, its Y plus m_20192_, not from its feet.
        double dy = eyePos.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = eyePos.f_82481_ - this.m_20189_();

        double distXZ = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        // Pitch is negative when the eyes are above. With dy of 1 and distXZ of 1, atan2 gives 45
        // degrees and pitch becomes -45.
        float pitch = (float)(-(Math.atan2(dy, distXZ) * (180.0D / Math.PI)));

        // The same yaw goes to three setters, so they never disagree.
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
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

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        return true;
    }

    public static HoleJarEntity create(ServerLevel level, Vec3 pos) {
        HoleJarEntity entity = ModEntities.HOLEJAR.get().m_20615_(level);
        // Returns null when m_20615_ yields null, so callers must check before use.
        if (entity != null) {
            entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        }
        return entity;
    }
}
