// Stand-in for software.bernie.geckolib.cache.object.GeoBone (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.cache.object;


public class GeoBone {
    protected GeoBone() { }
    public String getName() { throw new UnsupportedOperationException("stand-in"); }
}
