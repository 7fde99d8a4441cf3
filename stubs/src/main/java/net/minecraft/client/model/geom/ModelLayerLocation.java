// Stand-in for net.minecraft.client.model.geom.ModelLayerLocation (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model.geom;


public class ModelLayerLocation {
    protected ModelLayerLocation() { }
}
