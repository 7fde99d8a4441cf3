// Stand-in for software.bernie.geckolib.model.GeoModel (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    protected GeoModel() { }
    public ResourceLocation getAnimationResource(T p0) { throw new UnsupportedOperationException("stand-in"); }
    public ResourceLocation getModelResource(T p0) { throw new UnsupportedOperationException("stand-in"); }
    public ResourceLocation getTextureResource(T p0) { throw new UnsupportedOperationException("stand-in"); }
    public void setCustomAnimations(T p0, long p1, AnimationState<T> p2) {}
    public AnimationProcessor<T> getAnimationProcessor() { throw new UnsupportedOperationException("stand-in"); }
}
