/*
 * Describes a frame-sequence overlay for the client: the folder holding the frames, how many there
 * are, playback rate, looping, size, and three on/off effects. The shorter constructors chain into
 * the full one and fill in defaults. encode and decode move all nine fields through the buffer in
 * one fixed order.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.network;

import net.minecraft.network.FriendlyByteBuf;

public final class VideoFrameOverlayPacket {
    private final String folder;
    private final int frameCount;
    private final int fps;
    private final boolean loop;
    private final int width;
    private final int height;
    private final boolean stretch;
    private final boolean redFlicker;
    private final boolean masoSound;

    /**
     * Defaults the size to 854 by 480; for example, new VideoFrameOverlayPacket("x", 30, 15, true)
     * ends with width 854, height 480, and stretch, redFlicker and masoSound all false.
     */
    public VideoFrameOverlayPacket(String folder, int frameCount, int fps, boolean loop) {
        this(folder, frameCount, fps, loop, 854, 480);
    }

    /**
     * Leaves stretch, redFlicker and masoSound false, keeping the caller's size.
     */
    public VideoFrameOverlayPacket(String folder, int frameCount, int fps, boolean loop, int width, int height) {
        this(folder, frameCount, fps, loop, width, height, false, false, false);
    }

    public VideoFrameOverlayPacket(String folder, int frameCount, int fps, boolean loop, int width, int height, boolean stretch, boolean redFlicker, boolean masoSound) {
        this.folder = folder;
        this.frameCount = frameCount;
        this.fps = fps;
        this.loop = loop;
        this.width = width;
        this.height = height;
        this.stretch = stretch;
        this.redFlicker = redFlicker;
        this.masoSound = masoSound;
    }

    public String getFolder() {
        return folder;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getFps() {
        return fps;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isStretch() {
        return stretch;
    }

    public boolean hasRedFlicker() {
        return redFlicker;
    }

    public boolean hasMasoSound() {
        return masoSound;
    }

    /**
     * Field order here must match decode exactly. folder goes first, with the limit 128 passed to
     * m_130072_, which is the same limit decode passes to m_130136_. Then come four ints and four
     * booleans, interleaved as listed.
     */
    public static void encode(VideoFrameOverlayPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.folder, 128);
        buf.writeInt(msg.frameCount);
        buf.writeInt(msg.fps);
        buf.writeBoolean(msg.loop);
        buf.writeInt(msg.width);
        buf.writeInt(msg.height);
        buf.writeBoolean(msg.stretch);
        buf.writeBoolean(msg.redFlicker);
        buf.writeBoolean(msg.masoSound);
    }

    /**
     * Arguments are evaluated left to right, so each read takes the field that encode wrote at the
     * same position.
     */
    public static VideoFrameOverlayPacket decode(FriendlyByteBuf buf) {
        return new VideoFrameOverlayPacket(
                buf.m_130136_(128),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }
}
