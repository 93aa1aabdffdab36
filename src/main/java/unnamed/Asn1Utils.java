/*
 * Static helpers for assembling BouncyCastle ASN.1 values and building strings.
 */
package unnamed;

import ext.org.bouncycastle.asn1.ASN1EncodableVector;
import ext.org.bouncycastle.asn1.ASN1ObjectIdentifier;
import ext.org.bouncycastle.asn1.DERSequence;

public final class Asn1Utils {

    /**
     * Appends inner to outer as a DERSequence and returns a new empty vector for the caller's next
     * group.
     */
    public static ASN1EncodableVector addSequence(ASN1EncodableVector inner, ASN1EncodableVector outer) {
        outer.add(new DERSequence(inner));
        return new ASN1EncodableVector();
    }

    public static ASN1ObjectIdentifier objectIdentifier(String name) {
        return new ASN1ObjectIdentifier(name).intern();
    }

    /**
     * Joins the four parts in order; for example, ("a", 1, "b", 2) gives "a1b2".
     */
    public static String concat(String left, int center, String right, int result) {
        return left + center + right + result;
    }

    public static StringBuilder newStringBuilder(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }

    public static void appendAll(StringBuilder result, String prefix, char separator, String type) {
        result.append(prefix);
        result.append(separator);
        result.append(type);
    }
}
