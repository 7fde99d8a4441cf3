// Stand-in for software.bernie.geckolib.core.animation.AnimationProcessor (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    protected AnimationProcessor() { }
    public CoreGeoBone getBone(String p0) { throw new UnsupportedOperationException("stand-in"); }
}
