package unnamed;

/**
 * <p>This enum encapsulates the four error correction levels
 * defined by the QR code standard.</p>
 *
 */
public enum ErrorCorrectionLevel {

  /**
   * The bits are the two-bit format values, not the ordinal: L is 1, M is 0, Q is 3 and H is 2.
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   * <p>Returns an {@link ErrorCorrectionLevel} for a value of its two bits.</p>
   *
   * @param bits bits, from 0 to 3 (inclusive)
   * @return {@link ErrorCorrectionLevel} representing those bits
   * @throws IllegalArgumentException if {@code bits} is outside [0,3]
   */
  public static ErrorCorrectionLevel forBits(int bits) {
    if (bits < 0 || bits >= FOR_BITS.length) {
      throw new IllegalArgumentException();
    }
    return FOR_BITS[bits];
  }

  /**
   * Indexed by bits, so 0 maps to M, 1 to L, 2 to H and 3 to Q. This must stay the inverse of the
   * constructor values.
   */
  private static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};

}
