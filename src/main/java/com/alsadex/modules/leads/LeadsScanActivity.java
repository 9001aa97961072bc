/*
 * Runs a full-screen QR scanner and imports scanned vCards as leads for the current event.
 * internalOnCreate reads the expected qrCodeType from the intent extras, onResume registers the
 * decode callback on the ZXing fragment, and the system bars are hidden after creation and
 * whenever focus returns.
 */
package com.alsadex.modules.leads;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alsadex.contacts.VCardImporter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.ssa.R;
import com.alsadex.utils.DeviceUtils;
import com.google.zxing.Result;

import com.alsadex.logging.core.Logger;
import zxing.library.ZXingFragment;

public class LeadsScanActivity extends GEBaseActivity  {

	/**
	 * Null when the intent has no extras; then the decode callback acts on no scan.
	 */
	String qrCodeType;
	private View decorView;

	@Override
	protected void internalOnCreate(Bundle savedInstanceState) {
		super.internalOnCreate(savedInstanceState);

		setContentView(R.layout.leads_activity_scan);
		decorView = getWindow().getDecorView();

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			qrCodeType = extras.getString("qrCodeType");
	}

	@Override
	protected int getReadyThemeId() {
		return R.style.Theme_AppCompat_Light_NoActionBar;
	}

	@Override
	protected void onResume() {
		super.onResume();

		final ZXingFragment scannerFragment = ( ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.scanner);
		// Registered on every resume; the fragment with id scanner in the layout must be a
		// ZXingFragment.
		scannerFragment.setDecodeCallback(new zxing.library.DecodeCallback() {

			public void handleBarcode(Result rawResult, Bitmap displayBitmap, float scaleFactor) {

				Logger.debug("Scanned %s", rawResult);

				if("vcard".equals(qrCodeType)) {

					// A vCard is imported; any other content is shown and scanning resumes after a delay
					if(rawResult.toString().contains("BEGIN:VCARD") && rawResult.toString().contains("END:VCARD")) {

						// Content counts as a vCard only when it holds both BEGIN:VCARD and
						// END:VCARD; the importer is tied to this activity and the current event
						// id.
						VCardImporter importer = new VCardImporter(LeadsScanActivity.this, getEventID());

						if(importer.importVCard(rawResult)) {
						}

					} else {

						// Shows the raw text, then asks the scanner to scan again after 500 ms.
						Toast.makeText(getApplicationContext(), rawResult.toString(), Toast.LENGTH_LONG).show();
						scannerFragment.restartScanningIn(500);
					}
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Regaining focus reapplies the flags, because the system shows hidden navigation bars
		// again after user interaction.
		if(hasFocus) {
			hideSystemUi();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		hideSystemUi();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideSystemUi() {
		if (DeviceUtils.isHoneycombOrAbove()) {
			// Hides both the status and navigation bars; the layout flags lay content out as if
			// the bars were hidden, so it does not resize when they reappear.
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;

			decorView.setSystemUiVisibility(flags);
		}
	}
}
