// Stand-in for Minecraft's LevelAccessor: a level as blocks and entities see it.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
