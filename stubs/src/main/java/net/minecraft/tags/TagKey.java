// Stand-in for net.minecraft.tags.TagKey (the game/library is served by no registry): members the mod calls.
package net.minecraft.tags;


public final class TagKey<T> {
    protected TagKey() { }
}
