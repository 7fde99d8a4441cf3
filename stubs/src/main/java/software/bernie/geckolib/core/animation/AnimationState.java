// Stand-in for software.bernie.geckolib.core.animation.AnimationState (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    protected AnimationState() { }
    public AnimationController<T> getController() { throw new UnsupportedOperationException("stand-in"); }
    public <D> D getData(DataTicket<D> p0) { throw new UnsupportedOperationException("stand-in"); }
}
