// Stand-in for software.bernie.geckolib.core.animatable.model.CoreGeoBone (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.animatable.model;


public interface CoreGeoBone {
    default void setRotX(float p0) { }
    default void setRotY(float p0) { }
}
