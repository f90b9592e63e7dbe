package common.util;

import java.util.Random;

/**
 * The app's shared random source.
 */
public class Rng {
    public static final Random random = new Random();
}
