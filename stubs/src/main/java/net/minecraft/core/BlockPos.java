// Stand-in for net.minecraft.core.BlockPos (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;


public class BlockPos extends Vec3i {
    protected BlockPos() { }
    public BlockPos(int p0, int p1, int p2) { }
    public static Iterable<BlockPos> m_121940_(BlockPos p0, BlockPos p1) { throw new UnsupportedOperationException("stand-in"); }
    public static BlockPos m_274446_(Position p0) { throw new UnsupportedOperationException("stand-in"); }
    public static BlockPos m_274561_(double p0, double p1, double p2) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_121945_(Direction p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_122024_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos.MutableBlockPos m_122032_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_5484_(Direction p0, int p1) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_6625_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_6630_(int p0) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_7494_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_7495_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_7918_(int p0, int p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_7949_() { throw new UnsupportedOperationException("stand-in"); }
    public static class MutableBlockPos extends BlockPos {
        protected MutableBlockPos() { }
        public BlockPos.MutableBlockPos m_122178_(int p0, int p1, int p2) { throw new UnsupportedOperationException("stand-in"); }
    }
}
