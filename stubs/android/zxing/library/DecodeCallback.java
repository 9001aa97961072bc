/*
 * Stand-in for the result callback of the camera scanner library (zxing.library), which no
 * package registry serves.
 */
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface DecodeCallback {

	/** A decoded code, the camera frame it came from and that frame's scale. */
	void handleBarcode(Result rawResult, Bitmap barcode, float scaleFactor);
}
