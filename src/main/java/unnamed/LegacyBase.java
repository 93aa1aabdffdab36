/*
 * Deprecated empty subclass that adds nothing to its base.
 */
package unnamed;

@Deprecated
public class LegacyBase extends ShapeAppearanceModel {

    public LegacyBase() {
    }
}
