/*
 * A pathfinding mob that poses as a player: it takes a server player's UUID, name and armor, then
 * runs along a heading that drifts at random until a lifetime counter runs out. The owner UUID and
 * name live in synced string entries that start empty, and getOwnerId parses and caches the UUID
 * only when asked. Damage from server players is passed to HerobrineEncounterHandler, but the
 * damage call itself always returns false. Owner strings, heading and lifetime are saved to and
 * restored from a CompoundTag.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.events.HerobrineEncounterHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FakeRunnerCloneEntity extends PathfinderMob {
    /**
     * Both entries use a string serializer; an empty string means no owner yet, which m_8119_
     * checks to configure itself from a nearby player.
     */
    private static final EntityDataAccessor<String> DATA_OWNER_UUID = SynchedEntityData.m_135353_(FakeRunnerCloneEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME = SynchedEntityData.m_135353_(FakeRunnerCloneEntity.class, EntityDataSerializers.f_135030_);

    private UUID ownerId;
    private float runYaw;
    private int lifeTicks;
    /**
     * Default of 440 ticks (20 × 22), replaced by configureFrom with 20 times a draw bounded by 18
     * and 28, e.g. a draw of 20 gives 400.
     */
    private int maxLifeTicks = 20 * 22;
    /**
     * Counts down once per update; at zero runYaw turns and a new interval is drawn.
     */
    private int zigzagTicks;
    /**
     * Cooldown that spaces out the calls to m_24901_ in m_8107_.
     */
    private int autoJumpTime;

    public FakeRunnerCloneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.1F);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_OWNER_UUID, "");
        this.f_19804_.m_135372_(DATA_OWNER_NAME, "");
    }

    /**
     * Sets the cached ownerId and both synced strings together, so getOwnerId and the blank check
     * in m_8119_ agree; the yaw goes to three rotation setters so every rotation faces the run
     * direction.
     */
    public void configureFrom(ServerPlayer owner, float yaw) {
        String name = owner.m_36316_().getName();
        this.ownerId = owner.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER_UUID, owner.m_20148_().toString());
        this.f_19804_.m_135381_(DATA_OWNER_NAME, name);
        this.m_6593_(Component.m_237113_(name));
        this.m_20340_(true);
        copyArmorFrom(owner);
        this.runYaw = yaw;
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.maxLifeTicks = 20 * Mth.m_216271_(this.f_19796_, 18, 28);
        this.zigzagTicks = Mth.m_216271_(this.f_19796_, 12, 30);
    }

    /**
     * The cached field wins; otherwise the synced string is parsed, as after loading from a tag,
     * where only the synced data is restored. Blank or malformed text yields null, and a failed
     * parse is not cached, so each call retries it.
     */
    public UUID getOwnerId() {
        if (this.ownerId != null) {
            return this.ownerId;
        }

        String raw = this.f_19804_.m_135370_(DATA_OWNER_UUID);
        if (raw == null || raw.isBlank()) {
            return null;
        }

        try {
            this.ownerId = UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            this.ownerId = null;
        }
        return this.ownerId;
    }

    public String getOwnerName() {
        return this.f_19804_.m_135370_(DATA_OWNER_NAME);
    }

    private void copyArmorFrom(ServerPlayer owner) {
        copyEquipmentSlot(owner, EquipmentSlot.HEAD);
        copyEquipmentSlot(owner, EquipmentSlot.CHEST);
        copyEquipmentSlot(owner, EquipmentSlot.LEGS);
        copyEquipmentSlot(owner, EquipmentSlot.FEET);
    }

    private void copyEquipmentSlot(ServerPlayer owner, EquipmentSlot slot) {
        this.m_8061_(slot, owner.m_6844_(slot).m_41777_());
        this.m_21409_(slot, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Repeats on every update until a ServerPlayer is found through m_45930_ with range 64,
        // then configures from it while keeping the current yaw.
        if (this.f_19804_.m_135370_(DATA_OWNER_UUID).isBlank() || this.f_19804_.m_135370_(DATA_OWNER_NAME).isBlank()) {
            if (this.m_9236_() instanceof ServerLevel serverLevel
                    && serverLevel.m_45930_(this, 64.0D) instanceof ServerPlayer nearest) {
                configureFrom(nearest, this.m_146908_());
            }
        }

        // The lifetime check comes before movement, so the update that expires the entity sets no
        // velocity.
        this.lifeTicks++;
        if (this.lifeTicks >= this.maxLifeTicks) {
            this.m_146870_();
            return;
        }

        this.zigzagTicks--;
        if (this.zigzagTicks <= 0) {
            // Turns by an offset between -35 and 35 degrees; later intervals use bounds 14 to 42
            // instead of the first draw's 12 to 30.
            this.runYaw += Mth.m_216267_(this.f_19796_, -35.0F, 35.0F);
            this.zigzagTicks = Mth.m_216271_(this.f_19796_, 14, 42);
        }

        this.m_146922_(this.runYaw);
        this.m_5616_(this.runYaw);
        this.m_5618_(this.runYaw);

        // Adding 90 turns yaw into a heading: at runYaw 0, radians is π/2, so x is 0 and z is
        // 0.33. The vertical component is kept, and horizontal speed stays fixed at 0.33 whatever
        // the 0.32 attribute says.
        double radians = Math.toRadians(this.runYaw + 90.0F);
        double speed = 0.33D;
        Vec3 current = this.m_20184_();
        this.m_20334_(Math.cos(radians) * speed, current.f_82480_, Math.sin(radians) * speed);
        this.f_19864_ = true;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // The cooldown is set to 10 and then cut to 9 in the same call, so while both flags stay
        // true the trigger fires every 10 calls; when either flag drops, the cooldown resets to 0.
        if (this.m_20096_() && this.f_19862_) {
            if (this.autoJumpTime <= 0) {
                this.m_21569_().m_24901_();
                this.autoJumpTime = 10;
            }
        } else {
            this.autoJumpTime = 0;
        }

        if (this.autoJumpTime > 0) {
            this.autoJumpTime--;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The hit is only forwarded when the level flag f_46443_ is false and the source's m_7639_
        // is a ServerPlayer.
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof ServerPlayer attacker) {
            HerobrineEncounterHandler.handleFakeRunnerCloneHit(attacker, this);
        }
        return false;
    }

    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The strings are stored as they are, even when empty; zigzagTicks and autoJumpTime are
        // not saved, so after a load the first update turns at once.
        tag.m_128359_("OwnerUuid", this.f_19804_.m_135370_(DATA_OWNER_UUID));
        tag.m_128359_("OwnerName", this.f_19804_.m_135370_(DATA_OWNER_NAME));
        tag.m_128350_("RunYaw", this.runYaw);
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("MaxLifeTicks", this.maxLifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys keep their defaults, and ownerId is left for getOwnerId to rebuild.
        if (tag.m_128441_("OwnerUuid")) {
            this.f_19804_.m_135381_(DATA_OWNER_UUID, tag.m_128461_("OwnerUuid"));
        }
        if (tag.m_128441_("OwnerName")) {
            this.f_19804_.m_135381_(DATA_OWNER_NAME, tag.m_128461_("OwnerName"));
            this.m_6593_(Component.m_237113_(tag.m_128461_("OwnerName")));
            this.m_20340_(true);
        }
        if (tag.m_128441_("RunYaw")) {
            this.runYaw = tag.m_128457_("RunYaw");
        }
        if (tag.m_128441_("LifeTicks")) {
            this.lifeTicks = tag.m_128451_("LifeTicks");
        }
        if (tag.m_128441_("MaxLifeTicks")) {
            // Clamped to at least 20, so a stored 5 becomes 20; LifeTicks is not clamped, so a
            // saved value at or above the maximum removes the entity on its next update.
            this.maxLifeTicks = Math.max(20, tag.m_128451_("MaxLifeTicks"));
        }
    }

    /**
     * Returns null when m_20615_ gives null, and places the clone with zero rotations; the owner
     * is set later by configureFrom or by the fallback in m_8119_.
     */
    public static FakeRunnerCloneEntity create(ServerLevel level, Vec3 pos) {
        FakeRunnerCloneEntity clone = ModEntities.FAKE_RUNNER_CLONE.get().m_20615_(level);
        if (clone != null) {
            clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        }
        return clone;
    }
}
