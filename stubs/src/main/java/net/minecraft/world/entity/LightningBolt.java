// Stand-in for Minecraft's LightningBolt: a strike that lasts a few ticks (its flash and thunder are the client's).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private static final int LIFE_TICKS = 3;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= LIFE_TICKS) {
            m_146870_();
        }
    }
}
