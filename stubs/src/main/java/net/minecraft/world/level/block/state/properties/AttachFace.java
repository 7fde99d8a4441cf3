// Stand-in for net.minecraft.world.level.block.state.properties.AttachFace (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public enum AttachFace {
    WALL;
}
