package unnamed;

/**
 * A named point of an animation, found by LottieComposition.getMarker.
 */
public class Marker {
    public final String name;

    public Marker(String name) {
        this.name = name;
    }
}
