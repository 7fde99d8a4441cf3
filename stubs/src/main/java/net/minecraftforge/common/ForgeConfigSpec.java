// Stand-in for net.minecraftforge.common.ForgeConfigSpec (the game/library is served by no registry): members the mod calls.
package net.minecraftforge.common;


public class ForgeConfigSpec {
    protected ForgeConfigSpec() { }
    public static class BooleanValue extends ForgeConfigSpec.ConfigValue<Boolean> {
        protected BooleanValue() { }
    }
    public static class Builder {
        public Builder() { }
        public ForgeConfigSpec build() { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.Builder comment(String p0) { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.BooleanValue define(String p0, boolean p1) { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.IntValue defineInRange(String p0, int p1, int p2, int p3) { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.DoubleValue defineInRange(String p0, double p1, double p2, double p3) { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.Builder pop() { throw new UnsupportedOperationException("stand-in"); }
        public ForgeConfigSpec.Builder push(String p0) { throw new UnsupportedOperationException("stand-in"); }
    }
    public static class ConfigValue<T> {
        protected ConfigValue() { }
        public T get() { throw new UnsupportedOperationException("stand-in"); }
    }
    public static class DoubleValue extends ForgeConfigSpec.ConfigValue<Double> {
        protected DoubleValue() { }
    }
    public static class IntValue extends ForgeConfigSpec.ConfigValue<Integer> {
        protected IntValue() { }
    }
}
