// Stand-in for net.minecraft.resources.ResourceLocation (the game/library is served by no registry): members the mod calls.
package net.minecraft.resources;


public class ResourceLocation {
    protected ResourceLocation() { }
    public ResourceLocation(String p0, String p1) { }
    public ResourceLocation(String p0) { }
    public String getPath() { throw new UnsupportedOperationException("stand-in"); }
}
