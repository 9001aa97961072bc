/*
 * Full-screen QR scanning activity whose decode callback classifies each scan and hands it to
 * EncounterIds. internalOnCreate reads the scan type and fromLeads flag from the intent extras
 * into static fields. The scanner fragment and scanFinished flag are also static, so static
 * helpers such as restartScanning and isScanFinished reach them. Each onResume fetches the scanner
 * fragment and installs the callback. A scan gets type "vcard" for an address-book result, or
 * "custom" for plain text or an event landing-page URI whose optionally Base64-decoded,
 * prefix-stripped content splits into the configured number of fields; when opened from leads,
 * only a type equal to scanType is accepted.
 */
package com.alsadex.modules.qrcode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.logging.core.Logger;
import com.alsadex.contacts.EncounterIds;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.ssa.R;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FlagUtils;

import java.io.UnsupportedEncodingException;

import zxing.library.ZXingFragment;
import zxing.library.DecodeCallback;

public class QrCodeActivity extends GEBaseActivity {

    /**
     * Static, so values persist across instances; a launch with no extras keeps the previous
     * values.
     */
    public static String scanType;
    static boolean fromLeads;
    /**
     * Set true through setScanFinished just before finish when an accepted leads scan gets false
     * from EncounterIds.handleResult.
     */
    public static boolean scanFinished = false;

      @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
          setContentView(R.layout.qrcode_activity);
          // Cached for hideSystemUi.
          decorView = getWindow().getDecorView();

          Bundle extras = getIntent().getExtras();
          if (extras != null) {
              scanType = extras.getString("qrCodeType");
              fromLeads = extras.getBoolean("fromLeads", false);
          }
    }

    @Override
    protected int getReadyThemeId() {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    /**
     * Static so restartScanning can be static; it holds the fragment found in the latest onResume.
     */
    private static ZXingFragment scannerFragment;

    @Override
    protected void onResume() {
        super.onResume();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looked up by id on every resume; the fragment at qrcode_fragment must be a ZXingFragment
        // for the cast.
        scannerFragment = (ZXingFragment) fragmentManager.findFragmentById(R.id.qrcode_fragment);

        scannerFragment.setDecodeCallback(new DecodeCallback() {

            @Override
            public void handleBarcode(Result rawResult, Bitmap barcode, float scaleFactor) {

                Logger.debug("Scanned %s", rawResult);

                // Stays empty when scanType is unset or no rule matches. Example: if scanType is
                // "", parsing is skipped and "" equals it, so every scan passes the fromLeads
                // check; if it is null, none does.
                String type = "";
                if (!TextUtils.isEmpty(scanType)) {
                    ParsedResult parsedResult = ResultParser.parseResult(rawResult);
                    String resultContent = parsedResult.toString();
                    // Address-book results are labelled "vcard" with no further checks.
                    if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
                        type = "vcard";
                    } else if (parsedResult.getType() == ParsedResultType.TEXT) {
                        if (scanType.equals("custom")) {

                            // Base64 decoding is applied only when the configured encoding is
                            // exactly "base64"; otherwise the text is split as scanned.
                            if(!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")) {
                                // Check if it's Base 64 encoded
                                if(!isBase64Encoded(resultContent)) {
                                    showToast(rawResult.toString());
                                    restartScanning();
                                    return;
                                } else {

                                    // Percent-encoded equals signs are turned back into '=' before
                                    // decoding.
                                    if(resultContent.contains("%3D")) {
                                        resultContent = resultContent.replaceAll("%3D", "=");
                                    }

                                    byte[] data = Base64.decode(resultContent, Base64.DEFAULT);
                                    try {
                                        resultContent = new String(data, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            String cleanedResult = resultContent;

                            // The prefix is removed only when the text starts with it;
                            // replaceFirst reads the prefix as a regular expression.
                            if(!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && resultContent.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                cleanedResult = resultContent.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                            }

                            // Limit -1 keeps trailing empty fields, so "a;b;" split on ";" gives 3
                            // fields, which are compared with the configured field count. The
                            // separator is also read as a regular expression.
                            String[] fields = cleanedResult.split(LeadsQRCode.getQrCodeSeparator(), -1);

                            // A count mismatch only leaves type empty; the fromLeads check below
                            // then decides what happens.
                            if (fields.length == LeadsQRCode.getQRCodeFieldsCount()) {
                                type = "custom";
                            }
                        } else {
                            // Plain text for another scan type is rejected and scanning restarts.
                            type = "custom";
                            showToast(rawResult.toString());
                            restartScanning();
                            return;
                        }
                    } else if(parsedResult.getType() == ParsedResultType.URI) {

                        // Landing-page URIs are handled only when the configuration says QR codes
                        // have a landing page and the URI starts with the expected prefix; other
                        // URIs leave type empty.
                        if(FlagUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage()) && resultContent.startsWith("http://app.events.example/")) {
                            // Drops the prefix and splits at '?': element 0 is the path, which
                            // must end with the current event id.
                            String[] landingPageSuffix = resultContent.replace("http://app.events.example/", "").split("\\?");
                            String currentEventId = String.valueOf(Application.getInstance().getCurrentEventId());

                            // A landing page for another event goes straight to EncounterIds and
                            // returns, bypassing the type and fromLeads checks.
                            if(!landingPageSuffix[0].endsWith(currentEventId)) {
                                EncounterIds dialog = new EncounterIds(QrCodeActivity.this, getEventID());
                                dialog.handleResult(rawResult);
                                return;
                            } else {
                                // Removes the prefix, path and lead query marker, leaving the qr
                                // value; if that exact marker is absent, the string stays
                                // unchanged.
                                String encodedString = resultContent.replace("http://app.events.example/"+ landingPageSuffix[0] + "?f=lead&qr=", "");

                                if(!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")) {
                                    // Check if it's Base 64 encoded
                                    if(!isBase64Encoded(encodedString)) {
                                        showToast(rawResult.toString());
                                        restartScanning();
                                        return;
                                    } else {

                                        if(encodedString.contains("%3D")) {
                                            encodedString = encodedString.replaceAll("%3D", "=");
                                        }

                                        byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
                                        try {
                                            encodedString = new String(data, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                                String encodedStringCleaned = encodedString;

                                // Same prefix strip, split and count check as the plain-text
                                // branch, applied to the decoded qr value.
                                if(!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && encodedString.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                    encodedStringCleaned = encodedString.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                                }

                                String[] fields = encodedStringCleaned.split(LeadsQRCode.getQrCodeSeparator(), -1);

                                if (fields.length == LeadsQRCode.getQRCodeFieldsCount()) {
                                    type = "custom";
                                }
                            }
                        }
                    }
                }


              // From leads, a scan is accepted only when the derived type equals scanType; if
              // handleResult then returns false, scanFinished is set and the activity finishes.
              if (fromLeads) {
                  if (type.equals(scanType)) {
                      EncounterIds dialog = new EncounterIds(QrCodeActivity.this, getEventID());
                      if (!dialog.handleResult(rawResult)) {
                          QrCodeActivity.setScanFinished(true);
                          finish();
                      }
                  } else {
                      // Type mismatch: shows the raw result and restarts scanning.
                      showToast(rawResult.toString());
                      restartScanning();
                  }
              } else {
                  // Outside leads every scan goes to EncounterIds regardless of type, and its
                  // return value is not acted on.
                  EncounterIds dialog = new EncounterIds(QrCodeActivity.this, getEventID());
                  if (!dialog.handleResult(rawResult)) {
                  }
              }
            }
        });
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void restartScanning(){
        // Uses the fragment stored by the latest onResume, so onResume must have run first.
        scannerFragment.restartScanningIn(500);
    }

    public static boolean isFromLeads() {
        return fromLeads;
    }

    public static boolean isScanFinished () {return scanFinished;}

    public static void setScanFinished (boolean scanFinishedVal) {
        scanFinished = scanFinishedVal;
    }

    private View decorView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again whenever the window regains focus, since they can reappear
        // while focus is elsewhere.
        if (hasFocus) {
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
        // Flags are applied only on Honeycomb or later, as checked by DeviceUtils; together they
        // hide the navigation and status bars and lay content out behind them.
        if (DeviceUtils.isHoneycombOrAbove()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * Returns false only when Base64.decode throws; building a UTF-8 String does not throw on bad
     * bytes, so any text Base64.decode accepts returns true.
     */
    public boolean isBase64Encoded(String s)
    {
        if(s.contains("%3D")) {
            s = s.replaceAll("%3D", "=");
        }
        boolean isEncodeSuccess = true;

        String decodedString = "";

        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            decodedString = new String(data, "UTF-8");
        } catch (Exception e) {
            isEncodeSuccess = false;
        }
        return isEncodeSuccess;
    }
}
