// Stand-in for software.bernie.geckolib.animatable.GeoEntity (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
}
