// Stand-in for Minecraft's Block: a kind of block with its state properties and default state.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        List<Property<?>> list = new ArrayList<>();
        addProperties(list);
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> property : list) {
            values.put(property, property.m_6908_().get(0));
        }
        defaultState = BlockState.of(this, values);
    }

    /** The state properties of this kind of block (subclasses add theirs). */
    protected void addProperties(List<Property<?>> list) {
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public static int m_49956_(BlockState state) {
        return state == null ? 0 : state.id();
    }

    public static BlockState m_49803_(int id) {
        BlockState state = BlockState.byId(id);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}
