// Stand-in for net.minecraft.world.level.chunk.LevelChunk (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.chunk;


public class LevelChunk {
    protected LevelChunk() { }
}
