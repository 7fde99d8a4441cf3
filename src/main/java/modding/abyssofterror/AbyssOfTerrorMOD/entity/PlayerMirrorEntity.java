/*
 * Spawns a copy of a server player that wears copies of the player's equipment, stands 10 units
 * ahead of the player's horizontal look direction and copies their rotation and pose each tick for
 * 240 ticks. After that, or as soon as it is hit, it enters a chaos phase: it freezes in place,
 * twists its rotation, drags the owner towards itself, then moves the owner onto its spot and
 * removes itself. Owner id, owner name and the chaos flag live in synched data, so the client copy
 * can show the name and run its own chaos counter. The entity must be configured through
 * configureFrom, usually via create, because a tick without a resolvable owner removes it.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import java.util.UUID;

import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlayerMirrorEntity extends PathfinderMob
{
    /**
     * The owner id is stored as its string form, with an empty string meaning unset; getOwnerId
     * parses it back.
     */
    private static final EntityDataAccessor<String> DATA_OWNER_UUID = SynchedEntityData.m_135353_(PlayerMirrorEntity.class,
            EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME = SynchedEntityData.m_135353_(PlayerMirrorEntity.class,
            EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_CHAOS = SynchedEntityData.m_135353_(PlayerMirrorEntity.class,
            EntityDataSerializers.f_135035_);

    /**
     * 240 ticks of mirroring before the chaos phase starts on its own.
     */
    private static final int MIRROR_TICKS = 20 * 12;
    private static final int CHAOS_TICKS = 100;
    private static final double HOLD_DISTANCE = 10.0D;
    /**
     * Base pull speed; runChaosPhase adds 0.006 per chaos tick.
     */
    private static final double PULL_STRENGTH = 0.36D;

    /**
     * Cache of the parsed owner id; it stays null on a client copy until getOwnerId parses the
     * synched string.
     */
    private UUID ownerId;
    /**
     * The spot the entity is held at during the chaos phase; it is not saved, so runChaosPhase
     * sets it again when it is null.
     */
    private Vec3 lockedPosition;
    private int lifeTicks;
    private int chaosTicks;
    /**
     * Guards finishEvent so the owner is moved and the sounds play only once.
     */
    private boolean finishing;

    public PlayerMirrorEntity(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
        this.m_21530_();
        this.m_21557_(true);
        this.m_274367_(1.0F);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        f_19804_.m_135372_(DATA_OWNER_UUID, "");
        f_19804_.m_135372_(DATA_OWNER_NAME, "");
        f_19804_.m_135372_(DATA_CHAOS, false);
    }

    public void configureFrom(ServerPlayer owner)
    {
        String ownerName = owner.m_36316_().getName();
        this.ownerId = owner.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER_UUID, owner.m_20148_().toString());
        this.f_19804_.m_135381_(DATA_OWNER_NAME, ownerName);
        this.m_6593_(Component.m_237113_(ownerName));
        this.m_20340_(true);
        this.copyStateFrom(owner);
        this.setMirrorRotation(owner);
    }

    public UUID getOwnerId()
    {
        // The cached id wins; otherwise the synched string is parsed, and an empty or unparsable
        // string yields null, so the parse is tried again on every call until it succeeds.
        if (this.ownerId != null) return this.ownerId;
        String raw = this.f_19804_.m_135370_(DATA_OWNER_UUID);
        if (raw == null || raw.isBlank()) return null;
        try
        {
            this.ownerId = UUID.fromString(raw);
        }
        catch (IllegalArgumentException ignored)
        {
            this.ownerId = null;
        }
        return this.ownerId;
    }

    public String getOwnerName()
    {
        return this.f_19804_.m_135370_(DATA_OWNER_NAME);
    }

    public boolean isChaosActive()
    {
        return this.f_19804_.m_135370_(DATA_CHAOS);
    }

    public float getChaosAmount(float partialTick)
    {
        if (!this.isChaosActive()) return 0.0F;
        // Fraction of the 100-tick chaos phase that has passed, clamped to 0..1; for example 50
        // ticks with partialTick 0.5 gives 50.5 / 100 = 0.505.
        return Mth.m_14036_((this.chaosTicks + partialTick) / CHAOS_TICKS, 0.0F, 1.0F);
    }

    public boolean isOwnedBy(ServerPlayer player)
    {
        UUID id = this.getOwnerId();
        return player != null && id != null && id.equals(player.m_20148_());
    }

    public void triggerFinalPhase()
    {
        // Returns early if chaos is already on, so repeated hits do not reset chaosTicks or move
        // lockedPosition.
        if (this.f_19804_.m_135370_(DATA_CHAOS)) return;

        this.f_19804_.m_135381_(DATA_CHAOS, true);
        this.chaosTicks = 0;
        this.lockedPosition = this.m_20182_();

        if (!this.m_9236_().f_46443_)
        {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1.0F, 0.45F);
        }
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // Motion is zeroed every tick, so only the explicit position calls move the entity.
        this.m_20256_(Vec3.f_82478_);

        // The client's copy counts its own chaos ticks from the synched flag, for the renderer
        if (this.m_9236_().f_46443_)
        {
            if (this.isChaosActive()) this.chaosTicks++;
            return;
        }

        ServerPlayer owner = this.findOwner();
        // The mirror removes itself when the owner cannot be found, fails either state check on
        // the owner, or is in a level with a different key.
        if (owner == null || !owner.m_6084_() || owner.m_5833_() || !owner.m_9236_().m_46472_().equals(this.m_9236_().m_46472_()))
        {
            this.m_146870_();
            return;
        }

        // Equipment is copied again each tick, so changes to the owner's gear show up on the
        // mirror.
        this.copyStateFrom(owner);
        this.lifeTicks++;

        if (!this.isChaosActive())
        {
            this.mirrorOwner(owner);
            // For example, the final phase starts on the 240th server tick, when lifeTicks reaches
            // MIRROR_TICKS.
            if (this.lifeTicks >= MIRROR_TICKS) this.triggerFinalPhase();
            return;
        }

        this.runChaosPhase(owner);
    }

    private ServerPlayer findOwner()
    {
        UUID id = this.getOwnerId();
        if (id == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return null;
        return serverLevel.m_7654_().m_6846_().m_11259_(id);
    }

    private void mirrorOwner(ServerPlayer owner)
    {
        Vec3 target = this.desiredMirrorPosition(owner);
        this.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, owner.m_146908_(), owner.m_146909_());
        this.setMirrorRotation(owner);
        this.m_6858_(owner.m_20142_());
        this.m_20260_(owner.m_6144_());
        this.f_19789_ = owner.f_19789_;
    }

    private Vec3 desiredMirrorPosition(ServerPlayer owner)
    {
        Vec3 look = owner.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking almost straight up or down: fall back to the yaw direction
        if (horizontal.m_82556_() < 0.01D)
        {
            float yaw = owner.m_146908_() * ((float) Math.PI / 180.0F);
            // The fallback direction is built from yaw alone, so normalising never works on a
            // near-zero vector.
            horizontal = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
        }
        horizontal = horizontal.m_82541_();
        return owner.m_20182_().m_82549_(horizontal.m_82490_(HOLD_DISTANCE));
    }

    private void runChaosPhase(ServerPlayer owner)
    {
        this.chaosTicks++;
        // Covers a chaos phase restored from saved data, where lockedPosition was never set.
        if (this.lockedPosition == null) this.lockedPosition = this.m_20182_();

        // The position stays pinned to lockedPosition, while yaw and pitch swing around the
        // owner's reversed facing using sine and cosine of chaosTicks; pitch is clamped to ±80.
        this.m_7678_(this.lockedPosition.f_82479_, this.lockedPosition.f_82480_, this.lockedPosition.f_82481_, this.m_146908_(), this.m_146909_());
        this.m_146922_(owner.m_146908_() + 180.0F + Mth.m_14031_(this.chaosTicks * 0.45F) * 35.0F);
        this.m_5616_(this.m_146908_() + Mth.m_14031_(this.chaosTicks * 0.9F) * 80.0F);
        this.m_146926_(Mth.m_14036_(owner.m_146909_() + Mth.m_14089_(this.chaosTicks * 0.6F) * 55.0F, -80.0F, 80.0F));

        // Drag the owner towards the mirror, faster the longer the phase runs
        Vec3 pull = this.m_20182_().m_82520_(0.0D, 0.75D, 0.0D).m_82546_(owner.m_20182_());
        // The target is the mirror's position raised by 0.75; this distance is measured before the
        // owner is pushed.
        double distance = pull.m_82553_();
        if (distance > 0.12D)
        {
            // Speed grows linearly and is capped at 1.25; tick 50 gives 0.36 + 0.3 = 0.66, and
            // tick 100 gives 0.96, so within 100 ticks the cap is not reached.
            Vec3 motion = pull.m_82541_().m_82490_(Math.min(1.25D, PULL_STRENGTH + this.chaosTicks * 0.006D));
            // The owner keeps a quarter of their current motion, with the pull added on top, and
            // the flag set on the next line marks that motion change on the owner.
            owner.m_20256_(owner.m_20184_().m_82490_(0.25D).m_82549_(motion));
            owner.f_19864_ = true;
        }

        // A sound plays every 8th chaos tick, with a pitch between 0.35 and 0.55.
        if (this.chaosTicks % 8 == 0)
        {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215750_, SoundSource.HOSTILE,
                    0.55F, 0.35F + this.f_19796_.m_188501_() * 0.2F);
        }

        // The event ends after 100 chaos ticks, or earlier once the owner is within 1.15 of the
        // raised target.
        if (this.chaosTicks >= CHAOS_TICKS || distance < 1.15D)
        {
            this.finishEvent(owner);
        }
    }

    private void finishEvent(ServerPlayer owner)
    {
        if (this.finishing || !(this.m_9236_() instanceof ServerLevel level)) return;
        this.finishing = true;

        // The owner is placed at the mirror's position with the mirror's current yaw and pitch
        // before the mirror is removed.
        owner.m_8999_(level, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.55F);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.65F);
        this.m_146870_();
    }

    private void copyStateFrom(ServerPlayer owner)
    {
        this.copySlot(owner, EquipmentSlot.HEAD);
        this.copySlot(owner, EquipmentSlot.CHEST);
        this.copySlot(owner, EquipmentSlot.LEGS);
        this.copySlot(owner, EquipmentSlot.FEET);
        this.copySlot(owner, EquipmentSlot.MAINHAND);
        this.copySlot(owner, EquipmentSlot.OFFHAND);
    }

    private void copySlot(ServerPlayer owner, EquipmentSlot slot)
    {
        // Each stack is a copy, so the mirror never shares an ItemStack with the owner; the second
        // call sets 0.0F for every mirrored slot.
        ItemStack copy = owner.m_6844_(slot).m_41777_();
        this.m_8061_(slot, copy);
        this.m_21409_(slot, 0.0F);
    }

    private void setMirrorRotation(ServerPlayer owner)
    {
        this.m_146922_(owner.m_146908_());
        this.m_5616_(owner.m_6080_());
        this.m_5618_(owner.f_20883_);
        this.m_146926_(owner.m_146909_());
        // The owner's previous-tick rotation fields are copied as well as the current ones.
        this.f_19859_ = owner.f_19859_;
        this.f_20886_ = owner.f_20886_;
        this.f_20884_ = owner.f_20884_;
        this.f_19860_ = owner.f_19860_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount)
    {
        // Any damage call on the server starts the final phase instead of hurting the entity, and
        // returning false reports that no damage was taken.
        if (!this.m_9236_().f_46443_) this.triggerFinalPhase();
        return false;
    }

    public boolean m_6072_()
    {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // lockedPosition and finishing are not written to the tag.
        tag.m_128359_("OwnerUuid", this.f_19804_.m_135370_(DATA_OWNER_UUID));
        tag.m_128359_("OwnerName", this.f_19804_.m_135370_(DATA_OWNER_NAME));
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("ChaosTicks", this.chaosTicks);
        tag.m_128379_("Chaos", this.isChaosActive());
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        // Only the synched string is restored; ownerId stays null until getOwnerId parses it.
        if (tag.m_128441_("OwnerUuid")) this.f_19804_.m_135381_(DATA_OWNER_UUID, tag.m_128461_("OwnerUuid"));
        if (tag.m_128441_("OwnerName"))
        {
            this.f_19804_.m_135381_(DATA_OWNER_NAME, tag.m_128461_("OwnerName"));
            this.m_6593_(Component.m_237113_(tag.m_128461_("OwnerName")));
            this.m_20340_(true);
        }
        this.lifeTicks = tag.m_128451_("LifeTicks");
        this.chaosTicks = tag.m_128451_("ChaosTicks");
        this.f_19804_.m_135381_(DATA_CHAOS, tag.m_128471_("Chaos"));
    }

    public static PlayerMirrorEntity create(ServerLevel level, ServerPlayer owner, Vec3 position)
    {
        // The factory may return null, and callers must handle it; otherwise the entity is placed
        // at the given position facing like the owner, then configured.
        PlayerMirrorEntity entity = ModEntities.PLAYER_MIRROR.get().m_20615_(level);
        if (entity != null)
        {
            entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, owner.m_146908_(), owner.m_146909_());
            entity.configureFrom(owner);
        }
        return entity;
    }
}
