// Stand-in for software.bernie.geckolib.renderer.GeoEntityRenderer (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected GeoEntityRenderer() { }
    public GeoEntityRenderer(EntityRendererProvider.Context p0, GeoModel<T> p1) { }
    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> p0) { throw new UnsupportedOperationException("stand-in"); }
}
