// Stand-in for GeckoLib's GeoRenderer: draws a baked geo model bone by bone (cubes as quads) and re-renders it.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws a baked model from its top-level bones down, one pushed pose per bone, drawing each bone's
 * cubes as quads, then its layers unless it is re-rendering, then its children. Unlike GeckoLib,
 * hidden bones and hidden children are still drawn, and reRender skips the pre- and post-render
 * steps that GeckoLib runs around it.
 */
public interface GeoRenderer<T extends GeoAnimatable> {
    List<GeoRenderLayer<T>> getRenderLayers();

    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                                MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                                int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    /** Draws the bone in its current pose, lets the layers draw at it (not when re-rendering), then its children. */
    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                                   MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                                   int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // Unlike GeckoLib, a bone gets only its pivot and rotation here, with no position offset
        // and no scale.
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        if (bone.getRotX() != 0 || bone.getRotY() != 0 || bone.getRotZ() != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        }
        poseStack.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        for (GeoCube cube : bone.getCubes()) {
            renderCube(poseStack, cube, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        if (!isReRender) {
            for (GeoRenderLayer<T> layer : getRenderLayers()) {
                layer.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
            }
        }
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    default void renderCube(PoseStack poseStack, GeoCube cube, VertexConsumer buffer, int packedLight, int packedOverlay,
                            float red, float green, float blue, float alpha) {
        Matrix4f position = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int face = 0; face < 6; face++) {
            float[] uv = cube.faceUvs()[face];
            if (uv == null) {
                continue;
            }
            float[] n = GeoCube.FACE_NORMALS[face];
            for (int k = 0; k < 4; k++) {
                int corner = GeoCube.FACE_CORNERS[face][k];
                buffer.m_252986_(position, cube.cornerX(corner), cube.cornerY(corner), cube.cornerZ(corner))
                        .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                        .m_7421_(k == 0 || k == 3 ? uv[2] : uv[0], k < 2 ? uv[1] : uv[3])
                        .m_86008_(packedOverlay)
                        .m_85969_(packedLight)
                        .m_252939_(normal, n[0], n[1], n[2])
                        .m_5752_();
            }
        }
    }

    /** Draws the model again as it is posed now (e.g. with another render type); animations and layers do not rerun. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                          RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, true, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
