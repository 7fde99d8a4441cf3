// Stand-in for Minecraft's ItemEntity: a dropped item stack that falls, ages and is picked up by players.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private boolean unlimitedLifetime;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_7678_(x, y, z, f_19796_.m_188501_() * 360.0F, 0.0F);
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public void m_149678_() {
        this.unlimitedLifetime = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        applyMovement(0.04D, 0.98D, 0.588D);
        if (!unlimitedLifetime && ++age >= LIFETIME || item.m_41619_()) {
            m_146870_();
            return;
        }
        if (pickupDelay == 0) {
            // Unlike Minecraft, dropped items here never merge with nearby ones, and a pickup
            // takes the whole stack or nothing rather than the part that fits.
            for (Player player : m_9236_().m_6907_()) {
                if (player.m_6084_() && !player.m_5833_() && player.touches(this, 1.0D, 0.5D) && player.m_150109_().m_36054_(item)) {
                    m_146870_();
                    return;
                }
            }
        }
    }
}
