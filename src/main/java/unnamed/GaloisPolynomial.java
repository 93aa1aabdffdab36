/*
 * Represents a polynomial over a finite field, with coefficient arithmetic taken from GaloisField:
 * addition and subtraction are both XOR, and products go through field.multiply. Coefficients are
 * stored highest degree first, and the constructor trims leading zeros, so coefficients[0] is
 * non-zero except in the zero polynomial {0}. isZero, degree and coefficientAt all rely on that
 * rule. No method here writes to an existing coefficient array; each result is a new object, this,
 * the other operand or field.zero.
 */
package unnamed;

import java.util.Objects;

public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * An empty array is rejected. For example, {0,0,5,1} becomes {5,1}, meaning 5x + 1, and {0,0}
     * becomes {0}. An array without a leading zero is kept as the same array reference, not
     * copied.
     */
    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero;
            // skip the leading zero coefficients
            for (firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
            } else {
                int[] trimmed = new int[length - firstNonZero];
                this.coefficients = trimmed;
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * Adds by XORing coefficients of equal degree, aligned at the low end. For example, {1,2,3} +
     * {5,6} has lengthDiff 1, so the sum is {1, 2^5, 3^6} = {1,7,5}. If the leading terms cancel,
     * the constructor trims the result. Both polynomials must share the same field.
     */
    public GaloisPolynomial add(GaloisPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = this.coefficients;
        int[] smaller = other.coefficients;
        // After this step, larger is the longer array, and its extra high-degree terms are copied
        // into the sum unchanged.
        if (larger.length <= smaller.length) {
            int[] swap = larger;
            larger = smaller;
            smaller = swap;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new GaloisPolynomial(this.field, sum);
    }

    /**
     * Evaluates at a by Horner's rule with field multiplication. a = 0 returns the constant term,
     * and a = 1 just XORs all coefficients, since every power of 1 is 1.
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            return this.coefficientAt(0);
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner step: for {c2,c1,c0} the loop computes ((c2·a) ^ c1)·a ^ c0.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = this.field.multiply(a, result) ^ this.coefficients[i];
        }
        return result;
    }

    /**
     * degree counts from the low end while the array is stored highest first. For {5,1},
     * coefficientAt(0) is 1 and coefficientAt(1) is 5. A degree above degree() falls outside the
     * array.
     */
    public int coefficientAt(int degree) {
        int[] coefficients = this.coefficients;
        return coefficients[coefficients.length - 1 - degree];
    }

    public int degree() {
        return this.coefficients.length - 1;
    }

    /**
     * Checking only the first coefficient works because the constructor keeps a non-zero leading
     * coefficient for every non-zero polynomial.
     */
    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Multiplies every coefficient by scalar. A scalar of 0 returns field.zero and a scalar of 1
     * returns this.
     */
    public GaloisPolynomial scale(int scalar) {
        if (scalar == 0) {
            return this.field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new GaloisPolynomial(this.field, product);
    }

    /**
     * Schoolbook product: each pair of terms XORs its product into index i + j. A length-2 and a
     * length-3 polynomial give a length-4 result, so degree 1 times degree 2 gives degree 3. If
     * either factor is zero, the result is field.zero.
     */
    public GaloisPolynomial multiply(GaloisPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (!this.isZero() && !other.isZero()) {
            int[] coefficients = this.coefficients;
            int length = coefficients.length;
            int[] otherCoefficients = other.coefficients;
            int otherLength = otherCoefficients.length;
            int[] product = new int[length + otherLength - 1];
            for (int i = 0; i < length; i++) {
                int coefficient = coefficients[i];
                for (int j = 0; j < otherLength; j++) {
                    product[i + j] ^= this.field.multiply(coefficient, otherCoefficients[j]);
                }
            }
            return new GaloisPolynomial(this.field, product);
        }
        return this.field.zero;
    }

    /**
     * Multiplies by coefficient·x^degree: the scaled coefficients fill the front, and degree zeros
     * are left at the low end. For example, {3,1} with degree 2 gives {3c, c, 0, 0}. A negative
     * degree throws, and a zero coefficient returns field.zero.
     */
    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.field.zero;
        }
        int size = this.coefficients.length;
        int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisPolynomial(this.field, product);
    }

    @Override
    public String toString() {
        // Prints terms from highest degree down and skips zero terms. Each coefficient is written
        // as a power of a through field.logTable, and a coefficient of 1 is written only for the
        // constant term. For example, {c,1,1} with logTable[c] = 3 prints "a^3x^2 + x + 1".
        StringBuilder stringBuilder = new StringBuilder(this.degree() * 8);
        for (int degree = this.degree(); degree >= 0; degree--) {
            int coefficient = this.coefficientAt(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    stringBuilder.append(" - ");
                    coefficient = -coefficient;
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    GaloisField field = this.field;
                    Objects.requireNonNull(field);
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int exponent = field.logTable[coefficient];
                    if (exponent == 0) {
                        stringBuilder.append('1');
                    } else if (exponent == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(exponent);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(degree);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
