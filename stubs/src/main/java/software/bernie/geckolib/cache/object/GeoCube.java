// Stand-in for GeckoLib's GeoCube: one box of a bone in model blocks, with the texture area (0..1) of each face.
package software.bernie.geckolib.cache.object;

public record GeoCube(float x1, float y1, float z1, float x2, float y2, float z2, float[][] faceUvs) {
    /** Faces in the order down, up, north, south, west, east: the four corners (bit 0 = x2, bit 1 = y2, bit 2 = z2)
     *  from the outside as top-right, top-left, bottom-left, bottom-right, and the outward normal. */
    public static final int[][] FACE_CORNERS = {{5, 4, 0, 1}, {3, 2, 6, 7}, {2, 3, 1, 0}, {7, 6, 4, 5}, {6, 2, 0, 4}, {3, 7, 5, 1}};
    public static final float[][] FACE_NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    public float cornerX(int corner) {
        return (corner & 1) == 0 ? x1 : x2;
    }

    public float cornerY(int corner) {
        return (corner & 2) == 0 ? y1 : y2;
    }

    public float cornerZ(int corner) {
        return (corner & 4) == 0 ? z1 : z2;
    }
}
