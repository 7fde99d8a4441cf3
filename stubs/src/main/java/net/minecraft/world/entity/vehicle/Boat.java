// Stand-in for Minecraft's Boat: it falls and slides as a boat on land, and a mob that touches it while it is empty
// gets in (the player gets in by using it, which the launcher does not do).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        applyMovement(0.04D, 0.9D, 0.6D);
        if (getPassengers().isEmpty()) {
            for (LivingEntity mob : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(0.2D, -0.01D, 0.2D),
                    e -> !(e instanceof Player) && e.m_6084_() && e.getVehicle() == null)) {
                if (mob.startRiding(this) || m_213877_()) {
                    break;
                }
            }
        }
    }
}
