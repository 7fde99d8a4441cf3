// Stand-in for net.minecraft.world.level.block.Block (the game/library is served by no registry): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    protected Block() {
        this(BlockBehaviour.Properties.m_284310_());
    }

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static int m_49956_(BlockState p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockState m_49966_() { throw new UnsupportedOperationException("stand-in"); }
}
