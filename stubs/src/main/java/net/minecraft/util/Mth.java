// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    protected Mth() {
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return m_14045_(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return m_14036_(value, min, max);
    }

    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float sin(float radians) {
        return m_14031_(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** The angle in -180..180. */
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    /** Turns current toward target by at most maxStep degrees, the short way round. */
    public static float m_14148_(float current, float target, float maxStep) {
        float diff = m_14177_(target - current);
        float step = m_14036_(diff, -Math.abs(maxStep), Math.abs(maxStep));
        return current + step;
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    public static int m_216271_(RandomSource random, int min, int max) {
        // Gives min when min exceeds max, unlike Minecraft, which passes nextInt a bound of zero
        // or less and throws.
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }

    public static float m_216267_(RandomSource random, float min, float max) {
        return min >= max ? min : random.m_188501_() * (max - min) + min;
    }

    public static double m_216263_(RandomSource random, double min, double max) {
        return min >= max ? min : random.m_188500_() * (max - min) + min;
    }
}
