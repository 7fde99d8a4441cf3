// Stand-in for software.bernie.geckolib.renderer.GeoRenderer (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable> {
    default void reRender(BakedGeoModel p0, PoseStack p1, MultiBufferSource p2, T p3, RenderType p4, VertexConsumer p5, float p6, int p7, int p8, float p9, float p10, float p11, float p12) { }
}
