// Stand-in for software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animatable.instance;


public abstract class AnimatableInstanceCache {
    protected AnimatableInstanceCache() { }
}
