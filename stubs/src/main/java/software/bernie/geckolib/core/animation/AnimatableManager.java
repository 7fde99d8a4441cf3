// Stand-in for software.bernie.geckolib.core.animation.AnimatableManager (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    protected AnimatableManager() { }
    public static class ControllerRegistrar {
        protected ControllerRegistrar() { }
        public AnimatableManager.ControllerRegistrar add(AnimationController<?>... p0) { throw new UnsupportedOperationException("stand-in"); }
    }
}
