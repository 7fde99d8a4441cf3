// Stand-in for net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    protected FaceAttachedHorizontalDirectionalBlock() { }
    public static EnumProperty<AttachFace> f_53179_;
}
