/*
 * Averages fractions given as (numerator, denominator) pairs over a common denominator, the least
 * common multiple of all denominators, with zero treated as 1 for that multiple. Pairs with a zero
 * denominator add nothing to the numerator but still count toward the divisor. For (1,2) and
 * (1,3), the multiple is 6, the numerator is 3 + 2 = 5, and the result is (5, 12).
 */
package unnamed;

import android.util.Pair;

import java.util.Collection;
import java.util.Iterator;

public class WeightedSumCalculator {

    public Pair<Integer, Integer> calculateWeightedSum(Collection<Pair<Integer, Integer>> tiles) {
        int index = 0;
        int[] array = new int[tiles.size()];
        for (Pair<Integer, Integer> tile : tiles) {
            array[index] = tile.second == 0 ? 1 : tile.second;
            index++;
        }

        // An empty collection gives a multiple of 1 and the result (0, 0).
        int result = tiles.size() == 0 ? 1 : lcm(array);
        int totalSize = 0;
        Iterator<Pair<Integer, Integer>> tilesIterator = tiles.iterator();
        while (tilesIterator.hasNext()) {
            Pair<Integer, Integer> tile = tilesIterator.next();
            if (!ObjectUtils2.areEqual(tile.second, 0)) {
                totalSize += (result / tile.second) * tile.first;
            }
        }

        return new Pair<>(totalSize, tiles.size() * result);
    }

    private int lcm(int[] array) {
        int lcm = array[0];
        for (int i = 1; i < array.length; i++) {
            lcm = lcm(lcm, array[i]);
        }

        return lcm;
    }

    private int lcm(int a, int b) {
        // Dividing before multiplying keeps the intermediate value no larger than the result.
        return a * (b / gcd(a, b));
    }

    private int gcd(int a, int b) {
        if (b <= 0) {
            return a;
        }
        else {
            return gcd(b, a % b);
        }
    }
}
