/*
 * A PathfinderMob with a synced boolean flag, HOUSE_VARIANT (false by default), that switches off
 * all of its logic in m_8119_. Otherwise it first looks up the player stored by setTargetPlayer,
 * and only on a ServerLevel. If that player is found and m_5803_ is false, it calls m_146870_.
 * With no stored player found, it takes the nearest player within 16.0 for whom m_5803_ is true,
 * or calls m_146870_ if there is none. It then turns toward a point on that player through
 * faceExactlyAtEyes.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FacelessVillagerEntity extends PathfinderMob {

    /**
     * Registered against this class and set to false in m_8097_; isHouseVariant and
     * setHouseVariant read and write it through the synced data.
     */
    private static final EntityDataAccessor<Boolean> HOUSE_VARIANT =
            SynchedEntityData.m_135353_(FacelessVillagerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Not part of the synced data; it stays null until setTargetPlayer is called.
     */
    private UUID targetPlayerId;

    public void setTargetPlayer(UUID id) {
        this.targetPlayerId = id;
    }

    public FacelessVillagerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_21557_(true);
        this.m_20225_(true);
        this.f_21364_ = 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HOUSE_VARIANT, false);
    }

    public boolean isHouseVariant() {
        return this.f_19804_.m_135370_(HOUSE_VARIANT);
    }

    public void setHouseVariant(boolean house) {
        this.f_19804_.m_135381_(HOUSE_VARIANT, house);
    }

    /**
     * Starts from PathfinderMob.m_21183_ and overrides three attributes, one of them to 0.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The house variant returns here, so it is never removed or turned by the code below.
        if (this.isHouseVariant()) return;

        Level lvl = this.m_9236_();
        if (lvl == null) return;

        Player target = null;
        // A stored UUID whose player is not found leaves target null and falls through to the
        // radius search.
        if (this.targetPlayerId != null && lvl instanceof ServerLevel sl) {
            target = sl.m_46003_(this.targetPlayerId);
            // A found player with m_5803_ false ends this entity even if other players nearby
            // qualify.
            if (target != null && !target.m_5803_()) {
                this.m_146870_();
                return;
            }
        }
        if (target == null) {
            target = lvl.m_5788_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 16.0D,
                    p -> p instanceof Player pl && pl.m_5803_());

            // When no player within 16.0 passes the m_5803_ test, the entity calls m_146870_.
            if (target == null) {
                this.m_146870_();
                return;
            }
        }

        if (target != null) {
            // Aims at 0.90 of the target's m_20206_ above its m_20186_; a value of 1.8 gives 1.62.
            var eye = new Vec3(
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.90, target.m_20189_());
            faceExactlyAtEyes(eye);
        }
    }

    private void lookAtEyesHeadOnly(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx*dx + dz*dz);

        float yawRaw   = (float)(Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
        float pitchRaw = (float) -(Math.atan2(dy, distXZ) * (180.0F / Math.PI));

        // The 3-degree offset is applied before the 2-degree step rounding below.
        pitchRaw -= 3.0F;

        float step = 2.0F;
        yawRaw   = Mth.m_14143_(yawRaw / step + 0.5F) * step;
        pitchRaw = Mth.m_14143_(pitchRaw / step + 0.5F) * step;

        this.m_146922_(yawRaw);
        this.m_5616_(yawRaw);
        this.m_5618_(yawRaw);
        this.m_146926_(pitchRaw);
    }

    public void faceExactlyAtEyes(Vec3 target) {
        double dx = target.f_82479_ - this.m_20185_();
        // The vertical difference is measured from m_20186_ plus m_20192_, not from the entity's
        // base.
        double dy = target.f_82480_ - (this.m_20186_() + this.m_20192_());
        double dz = target.f_82481_ - this.m_20189_();
        double distXZ = Math.sqrt(dx*dx + dz*dz);

        // The Mth result for (dz, dx) is treated as radians, converted to degrees, then shifted by
        // -90.
        float yaw   = (float)(Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
        // Pitch is negative when the target is higher: dy 1 and distXZ 1 give atan2 of 45 degrees,
        // so pitch is -45.
        float pitch = (float) -(Math.atan2(dy, distXZ) * (180.0F / Math.PI));

        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    public boolean m_6094_() {
        return false;
    }

    protected void m_6138_() {
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        return false;
    }

    public boolean m_5829_() {
        return true;
    }

    public boolean m_6072_() {
        return false;
    }

    /**
     * Returns true for every damage source.
     */
    public boolean m_6673_(DamageSource src) {
        return true;
    }

    public SoundEvent m_7515_() {
        return null;
    }

    public SoundEvent m_7975_(DamageSource src) {
        return null;
    }

    public SoundEvent m_5592_() {
        return null;
    }

    public static FacelessVillagerEntity create(ServerLevel level, Vec3 pos) {
        // m_20615_ may return null; position and zero rotations are set only when it does not, and
        // null is passed back to the caller.
        FacelessVillagerEntity v = ModEntities.FACELESS_VILLAGER.get().m_20615_(level);
        if (v != null) {
            v.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
        }
        return v;
    }
}
