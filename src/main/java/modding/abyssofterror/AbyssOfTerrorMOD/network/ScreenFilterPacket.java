/*
 * Carries a screen filter command to the client: which filter mode to apply, for how many ticks,
 * and at what intensity. encode writes the three values as two ints and a float, and decode reads
 * them back in that order into a new instance.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class ScreenFilterPacket {
    /**
     * Mode ids run from 0 to 25, with CLEAR as 0. The packet does not check that mode lies in this
     * range, so any int is carried through as given.
     */
    public static final int CLEAR = 0;
    public static final int RED = 1;
    public static final int WAVY = 2;
    public static final int PIXEL = 3;
    public static final int BUMPY = 4;
    public static final int VHS = 5;
    public static final int NOTCH = 6;
    public static final int FXAA = 7;
    public static final int ART = 8;
    public static final int BLOBS2 = 9;
    public static final int PENCIL = 10;
    public static final int COLOR_CONVOLVE = 11;
    public static final int DECONVERGE = 12;
    public static final int FLIP = 13;
    public static final int INVERT = 14;
    public static final int OUTLINE = 15;
    public static final int PHOSPHOR = 16;
    public static final int SCAN_PINCUSHION = 17;
    public static final int SOBEL = 18;
    public static final int DESATURATE = 19;
    public static final int GREEN = 20;
    public static final int BLUR = 21;
    public static final int BLOBS = 22;
    public static final int ANTIALIAS = 23;
    public static final int CREEPER = 24;
    public static final int SPIDER = 25;

    private final int mode;
    private final int durationTicks;
    private final float intensity;

    public ScreenFilterPacket(int mode, int durationTicks, float intensity) {
        this.mode = mode;
        this.durationTicks = durationTicks;
        this.intensity = intensity;
    }

    public int getMode() {
        return mode;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public float getIntensity() {
        return intensity;
    }

    /**
     * Fixed 12-byte body: mode and durationTicks as 4-byte ints, then intensity as a 4-byte float.
     */
    public static void encode(ScreenFilterPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.mode);
        buf.writeInt(msg.durationTicks);
        buf.writeFloat(msg.intensity);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads line up with the write
     * order mode, durationTicks, intensity.
     */
    public static ScreenFilterPacket decode(FriendlyByteBuf buf) {
        return new ScreenFilterPacket(buf.readInt(), buf.readInt(), buf.readFloat());
    }
}
