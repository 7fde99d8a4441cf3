// Stand-in for software.bernie.geckolib.core.object.PlayState (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.object;


public enum PlayState {
    CONTINUE, STOP;
}
