// Stand-in for the game's RandomSource: a seeded java.util.Random behind the game's interface.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    int nextInt(int origin, int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public int nextInt(int origin, int bound) {
                // An empty range returns origin here, while the game's RandomSource throws
                // IllegalArgumentException when origin >= bound.
                return origin >= bound ? origin : random.nextInt(origin, bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public double nextGaussian() {
                return random.nextGaussian();
            }
        };
    }

    double nextGaussian();
}
