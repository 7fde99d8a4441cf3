// Stand-in for Minecraft's EntityRenderDispatcher: renders each entity near the camera with the renderer registered for its type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private static final double RENDER_DISTANCE = 64.0D;
    private static Map<EntityType<?>, EntityRendererProvider<?>> providers = Map.of();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Every texture file a render type names is loaded (a missing one is warned about; atlases are stitched, not files); no vertex is kept. */
    private final MultiBufferSource buffers = type -> {
        if (!type.texture().getPath().startsWith("textures/atlas/")) {
            TextureManager.get(type.texture());
        }
        return VertexConsumer.DISCARD;
    };
    private Quaternionf cameraOrientation = new Quaternionf();

    /** Host hook: the renderer providers the mod registered in EntityRenderersEvent.RegisterRenderers. */
    public static void setProviders(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRenderDispatcher.providers = Map.copyOf(providers);
    }

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** One frame of the world: every entity within 64 blocks of the camera entity, seen from its eyes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(Level level, Entity camera, float partialTick) {
        if (renderers.size() < providers.size()) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
            providers.forEach((type, provider) -> renderers.computeIfAbsent(type, t -> provider.m_174009_(context)));
        }
        float degrees = (float) Math.PI / 180.0F;
        cameraOrientation = new Quaternionf().rotationYXZ(-camera.m_146908_() * degrees, camera.m_146909_() * degrees, 0.0F);
        Vec3 eye = camera.m_146892_();
        double maxSqr = RENDER_DISTANCE * RENDER_DISTANCE;
        for (Entity entity : level.m_6443_(Entity.class, camera.m_20191_().m_82400_(RENDER_DISTANCE), e -> e.m_20238_(eye) <= maxSqr)) {
            EntityRenderer renderer = renderers.get(entity.m_6095_());
            if (renderer == null) {
                continue;
            }
            PoseStack poseStack = new PoseStack();
            poseStack.m_85837_(entity.m_20185_() - eye.f_82479_, entity.m_20186_() - eye.f_82480_, entity.m_20189_() - eye.f_82481_);
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, 0xF000F0);
        }
    }
}
