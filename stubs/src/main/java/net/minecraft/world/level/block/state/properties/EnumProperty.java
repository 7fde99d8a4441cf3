// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public class EnumProperty<T> extends Property<T> {
    protected EnumProperty() { }
}
