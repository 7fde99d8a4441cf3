// Stand-in for software.bernie.geckolib.core.animation.RawAnimation (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animation;


public final class RawAnimation {
    protected RawAnimation() { }
    public static RawAnimation begin() { throw new UnsupportedOperationException("stand-in"); }
    public RawAnimation thenLoop(String p0) { throw new UnsupportedOperationException("stand-in"); }
}
