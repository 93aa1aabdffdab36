package unnamed;

import java.util.Arrays;

/**
 * Passes the first 25 bytes to the base class and keeps the full array.
 */
public final class FixedLengthBytes extends AbstractBytes {

  public final byte[] _bytes;

  public FixedLengthBytes(final byte[] bytes) {
    // copyOfRange pads shorter input with zeros up to 25 and throws on null.
    super(Arrays.copyOfRange(bytes, 0, 25));
    _bytes = bytes;
  }

  @Override
  public final byte[] toBytes() {
    // Returns the stored array itself, at full length.
    return _bytes;
  }

}
