// Stand-in for Minecraft's SynchedEntityData: an entity's defined data values (client and server share the entity).
package net.minecraft.network.syncher;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new IdentityHashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // One counter serves all classes, where Minecraft numbers ids per entity class after its
        // parent's.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor)) {
            throw new IllegalArgumentException("Duplicate id value for " + accessor + " in " + entity.getClass().getName());
        }
        values.put(accessor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return (T) values.get(defined(accessor));
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        // Only stores the value, where Minecraft also notifies the entity when it changes.
        values.put(defined(accessor), value);
    }

    private EntityDataAccessor<?> defined(EntityDataAccessor<?> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Unknown data " + accessor + " for " + entity.getClass().getName());
        }
        return accessor;
    }
}
