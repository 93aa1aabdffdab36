/*
 * Keeps only the decoded text and a metadata map that is created on the first putMetadata;
 * toString returns the text.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import java.util.EnumMap;
import java.util.Map;

/**
 * Ergebnis eines Barcode-Scans: der gelesene Text und optionale Metadaten.
 */
public final class ScanResult2
{

	public final String text;
	public Map<ResultMetadataType, Object> metadata;
	
	public ScanResult2(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
		// Passes the current time as the timestamp.
		this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
	}
	
	public ScanResult2(String text,
			byte[] rawBytes,
			ResultPoint[] resultPoints,
			BarcodeFormat format,
			long timestamp) {
		this.text = text;
		this.metadata = null;
	}

	/**
	 * The EnumMap is created lazily, so metadata stays null until the first put; putting the same
	 * key again replaces its value, and a null key throws.
	 */
	public void putMetadata(ResultMetadataType orientation, Object s) {
		if (this.metadata == null) {
			this.metadata = new EnumMap<>(ResultMetadataType.class);
		}
		this.metadata.put(orientation, s);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.text;
	}

}
