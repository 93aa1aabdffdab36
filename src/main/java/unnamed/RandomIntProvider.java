/*
 * Adapts a subclass-supplied java.util.Random to Kotlin's Random. nextBits keeps the top bitCount
 * bits and gives 0 for bitCount 0.
 */
package unnamed;

import java.util.Random;

public abstract class RandomIntProvider extends kotlin.random.Random {

    @Override
    public int nextBits(int bitCount) {
        return getRandom().nextInt() >>> (32 - bitCount) & -bitCount >> 31;
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();
}
