// Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;


public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty() { }
}
