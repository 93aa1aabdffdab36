package unnamed;

import java.util.Random;

public class RandomStringGenerator {
    public final Random random;
    /**
     * 64 characters: "-", "_", 10 digits and 26 letters in each case.
     */
    public static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public RandomStringGenerator(Random random) {
        this.random = random;
    }

    public String generate() {
        StringBuilder result = new StringBuilder();
        // nextInt(13) yields 0 to 12, so the length is 10 to 22 inclusive.
        int length = random.nextInt(13) + 10;
        for (int i = 0; i < length; i++) {
            result.append(ALPHABET[random.nextInt(ALPHABET.length)]);
        }
        return result.toString();
    }
}
