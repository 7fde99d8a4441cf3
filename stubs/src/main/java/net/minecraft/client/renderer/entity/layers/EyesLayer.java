// Stand-in for net.minecraft.client.renderer.entity.layers.EyesLayer (the game/library is served by no registry): members the mod calls.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

public abstract class EyesLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T,M> {
    protected EyesLayer() { }
    public RenderType m_5708_() { throw new UnsupportedOperationException("stand-in"); }
    public EyesLayer(RenderLayerParent<T, M> p0) { }
}
