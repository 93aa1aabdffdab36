/*
 * Holds a glyph's character, path segments, scale, font family and style, and hashes on the
 * character, style and family only.
 */
package unnamed;

import androidx.core.graphics.PathSegment;

import java.util.List;

public class GlyphKey {
    public final char character;
    public final String fontFamily;
    public final List<PathSegment> paths;
    public final double scale;
    public final String style;

    public GlyphKey(List<PathSegment> paths, char character, double size, double scale, String fontFamily, String style) {
        this.paths = paths;
        this.character = character;
        this.scale = scale;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    /**
     * Uses the usual multiply-by-31 combination. For example, 'A' (65) gives (65*31 +
     * first.hashCode())*31 + second.hashCode(). A null string throws NullPointerException.
     */
    public static int computeHash(char character, String first, String second) {
        int hash = ((character + 0) * 31 + first.hashCode()) * 31;
        return second.hashCode() + hash;
    }

    @Override
    public int hashCode() {
        // Style is passed as first and fontFamily as second, so paths and scale never affect the
        // hash.
        return computeHash(this.character, this.style, this.fontFamily);
    }
}
