// Stand-in for net.minecraft.world.level.LevelReader (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level;


public interface LevelReader {
    default boolean m_5776_() { throw new UnsupportedOperationException("stand-in"); }
}
