/*
 * Holds two byte arrays, key and IV, as a value type whose equality and hash depend on the array
 * contents.
 */
package unnamed;

import java.util.Arrays;

public class ByteArrayPair {
  public byte[] keyBytes;
  public byte[] ivBytes;

  public ByteArrayPair() { }
  
  public ByteArrayPair(byte[] keyBytes, byte[] ivBytes) {
    // Both arrays are copied, so later edits to the caller's arrays do not change this pair; a
    // null array throws NullPointerException.
    this.keyBytes = Arrays.copyOf(keyBytes, keyBytes.length);
    this.ivBytes  = Arrays.copyOf(ivBytes, ivBytes.length);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    // An exact class match is required, so a subclass instance never equals a ByteArrayPair.
    if (o == null || ByteArrayPair.class != o.getClass())
      return false;

    final ByteArrayPair bap = (ByteArrayPair) o;
    return Arrays.equals(this.keyBytes, bap.keyBytes) 
        && Arrays.equals(this.ivBytes, bap.ivBytes);
  }

  @Override
  public int hashCode() {
    int result = Arrays.hashCode(keyBytes);
    result = 31 * result + Arrays.hashCode(ivBytes);
    return result;
  }
}
