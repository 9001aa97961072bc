/*
 * Stand-in for the camera scanner fragment of the scanner library (zxing.library), which no
 * package registry serves. There is no camera here: a camera frame is handed in through
 * decodeFrame, decoded with zxing core and passed to the registered callback. As with a camera
 * scanner, a delivered code stops scanning until restartScanningIn(delay) re-arms it.
 */
package zxing.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingFragment extends Fragment {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private DecodeCallback callback;
	private boolean scanning = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Where the camera preview would show.
		FrameLayout preview = new FrameLayout(inflater.getContext());
		preview.setBackgroundColor(Color.BLACK);
		return preview;
	}

	/** Registers the callback that gets each decoded code. */
	public void setDecodeCallback(DecodeCallback callback) {
		this.callback = callback;
	}

	/** Scans again once the delay (ms) has passed. */
	public void restartScanningIn(long delay) {
		handler.postDelayed(new Runnable() {
			public void run() {
				scanning = true;
			}
		}, delay);
	}

	/**
	 * Decodes a camera frame. A code found while scanning goes to the callback; returns whether
	 * one was handed on.
	 */
	public boolean decodeFrame(Bitmap frame) {
		if (!scanning || callback == null) {
			return false;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			return false;
		}
		scanning = false;
		callback.handleBarcode(result, frame, 1f);
		return true;
	}
}
