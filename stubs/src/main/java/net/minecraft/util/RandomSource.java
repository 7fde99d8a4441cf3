// Stand-in for Minecraft's RandomSource: random numbers over java.util.Random.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * With the standin.seed property set, the first source gets that seed and each later one adds a
 * further fixed step, so the seeds repeat in creation order; Minecraft reads no such property.
 */
public interface RandomSource {
    int m_188502_();

    int m_188503_(int bound);

    long m_188505_();

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    default boolean nextBoolean() {
        return m_188499_();
    }

    /** A new source; seeded in a fixed sequence when the system property standin.seed is set. */
    static RandomSource m_216343_() {
        Long seed = Long.getLong("standin.seed");
        return m_216335_(seed == null ? new Random().nextLong() : seed + Seeds.NEXT.getAndAdd(0x9E3779B97F4A7C15L));
    }

    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    final class Seeds {
        private static final AtomicLong NEXT = new AtomicLong();
    }

    record JavaRandom(Random random) implements RandomSource {
        public int m_188502_() {
            return random.nextInt();
        }

        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        public long m_188505_() {
            return random.nextLong();
        }

        public boolean m_188499_() {
            return random.nextBoolean();
        }

        public float m_188501_() {
            return random.nextFloat();
        }

        public double m_188500_() {
            return random.nextDouble();
        }

        public double m_188583_() {
            return random.nextGaussian();
        }
    }
}
