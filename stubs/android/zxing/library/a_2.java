/*
 * Stand-in for the result callback of the camera scanner library (zxing.library), which no
 * package registry serves. It keeps the name the app's callers use.
 */
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface a_2 {

	/** A decoded code, the camera frame it came from and that frame's scale. */
	void a(Result rawResult, Bitmap barcode, float scaleFactor);
}
