// Stand-in for net.minecraft.client.model.geom.ModelLayers (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.model.geom;


public class ModelLayers {
    protected ModelLayers() { }
    public static ModelLayerLocation f_171162_;
    public static ModelLayerLocation f_171210_;
}
