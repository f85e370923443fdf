/*
 * Hands out pseudo-random ints from one Random shared by all callers, seeded once from the clock
 * when the class loads.
 */
package app.util;

import java.util.Random;

/**
 * Randomness utility.
 *
 */

public class RandomSource {

    private static java.util.Random seed = new java.util.Random(System.currentTimeMillis());


    /**
     * Private, so the class is used only through its static methods.
     */
    private RandomSource() {

    }

    public static final int nextRandom() {
        return seed.nextInt();
    }


    public static final void log(String data) {

    }


    public static final void logIf(boolean condition, String data) {

    }

}
