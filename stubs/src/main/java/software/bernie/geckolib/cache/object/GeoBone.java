// Stand-in for GeckoLib's GeoBone: a bone of a loaded geo model (pivot, rest and current pose, cubes, child bones).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    // Pivot in model pixels, x mirrored as GeckoLib reads Bedrock geometry.
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;
    private final float restRotX;
    private final float restRotY;
    private final float restRotZ;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;
    private float scaleX = 1;
    private float scaleY = 1;
    private float scaleZ = 1;

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.restRotX = rotX;
        this.restRotY = rotY;
        this.restRotZ = rotZ;
        resetToRest();
    }

    @Override
    public String getName() {
        return name;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public void resetToRest() {
        rotX = restRotX;
        rotY = restRotY;
        rotZ = restRotZ;
        posX = 0;
        posY = 0;
        posZ = 0;
        scaleX = 1;
        scaleY = 1;
        scaleZ = 1;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    @Override
    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    @Override
    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPos(float x, float y, float z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    @Override
    public String toString() {
        return "GeoBone{" + name + "}";
    }
}
