package com.pelletia.major.tools.util;

public class MathUtils {
    /**
     * A random int from min to max, both included.
     */
    public static int randomRegion(int min, int max) {
        // randomRegion(1, 6): Math.random() is below 1, so this gives 1 plus 0 to 5.
        return min + (int) (Math.random() * (max - min + 1));
    }
}
