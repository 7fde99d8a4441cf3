// Stand-in for software.bernie.geckolib.renderer.layer.GeoRenderLayer (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected GeoRenderLayer() { }
    public void render(PoseStack p0, T p1, BakedGeoModel p2, RenderType p3, MultiBufferSource p4, VertexConsumer p5, float p6, int p7, int p8) {}
    public GeoRenderLayer(GeoRenderer<T> p0) { }
    public GeoRenderer<T> getRenderer() { throw new UnsupportedOperationException("stand-in"); }
}
