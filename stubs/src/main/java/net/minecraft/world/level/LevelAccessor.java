// Stand-in for net.minecraft.world.level.LevelAccessor (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level;


public interface LevelAccessor extends LevelReader {
}
