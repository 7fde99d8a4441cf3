// Stand-in for Minecraft's Property: a named block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String m_61708_() {
        return name;
    }

    public List<T> m_6908_() {
        return values;
    }

    /** The value as it is written in a block state, e.g. "north", "true". */
    public String valueName(Object value) {
        return value.toString().toLowerCase();
    }

    @Override
    public String toString() {
        return name;
    }
}
