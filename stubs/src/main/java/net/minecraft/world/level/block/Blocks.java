// Stand-in for Minecraft's Blocks: the vanilla blocks the mod uses (plus one of each kind it tests), registered as minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    protected Blocks() {
    }

    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = register("stone", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_50122_ = register("granite", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_50228_ = register("diorite", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_50334_ = register("andesite", new Block(p(1.5F, SoundType.STONE)));
    /**
     * This is a plain block here. The game's grass block is its own class, which spreads onto dirt
     * and dies under cover.
     */
    public static final Block f_50440_ = register("grass_block", new Block(p(0.6F, SoundType.GRASS)));
    public static final Block f_50493_ = register("dirt", new Block(p(0.5F, SoundType.GRAVEL)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(p(0.5F, SoundType.GRAVEL)));
    public static final Block f_50599_ = register("podzol", new Block(p(0.5F, SoundType.GRAVEL)));
    public static final Block f_50652_ = register("cobblestone", new Block(p(2.0F, SoundType.STONE)));
    public static final Block f_50705_ = register("oak_planks", new Block(p(2.0F, SoundType.WOOD)));
    public static final Block f_50752_ = register("bedrock", new Block(p(-1.0F, SoundType.STONE)));
    /**
     * Water and lava are plain blocks with a liquid tag here. In the game they are liquid blocks
     * that flow.
     */
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().liquid("water")));
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().liquid("lava").lightLevel(15)));
    public static final Block f_49996_ = register("iron_ore", new Block(p(3.0F, SoundType.STONE)));
    public static final Block f_49997_ = register("coal_ore", new Block(p(3.0F, SoundType.STONE)));
    /**
     * There is no axis property here, unlike the game's log, which can lie along any axis.
     */
    public static final Block f_49999_ = register("oak_log", new Block(p(2.0F, SoundType.WOOD)));
    /**
     * As a plain block, these leaves never decay and have none of the distance or persistent
     * properties that the game's leaves have.
     */
    public static final Block f_50050_ = register("oak_leaves", new Block(p(0.2F, SoundType.GRASS)));
    public static final Block f_50058_ = register("glass", new GlassBlock(p(0.3F, SoundType.GLASS).transparent()));
    public static final Block f_50066_ = register("white_bed", new BedBlock(p(0.2F, SoundType.WOOD).notFullCube()));
    public static final Block f_50034_ = register("grass", new Block(plant()));
    public static final Block f_50035_ = register("fern", new Block(plant()));
    public static final Block f_50036_ = register("dead_bush", new Block(plant()));
    /**
     * This is a one-block plain block here. In the game, tall grass and large fern stand two
     * blocks high.
     */
    public static final Block f_50359_ = register("tall_grass", new Block(plant()));
    public static final Block f_50360_ = register("large_fern", new Block(plant()));
    public static final Block f_50074_ = register("gold_block", new Block(p(3.0F, SoundType.METAL)));
    public static final Block f_50076_ = register("bricks", new Block(p(2.0F, SoundType.STONE)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(p(2.0F, SoundType.STONE)));
    public static final Block f_50081_ = register("torch", new Block(p(0.0F, SoundType.WOOD).noCollission().lightLevel(14)));
    public static final Block f_50083_ = register("fire", new Block(p(0.0F, SoundType.WOOL).noCollission().replaceable().lightLevel(15)));
    public static final Block f_50084_ = register("soul_fire", new Block(p(0.0F, SoundType.WOOL).noCollission().replaceable().lightLevel(10)));
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(p(2.0F, SoundType.WOOD).notFullCube()));
    public static final Block f_50087_ = register("chest", new ChestBlock(p(2.5F, SoundType.WOOD).notFullCube()));
    public static final Block f_50091_ = register("crafting_table", new Block(p(2.5F, SoundType.WOOD)));
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(p(3.5F, SoundType.STONE)));
    public static final Block f_50154_ = register("oak_door", new DoorBlock(p(3.0F, SoundType.WOOD).notFullCube(), true));
    public static final Block f_50158_ = register("oak_wall_sign", new WallSignBlock(p(1.0F, SoundType.WOOD).noCollission()));
    public static final Block f_50174_ = register("redstone_torch", new Block(p(0.0F, SoundType.WOOD).noCollission().lightLevel(7)));
    public static final Block f_50123_ = register("redstone_wall_torch", new Block(p(0.0F, SoundType.WOOD).noCollission().lightLevel(7)));
    public static final Block f_50124_ = register("stone_button", new ButtonBlock(p(0.5F, SoundType.STONE).noCollission(), 20));
    public static final Block f_50128_ = register("cactus", new Block(p(0.4F, SoundType.WOOL).notFullCube()));
    public static final Block f_50132_ = register("oak_fence", new FenceBlock(p(2.0F, SoundType.WOOD).notFullCube()));
    /**
     * It has the stone sound here. The game gives netherrack a sound type of its own.
     */
    public static final Block f_50134_ = register("netherrack", new Block(p(0.4F, SoundType.STONE)));
    public static final Block f_50185_ = register("glass_pane", new IronBarsBlock(p(0.3F, SoundType.GLASS).notFullCube()));
    public static final Block f_50201_ = register("enchanting_table", new Block(p(5.0F, SoundType.STONE).notFullCube()));
    public static final Block f_50222_ = register("stone_bricks", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_50255_ = register("brewing_stand", new Block(p(0.5F, SoundType.METAL).notFullCube().lightLevel(1)));
    /**
     * This lamp gives no light here. The game's lamp has a lit state and glows at 15 while
     * powered.
     */
    public static final Block f_50261_ = register("redstone_lamp", new Block(p(0.3F, SoundType.GLASS)));
    public static final Block f_50322_ = register("anvil", new Block(p(5.0F, SoundType.METAL).notFullCube()));
    public static final Block f_50323_ = register("chipped_anvil", new Block(p(5.0F, SoundType.METAL).notFullCube()));
    public static final Block f_50324_ = register("damaged_anvil", new Block(p(5.0F, SoundType.METAL).notFullCube()));
    public static final Block f_50325_ = register("trapped_chest", new ChestBlock(p(2.5F, SoundType.WOOD).notFullCube()));
    public static final Block f_50333_ = register("quartz_block", new Block(p(0.8F, SoundType.STONE)));
    public static final Block f_50375_ = register("barrier", new Block(p(-1.0F, SoundType.STONE).transparent()));
    public static final Block f_50386_ = register("sea_lantern", new Block(p(0.3F, SoundType.GLASS).lightLevel(15)));
    /**
     * Only light is set here. The game's magma block also hurts entities standing on it.
     */
    public static final Block f_50450_ = register("magma_block", new Block(p(0.5F, SoundType.STONE).lightLevel(3)));
    public static final Block f_50470_ = register("smooth_stone", new Block(p(2.0F, SoundType.STONE)));
    public static final Block f_50472_ = register("smooth_quartz", new Block(p(2.0F, SoundType.STONE)));
    public static final Block f_50542_ = register("white_concrete", new Block(p(1.8F, SoundType.STONE)));
    public static final Block f_50618_ = register("barrel", new Block(p(2.5F, SoundType.WOOD)));
    public static final Block f_50619_ = register("smoker", new FurnaceBlock(p(3.5F, SoundType.STONE)));
    public static final Block f_50620_ = register("blast_furnace", new FurnaceBlock(p(3.5F, SoundType.STONE)));
    public static final Block f_50683_ = register("campfire", new Block(p(2.0F, SoundType.WOOD).notFullCube().lightLevel(15)));
    public static final Block f_50684_ = register("soul_campfire", new Block(p(2.0F, SoundType.WOOD).notFullCube().lightLevel(10)));
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(p(1.5F, SoundType.STONE)));
    /**
     * Stone sounds are used here. The game gives deepslate, its ores, tuff and calcite sound types
     * of their own.
     */
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(p(4.5F, SoundType.STONE)));
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(p(4.5F, SoundType.STONE)));
    public static final Block f_152496_ = register("tuff", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_152497_ = register("calcite", new Block(p(0.75F, SoundType.STONE)));
    public static final Block f_152505_ = register("copper_ore", new Block(p(3.0F, SoundType.STONE)));
    public static final Block f_152506_ = register("deepslate_copper_ore", new Block(p(4.5F, SoundType.STONE)));
    public static final Block f_152537_ = register("dripstone_block", new Block(p(1.5F, SoundType.STONE)));
    public static final Block f_152549_ = register("rooted_dirt", new Block(p(0.5F, SoundType.GRAVEL)));
    public static final Block f_152550_ = register("deepslate", new Block(p(3.0F, SoundType.STONE)));

    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(p(3.0F, SoundType.WOOD).notFullCube()));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(p(2.0F, SoundType.WOOD).notFullCube()));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(p(5.0F, SoundType.METAL).notFullCube(), false));
    public static final Block LEVER = register("lever", new LeverBlock(p(0.5F, SoundType.STONE).noCollission()));
    public static final Block RED_BED = register("red_bed", new BedBlock(p(0.2F, SoundType.WOOD).notFullCube()));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new WallBlock(p(2.0F, SoundType.STONE).notFullCube()));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(p(5.0F, SoundType.METAL).notFullCube()));
    public static final Block TINTED_GLASS = register("tinted_glass", new TintedGlassBlock(p(0.3F, SoundType.GLASS)));
    public static final Block WHITE_STAINED_GLASS = register("white_stained_glass", new StainedGlassBlock(p(0.3F, SoundType.GLASS).transparent()));
    public static final Block WHITE_STAINED_GLASS_PANE = register("white_stained_glass_pane", new StainedGlassPaneBlock(p(0.3F, SoundType.GLASS).notFullCube()));
    public static final Block GLOWSTONE = register("glowstone", new Block(p(0.3F, SoundType.GLASS).lightLevel(15)));

    private static Properties p(float strength, SoundType sound) {
        return Properties.m_284310_().strength(strength).sound(sound);
    }

    private static Properties plant() {
        return p(0.0F, SoundType.GRASS).noCollission().replaceable();
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
