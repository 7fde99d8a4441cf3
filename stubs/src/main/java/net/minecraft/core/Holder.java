// Stand-in for net.minecraft.core.Holder (the game/library is served by no registry): members the mod calls.
package net.minecraft.core;


public interface Holder<T> {
    public static class Reference<T> implements Holder<T> {
        protected Reference() { }
    }
}
