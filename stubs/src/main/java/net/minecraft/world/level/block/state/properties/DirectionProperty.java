// Stand-in for net.minecraft.world.level.block.state.properties.DirectionProperty (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty() { }
}
