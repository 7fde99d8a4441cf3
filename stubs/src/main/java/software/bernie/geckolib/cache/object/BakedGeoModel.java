// Stand-in for software.bernie.geckolib.cache.object.BakedGeoModel (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.cache.object;


public final class BakedGeoModel {
    protected BakedGeoModel() { }
}
