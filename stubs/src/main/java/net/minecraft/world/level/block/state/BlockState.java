// Stand-in for Minecraft's BlockState: a block with property values, one immutable instance per combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private static final Map<List<Object>, BlockState> BY_VALUES = new HashMap<>();
    private static final List<BlockState> BY_ID = new ArrayList<>();
    private final Block block;
    private final Map<Property<?>, Object> values;
    private final int id;

    private BlockState(Block block, Map<Property<?>, Object> values, int id) {
        this.block = block;
        this.values = values;
        this.id = id;
    }

    /** The one state of this block with these values. */
    public static synchronized BlockState of(Block block, Map<Property<?>, Object> values) {
        Map<Property<?>, Object> copy = new LinkedHashMap<>(values);
        return BY_VALUES.computeIfAbsent(List.of(block, copy), k -> {
            BlockState state = new BlockState(block, copy, BY_ID.size());
            BY_ID.add(state);
            return state;
        });
    }

    public int id() {
        return id;
    }

    public static BlockState byId(int id) {
        return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : null;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return BlockTags.contains(tag, block);
    }

    /** Host hook: the block's own right-click use; true when the block did something. */
    public boolean use(Level level, Player player, BlockPos pos) {
        return block.use(this, level, player, pos);
    }

    public boolean m_60795_() {
        return block.properties.air;
    }

    public boolean m_247087_() {
        return block.properties.replaceable;
    }

    public boolean m_278721_() {
        return block.properties.fluid != null;
    }

    /**
     * Comes only from the block's fluid here; in Minecraft a waterlogged state gives water.
     */
    public FluidState m_60819_() {
        return FluidState.of(block.properties.fluid);
    }

    public boolean m_280296_() {
        return block.hasCollision(this);
    }

    /**
     * Only a full cube or an empty shape here; Minecraft gives the block's own shape, such as a
     * slab's half.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.hasCollision(this) ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    /**
     * Ignores the face here; Minecraft tests that side's shape, so a bottom slab's underside
     * counts as sturdy.
     */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        return block.properties.fullCube && block.hasCollision(this);
    }

    public float m_60800_(Level level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    public SoundType getSoundType(Level level, BlockPos pos, Entity entity) {
        return block.properties.soundType;
    }

    /**
     * One light level per block here; in Minecraft it can vary by state, as a lit furnace's does.
     */
    public int m_60791_() {
        return block.properties.lightEmission;
    }

    /** Whether sky light stops here (every full opaque cube, leaves, fluids). */
    public boolean blocksSkyLight() {
        BlockBehaviour.Properties p = block.properties;
        return p.fluid != null || (p.fullCube && p.hasCollision && !p.transparent);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    public <T, V> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return of(block, changed);
    }

    public Map<Property<?>, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        StringBuilder text = new StringBuilder("Block{" + id + "}");
        if (!values.isEmpty()) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            Map<String, String> sorted = new TreeMap<>();
            values.forEach((p, v) -> sorted.put(p.m_61708_(), p.valueName(v)));
            sorted.forEach((k, v) -> list.add(k + "=" + v));
            text.append(list);
        }
        return text.toString();
    }
}
