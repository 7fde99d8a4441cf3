// Stand-in for net.minecraft.world.level.block.BedBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BedBlock extends HorizontalDirectionalBlock {
    protected BedBlock() { }
    public static EnumProperty<BedPart> f_49440_;
}
