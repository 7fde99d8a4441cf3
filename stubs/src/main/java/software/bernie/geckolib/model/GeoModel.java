// Stand-in for GeckoLib's GeoModel: names the geo, texture and animation resources and animates the model's bones.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The loaded model at that location; its bones become the ones the processor poses. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModel(location);
        processor.setActiveModel(model);
        return model;
    }

    /** Runs the animatable's controllers on the active model's bones, then setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        ResourceLocation animations = getAnimationResource(animatable);
        double tick = animatable.getTick(animatable) + state.getPartialTick();
        processor.tickAnimation(manager, GeckoLibCache.getAnimations(animations), GeckoLibCache.assetPath(animations), tick, state);
        setCustomAnimations(animatable, instanceId, state);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }
}
