// Stand-in for Minecraft's Mob: goals, navigation, look and jump controls ticked each server tick, persistence, drops.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private static final double DESPAWN_DISTANCE = 128.0D;

    public GoalSelector f_21345_;
    public int f_21364_;
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private final JumpControl jumpControl;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.navigation = new GroundPathNavigation(this, level);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
    }

    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        m_6043_();
        super.m_8119_();
    }

    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || noAi;
    }

    @Override
    protected void serverAiStep() {
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public JumpControl m_21569_() {
        return jumpControl;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public SoundEvent m_7515_() {
        return null;
    }

    // Despawning

    public void m_21530_() {
        persistenceRequired = true;
    }

    /** A mob that need not stay is removed once the nearest player is more than 128 blocks away. */
    public void m_6043_() {
        if (persistenceRequired || m_9236_() == null) {
            return;
        }
        // Only the far-away rule is kept here. Minecraft also removes such a mob on peaceful
        // difficulty when it is hostile, and, beyond 32 blocks, by a random chance once it has
        // idled a while.
        Player nearest = m_9236_().m_45930_(this, -1.0D);
        if (nearest != null) {
            double distance = nearest.m_20280_(this);
            if (distance > DESPAWN_DISTANCE * DESPAWN_DISTANCE && m_6785_(distance)) {
                m_146870_();
            }
        }
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    // Drops

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** On a death, each equipped item drops by its drop chance (always above 1.0) when a player killed the mob. */
    @Override
    protected void afterDeath(DamageSource source) {
        boolean byPlayer = source.m_7639_() instanceof Player;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // Minecraft adds the killer's looting bonus to the chance and counts any player hit in
            // the last 100 ticks, not only the killing source; loot-table drops and experience are
            // absent here.
            if (!stack.m_41619_() && (chance > 1.0F || byPlayer && f_19796_.m_188501_() < chance)) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
        super.afterDeath(source);
    }
}
