// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock: a block on a floor, wall or ceiling (buttons, levers).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<AttachFace> f_53179_ = BlockStateProperties.ATTACH_FACE;

    protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_53179_, AttachFace.WALL));
    }

    @Override
    protected void addProperties(List<Property<?>> list) {
        super.addProperties(list);
        list.add(f_53179_);
        // Every subclass gets POWERED here. In the game a grindstone, also of this kind, has no
        // POWERED.
        list.add(BlockStateProperties.POWERED);
    }
}
