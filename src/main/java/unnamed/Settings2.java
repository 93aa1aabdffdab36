/*
 * A value object whose equality depends on relative. When both sides are not relative, only
 * relative and closed are compared. Otherwise rotation, count and target are compared as well.
 * hashCode follows the same split, so equal objects hash equally.
 */
package unnamed;

public class Settings2
{
    public boolean closed = false;

    public WkFactory target = null;

    public double rotation = 180.0d;

    public boolean relative = true;

    public int count = 2;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Settings2)) {
            return false;
        }
        Settings2 other = (Settings2) obj;
        boolean relative = this.relative;
        boolean otherRelative = other.relative;
        if (relative != otherRelative) {
            return false;
        }
        if (this.closed != other.closed) {
            return false;
        }
        // Reached only when both relative flags match, so this is the case where both are false.
        if (!relative && !otherRelative) {
            return true;
        }
        if (this.rotation != other.rotation) {
            return false;
        }
        if (this.count != other.count) {
            return false;
        }
        WkFactory target = this.target;
        return target == null ? other.target == null : target.equals(other.target);
    }

    @Override
    public int hashCode() {
        int result = 31 * (relative ? 1 : 0) + (closed ? 1 : 0);
        if (!relative) {
            return result;
        }
        // Maps -0.0 to 0.0 so both hash alike, since equals treats them as equal through ==.
        result = 31 * result + Double.valueOf(rotation == 0.0d ? 0.0d : rotation).hashCode();
        result = 31 * result + count;
        return 31 * result + (target == null ? 0 : target.hashCode());
    }
}
