// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from a context that bakes the vanilla model layers.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(EntityRendererProvider.Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return dispatcher;
        }

        /** The layer's parts with their pivots in model pixels (the game's humanoid and villager layouts). */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // This stub builds only these two layers, as pivots, rotations and children. Minecraft
            // bakes any layer registered with it, and it also throws IllegalArgumentException for
            // a layer it does not have.
            if (layer == ModelLayers.f_171162_) {
                return part(0, 0, 0, Map.of(
                        "head", part(0, 0, 0, Map.of()),
                        "hat", part(0, 0, 0, Map.of()),
                        "body", part(0, 0, 0, Map.of()),
                        "right_arm", part(-5, 2, 0, Map.of()),
                        "left_arm", part(5, 2, 0, Map.of()),
                        "right_leg", part(-1.9F, 12, 0, Map.of()),
                        "left_leg", part(1.9F, 12, 0, Map.of())));
            }
            if (layer == ModelLayers.f_171210_) {
                ModelPart hat = part(0, 0, 0, Map.of("hat_rim", part(0, 0, 0, Map.of())));
                hat.m_171324_("hat_rim").f_104203_ = (float) -Math.PI / 2.0F;
                ModelPart arms = part(0, 3, -1, Map.of());
                arms.f_104203_ = -0.75F;
                return part(0, 0, 0, Map.of(
                        "head", part(0, 0, 0, Map.of("hat", hat, "nose", part(0, -2, 0, Map.of()))),
                        "body", part(0, 0, 0, Map.of("jacket", part(0, 0, 0, Map.of()))),
                        "arms", arms,
                        "right_leg", part(-2, 12, 0, Map.of()),
                        "left_leg", part(2, 12, 0, Map.of())));
            }
            throw new IllegalArgumentException("No model for layer " + layer);
        }

        private static ModelPart part(float x, float y, float z, Map<String, ModelPart> children) {
            return new ModelPart(x, y, z, children);
        }
    }
}
