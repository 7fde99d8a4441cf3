// Stand-in for GeckoLib's CoreGeoBone: a bone whose rotation (radians) a model can set.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    void setRotX(float rotX);

    void setRotY(float rotY);
}
