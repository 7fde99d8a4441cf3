// Stand-in for net.minecraft.world.entity.EntityType (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    protected EntityType() { }
    public static EntityType<LightningBolt> f_20465_;
    public T m_20615_(Level p0) { throw new UnsupportedOperationException("stand-in"); }
    public static class Builder<T extends Entity> {
        protected Builder() { }
        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> p0, MobCategory p1) { throw new UnsupportedOperationException("stand-in"); }
        public EntityType.Builder<T> m_20699_(float p0, float p1) { throw new UnsupportedOperationException("stand-in"); }
        public EntityType.Builder<T> m_20702_(int p0) { throw new UnsupportedOperationException("stand-in"); }
        public EntityType<T> m_20712_(String p0) { throw new UnsupportedOperationException("stand-in"); }
    }
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> p0, Level p1);
    }
}
