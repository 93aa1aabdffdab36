/*
 * Stateless static helpers apart from the shared tempPoint: linear interpolation, the field
 * expression a² + b + c, string building for RecyclerView debug text and ASN.1 sequence sizes, and
 * registering a provider algorithm.
 */
package unnamed;

import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView;

import ext.org.bouncycastle.asn1.ASN1Sequence;
import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import ext.org.bouncycastle.math.ec.ECFieldElement;

public final class MathUtils {
    /** Scratch point for path building; used on the drawing thread only. */
    public static final PointF tempPoint = new PointF();

    /** The value at fraction between a (0) and b (1). */
    public static float lerp(float a, float b, float fraction) {
        // Example: lerp(10, 20, 0.25) gives 10 + 0.25 × 10 = 12.5; fractions outside 0 to 1
        // extrapolate.
        return a + fraction * (b - a);
    }

    public static ECFieldElement squareAndAdd(ECFieldElement a, ECFieldElement b, ECFieldElement c) {
        return a.square().add(b).add(c);
    }

    public static String appendViewInfo(RecyclerView view, StringBuilder builder) {
        builder.append(' ').append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        // The result also contains any text builder held before the call, and builder keeps the
        // appended text.
        return builder.toString();
    }

    public static String registerAlgorithm(ConfigurableProvider provider, String key, String value, String first, String second) {
        provider.addAlgorithm(key, value);
        // The returned string ignores key and value; it is just first followed by second.
        return first + second;
    }

    public static StringBuilder concatThree(String first, String middle, String last) {
        return new StringBuilder().append(first).append(middle).append(last);
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String appendSequenceSize(ASN1Sequence seq, StringBuilder sb) {
        sb.append(seq.size());
        return sb.toString();
    }
}
