/*
 * Describes byte arrays to a TypedArrayFactory: size is the array length, and new arrays are
 * byte[] under key "ByteArrayPool" and type id 1.
 */
package unnamed;

public final class ByteArrayPool implements TypedArrayFactory
{
	@Override
	public int indexOf(Object value) {
		// Any value that is not a byte[] throws ClassCastException here.
		byte[] data = (byte[]) value;
		return data.length;
	}

	@Override
	public Object newArray(int length) {
		return new byte[length];
	}

	@Override
	public String getKey() {
		return "ByteArrayPool";
	}

	@Override
	public int getTypeId() {
		return 1;
	}

}
