// Stand-in for Forge's EntityMountEvent: an entity starts (or stops) riding another; cancelling keeps it off.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class EntityMountEvent extends Event {
    private final Entity entityMounting;
    private final Entity entityBeingMounted;
    private final Level level;
    private final boolean isMounting;

    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, Level level, boolean isMounting) {
        this.entityMounting = entityMounting;
        this.entityBeingMounted = entityBeingMounted;
        this.level = level;
        this.isMounting = isMounting;
    }

    public Entity getEntityBeingMounted() {
        return entityBeingMounted;
    }

    public Entity getEntityMounting() {
        return entityMounting;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isMounting() {
        return isMounting;
    }
}
