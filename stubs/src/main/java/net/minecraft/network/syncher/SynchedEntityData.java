// Stand-in for net.minecraft.network.syncher.SynchedEntityData (the game/library is served by no registry): members the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    protected SynchedEntityData() { }
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> p0, EntityDataSerializer<T> p1) { throw new UnsupportedOperationException("stand-in"); }
    public <T> T m_135370_(EntityDataAccessor<T> p0) { throw new UnsupportedOperationException("stand-in"); }
    public <T> void m_135372_(EntityDataAccessor<T> p0, T p1) { }
    public <T> void m_135381_(EntityDataAccessor<T> p0, T p1) { }
}
