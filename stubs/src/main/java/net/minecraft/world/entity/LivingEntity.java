// Stand-in for Minecraft's LivingEntity: attributes, health, hurt and death, effects, equipment, sleeping, walking physics.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import standin.Out;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private boolean dead;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private BlockPos sleepingPos;
    private float yHeadRot;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    public float f_20883_;
    public float f_20884_;
    public float f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        this.health = getMaxHealth();
    }

    /**
     * Only two attributes are built here; Minecraft's builder also adds armor, armor toughness and
     * knockback resistance, and Forge adds attributes of its own.
     */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.7D);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    // Ticking

    @Override
    public void m_8119_() {
        super.m_8119_();
        updateUsingItem();
        if (m_5803_() && !bedAt(sleepingPos)) {
            m_5796_();
        }
        if (!m_213877_()) {
            m_8107_();
        }
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        f_20884_ = f_20883_;
        f_20886_ = yHeadRot;
        tickEffects();
    }

    /** The living step: thinking (mobs), then walking with gravity (the dead too, steered by no one), then pushing. */
    public void m_8107_() {
        if (!isImmobile()) {
            serverAiStep();
        }
        if (!isImmobile() || health <= 0.0F) {
            applyMovement(0.08D, 0.91D, 0.546D);
        }
        m_6138_();
    }

    protected boolean isImmobile() {
        return health <= 0.0F || m_5803_();
    }

    protected void serverAiStep() {
    }

    protected void m_6138_() {
        // Only the other entity is pushed here, while Minecraft pushes both entities apart on each
        // push.
        for (Entity other : m_9236_().m_6443_(Entity.class, m_20191_(), e -> e != this && e.m_6094_())) {
            double dx = other.m_20185_() - m_20185_();
            double dz = other.m_20189_() - m_20189_();
            double d = Math.max(Math.abs(dx), Math.abs(dz));
            if (d >= 0.01D) {
                d = Math.sqrt(d);
                double scale = Math.min(1.0D, 1.0D / d) * 0.05D / d;
                Vec3 delta = other.m_20184_();
                other.m_20334_(delta.f_82479_ + dx * scale, delta.f_82480_, delta.f_82481_ + dz * scale);
            }
        }
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    // Rotation

    @Override
    public float m_6080_() {
        return yHeadRot;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) {
            return false;
        }
        ClipContext clip = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return m_9236_().m_45547_(clip).m_6662_() == HitResult.Type.MISS;
    }

    // Health, hurt and death

    public float m_21223_() {
        return health;
    }

    public float getMaxHealth() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || health <= 0.0F) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) {
            return false;
        }
        if (m_5803_()) {
            m_5796_();
        }
        // The full amount comes off health here, with no armor, absorption or short immunity after
        // a hit, and no knockback. Minecraft reduces damage by armor and, for about half a second
        // after a hit, lets only the excess of a stronger hit through.
        health = Math.max(0.0F, health - event.getAmount());
        report("hurt", name() + " " + num(event.getAmount()) + " (" + source.typeId() + ") health " + num(health));
        if (health <= 0.0F) {
            m_6667_(source);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        Out.print("death", name() + " (" + source.msgId() + ")");
        afterDeath(source);
    }

    /** What death leaves behind: a mob is removed, a player stays dead. */
    protected void afterDeath(DamageSource source) {
        // The entity is removed at once here, where Minecraft keeps a dead mob for a 20-tick death
        // animation before removing it.
        m_142687_(Entity.RemovalReason.KILLED);
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_269264_(), Float.MAX_VALUE);
    }

    public SoundEvent m_7975_(DamageSource source) {
        // No sound here, where Minecraft gives the generic hurt sound.
        return null;
    }

    public SoundEvent m_5592_() {
        // No sound here, where Minecraft gives the generic death sound.
        return null;
    }

    protected String name() {
        return m_7755_().getString();
    }

    /** A line about this entity: everyone sees a mob's, a player's goes to that player. */
    protected void report(String kind, String text) {
        Out.print(kind, text);
    }

    // Effects

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = effects.get(effect);
        // A weaker effect is refused here. Minecraft instead keeps a weaker but longer-lasting one
        // hidden beneath the stronger one and resumes it when that one ends.
        if (old != null && !outlasts(instance, old)) {
            return false;
        }
        effects.put(effect, instance);
        return true;
    }

    private static boolean outlasts(MobEffectInstance added, MobEffectInstance old) {
        if (added.m_19564_() != old.m_19564_()) {
            return added.m_19564_() > old.m_19564_();
        }
        return old.m_19557_() != -1 && (added.m_19557_() == -1 || added.m_19557_() > old.m_19557_());
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    private void tickEffects() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = effects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<MobEffect, MobEffectInstance> entry = it.next();
            MobEffectInstance instance = entry.getValue();
            // Effects here only count down and expire. Minecraft also applies each effect's
            // per-tick action, such as poison or regeneration, and its attribute changes.
            int duration = instance.m_19557_();
            if (duration == -1) {
                continue;
            }
            if (duration <= 1) {
                it.remove();
            } else {
                entry.setValue(new MobEffectInstance(entry.getKey(), duration - 1, instance.m_19564_(), false, false, true));
            }
        }
    }

    // Equipment and items

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(slotOf(hand));
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(slotOf(hand), stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** A swing is an arm animation for the clients to draw; the server keeps nothing of it. */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    /** Host hook: starts using (eating) the item in the hand for its use duration; an item not used over time is not. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!m_6117_() && stack.m_41720_().useDuration() > 0) {
            useItem = stack;
            useHand = hand;
            useItemRemaining = stack.m_41720_().useDuration();
        }
    }

    /** A tick of the use: it stops when the hand lets the item go; at its end the item's result goes in the hand. */
    private void updateUsingItem() {
        if (m_6117_() && m_21120_(useHand) != useItem) {
            useItem = ItemStack.f_41583_;
        } else if (m_6117_() && --useItemRemaining == 0) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            useItem = ItemStack.f_41583_;
            m_21008_(useHand, result);
        }
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    // Sleeping

    protected void startSleeping(BlockPos bed) {
        sleepingPos = bed;
        setPos(bed.m_123341_() + 0.5D, bed.m_123342_() + 0.6875D, bed.m_123343_() + 0.5D);
        m_20334_(0.0D, 0.0D, 0.0D);
    }

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> m_21257_() {
        return Optional.ofNullable(sleepingPos);
    }

    /** Wakes up: back on top of the bed when the bed is still there. */
    public void m_5796_() {
        BlockPos bed = sleepingPos;
        sleepingPos = null;
        // Minecraft also marks the bed unoccupied and first looks for a free standing spot beside
        // the bed; this puts the entity on top of it.
        if (bed != null && bedAt(bed)) {
            setPos(bed.m_123341_() + 0.5D, bed.m_123342_() + 1.0D, bed.m_123343_() + 0.5D);
        }
    }

    private boolean bedAt(BlockPos pos) {
        return m_9236_().m_8055_(pos).m_60734_() instanceof BedBlock;
    }
}
