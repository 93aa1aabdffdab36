package unnamed;

/**
 * Three layer modes; ordinals follow declaration order.
 */
public enum LayerType {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    LayerType() {
    }
}
