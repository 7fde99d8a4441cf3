// Stand-in for software.bernie.geckolib.util.GeckoLibUtil (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    protected GeckoLibUtil() { }
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable p0) { throw new UnsupportedOperationException("stand-in"); }
}
