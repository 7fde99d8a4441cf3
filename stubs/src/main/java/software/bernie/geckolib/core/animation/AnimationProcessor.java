// Stand-in for GeckoLib's AnimationProcessor: the bones of the active model, posed each frame by the controllers.
package software.bernie.geckolib.core.animation;

import java.util.Map;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationProcessor<T extends GeoAnimatable> {
    private BakedGeoModel activeModel;

    /** The bone of that name in the active model, or null when the model has none. */
    public CoreGeoBone getBone(String name) {
        return activeModel == null ? null : activeModel.bones().get(name);
    }

    public void setActiveModel(BakedGeoModel model) {
        activeModel = model;
    }

    /**
     * Resets the bones to their rest pose, runs every controller's handler and poses the bones with the animation
     * it set. An animation name missing from the animation file is an error.
     */
    public void tickAnimation(AnimatableManager<T> manager, Map<String, Animation> animations, String source,
                              double tick, AnimationState<T> state) {
        if (activeModel == null) {
            throw new IllegalStateException("GeckoLib: no model loaded before animating " + state.getAnimatable());
        }
        for (GeoBone bone : activeModel.bones().values()) {
            bone.resetToRest();
        }
        for (AnimationController<T> controller : manager.getAnimationControllers()) {
            PlayState playState = controller.handle(state);
            RawAnimation raw = controller.getCurrentRawAnimation();
            if (playState == PlayState.STOP || raw == null || raw.getAnimationStages().isEmpty()) {
                controller.stop();
                continue;
            }
            for (String name : raw.getAnimationStages()) {
                if (!animations.containsKey(name)) {
                    throw new IllegalStateException("GeckoLib: animation " + name + " (controller " + controller.getName()
                            + " of " + state.getAnimatable().getClass().getSimpleName() + ") is not in " + source);
                }
            }
            Animation animation = animations.get(raw.getAnimationStages().get(0));
            double ticks = controller.ticksPlayed(tick);
            double seconds = ticks / 20.0;
            double at = animation.length() > 0 ? seconds % animation.length() : 0;
            animation.apply(activeModel.bones(), at, controller.transitionWeight(ticks));
        }
    }
}
