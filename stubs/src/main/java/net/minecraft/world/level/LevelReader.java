// Stand-in for Minecraft's LevelReader: read access to a level.
package net.minecraft.world.level;

public interface LevelReader {
    boolean m_5776_();
}
