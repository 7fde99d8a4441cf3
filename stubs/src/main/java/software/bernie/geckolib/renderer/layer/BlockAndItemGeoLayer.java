// Stand-in for software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    protected BlockAndItemGeoLayer() { }
    protected ItemStack getStackForBone(GeoBone p0, T p1) { throw new UnsupportedOperationException("stand-in"); }
    protected ItemDisplayContext getTransformTypeForStack(GeoBone p0, ItemStack p1, T p2) { throw new UnsupportedOperationException("stand-in"); }
    protected void renderStackForBone(PoseStack p0, GeoBone p1, ItemStack p2, T p3, MultiBufferSource p4, float p5, int p6, int p7) {}
    public BlockAndItemGeoLayer(GeoRenderer<T> p0) { }
}
