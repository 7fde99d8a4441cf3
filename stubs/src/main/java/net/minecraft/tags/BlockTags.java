// Stand-in for net.minecraft.tags.BlockTags (the game/library is served by no registry): members the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    protected BlockTags() { }
    public static TagKey<Block> f_13061_;
    public static TagKey<Block> f_13090_;
    public static TagKey<Block> f_13106_;
}
