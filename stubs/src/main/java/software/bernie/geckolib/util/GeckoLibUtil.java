// Stand-in for GeckoLib's GeckoLibUtil: creates the instance cache an animatable keeps.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    /** One AnimatableManager for the one animatable (an entity), made on first use: the cache is created while the
     *  animatable is still being constructed. */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable) {
            private AnimatableManager<?> manager;

            // Ignores uniqueId; GeckoLib does so just for entities, block entities.
            @Override
            @SuppressWarnings("unchecked")
            public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
                if (manager == null) {
                    manager = new AnimatableManager<>(this.animatable);
                }
                return (AnimatableManager<T>) manager;
            }
        };
    }
}
