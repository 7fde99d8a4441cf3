// Stand-in for GeckoLib's GeoBone: a bone of a loaded geo model (pivot, rest and current rotation, cubes, child bones).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    // Pivot in model pixels, x mirrored as GeckoLib reads Bedrock geometry; rotations in radians.
    private final float[] pivot;
    private final float[] restRotation;
    /**
     * Only rotation is kept, while GeckoLib's GeoBone also has position, scale and hiding.
     */
    private float rotX;
    private float rotY;
    private float rotZ;

    public GeoBone(String name, float[] pivot, float[] restRotation) {
        this.name = name;
        this.pivot = pivot;
        this.restRotation = restRotation;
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
        rotX = restRotation[0];
        rotY = restRotation[1];
        rotZ = restRotation[2];
    }

    public float getPivotX() {
        return pivot[0];
    }

    public float getPivotY() {
        return pivot[1];
    }

    public float getPivotZ() {
        return pivot[2];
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
}
