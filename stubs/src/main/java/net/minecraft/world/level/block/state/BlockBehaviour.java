// Stand-in for Minecraft's BlockBehaviour: the block properties the mod's main class builds its floor block from.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public static Properties m_284310_() {
            return new Properties();
        }
    }
}
