// Stand-in for net.minecraft.core.Position (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;


public interface Position {
}
