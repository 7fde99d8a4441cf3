// Stand-in for Minecraft's FluidState: the fluid in a block (empty, water or lava).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");
    private final String name;

    private FluidState(String name) {
        this.name = name;
    }

    public static FluidState of(String fluid) {
        return fluid == null ? EMPTY : fluid.equals("lava") ? LAVA : WATER;
    }

    public boolean m_76178_() {
        return this == EMPTY;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
