// Stand-in for Minecraft's BlockTags: the block tags the mod tests, membership computed from the block's id.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockTags {
    protected BlockTags() {
    }

    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    public static final TagKey<Block> f_13090_ = create("planks");
    public static final TagKey<Block> f_13106_ = create("logs");

    private static final Set<String> BASE_STONE = Set.of("stone", "granite", "diorite", "andesite", "tuff", "deepslate");

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", name));
    }

    /** Whether the block is in the tag: logs (any *_log, *_wood, *_stem, *_hyphae), planks, base stone. */
    public static boolean contains(TagKey<Block> tag, Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null || !id.getNamespace().equals("minecraft")) {
            return false;
        }
        String path = id.getPath();
        return switch (tag.location().getPath()) {
            case "logs" -> path.endsWith("_log") || path.endsWith("_wood") || path.endsWith("_stem") || path.endsWith("_hyphae");
            case "planks" -> path.endsWith("_planks");
            case "base_stone_overworld" -> BASE_STONE.contains(path);
            default -> false;
        };
    }
}
