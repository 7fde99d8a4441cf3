// Stand-in for software.bernie.geckolib.core.animatable.GeoAnimatable (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    AnimatableInstanceCache getAnimatableInstanceCache();
    void registerControllers(AnimatableManager.ControllerRegistrar p0);
}
