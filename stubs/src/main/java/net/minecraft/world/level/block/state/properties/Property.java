// Stand-in for net.minecraft.world.level.block.state.properties.Property (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public abstract class Property<T> {
    protected Property() { }
}
