// Stand-in for software.bernie.geckolib.core.animation.AnimationController (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected AnimationController() { }
    public AnimationController(T p0, String p1, int p2, AnimationController.AnimationStateHandler<T> p3) { }
    public void forceAnimationReset() { }
    public void setAnimation(RawAnimation p0) { }
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> p0);
    }
}
