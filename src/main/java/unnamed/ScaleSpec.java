/*
 * Mutable holder pairing a float scale with an integer step count.
 */
package unnamed;

public class ScaleSpec{
    public float scale;
    public int steps;


}
