/*
 * Builds the leads home screen: one or two tiles, for scanning and for the list of leads, each
 * shown when its EventManager setting is enabled. bindViews measures the screen and inflates both
 * tile frames; setup sizes them and places them two per row in a vertical column, and for each
 * tile addHomeTile must run before configureTile. The scan tile opens the QR scanner, the leads
 * tile swaps in the leads list fragment, and a finished scan opens the details of the new
 * encounter on resume. The counter view is static, so updateLeadsCounter can be called from the
 * list fragment.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsHomeButton;
import com.alsadex.contacts.EncounterIds;
import com.alsadex.engine.managers.EventManager;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.ssa.R;

import java.util.List;

public class LeadsModuleFragment extends LeadsBaseFragment {

	private LinearLayout tileColumn;
	/**
	 * Full display size in pixels, read on each view binding; tile sizes are derived from half of
	 * it.
	 */
	private Point screenSize;
	public static LayoutInflater inflater;
	private FrameLayout scanFrame;
	private static FrameLayout leadsFrame;
	/**
	 * Number of tiles placed so far; addHomeTile reads it before setup increments it, to decide
	 * whether a tile starts a new row.
	 */
	int buttonCount = 0;
	/**
	 * In pixels. setup sets it from 4 dp on each build of the view.
	 */
	int margin = 4;
	private TextView scanButton;
	/**
	 * Static so that the static updateLeadsCounter, also called by LeadsLeadsFragment.refresh,
	 * reaches the counter of the last built home screen.
	 */
	public static TextView leadsButton;
	public static TextView leadsCounter;

	public static LeadsModuleFragment newInstance(String source) {
		LeadsModuleFragment f = new LeadsModuleFragment();

		Bundle args = LeadsBaseFragment.createArguments(source);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.leads_fragment_home;
	}

	@Override
	protected void bindViews(View root) {
		super.bindViews(root);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		tileColumn = (LinearLayout)root.findViewById(R.id.linearLayoutVertical);
		inflater = getActivity().getLayoutInflater();
		// Frames are inflated without a parent, so each binding makes new tiles that addHomeTile
		// later gives layout params and places.
		scanFrame = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_scan, null);
		leadsFrame = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_leads, null);
		leadsCounter = (TextView) leadsFrame.findViewById(R.id.textview_leads_counter);
	}

	@Override
	protected void setup() {
		super.setup();

		// 4 dp in pixels: at density 3.0 the margin is 12, so the column gets 36 px on each side.
		margin = (int) (4 * getActivity().getResources().getDisplayMetrics().density);

		// tileColumn's parent must be a RelativeLayout for this cast to hold.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tileColumn.getLayoutParams();
		params.setMargins(margin*3, margin*3, margin*3, margin*3);
		tileColumn.setLayoutParams(params);

		// A rebuilt view starts without tiles.
		buttonCount = 0;

		// The scan tile is placed first, so when both are enabled it sits on the left of the first
		// row.
		if(((EventManager) getCachedDataSource()).getScanSettings().getEnabled()) {

			LeadsSettingsScan leadsSettings = ((EventManager) getCachedDataSource()).getScanSettings();
			addHomeTile(scanFrame, leadsSettings.getBackground());
			scanButton = configureTile(scanFrame, leadsSettings.getName(), leadsSettings.getColor(), false, scanClickListener);
			buttonCount++;
		}

		if (((EventManager) getCachedDataSource()).getLeadsSettings().getEnabled()) {

			LeadsSettingsLeads leadsSettings = ((EventManager) getCachedDataSource()).getLeadsSettings();
			addHomeTile(leadsFrame, leadsSettings.getBackground());
			leadsButton = configureTile(leadsFrame, leadsSettings.getName(), leadsSettings.getColor(), true, leadsClickListener);
			buttonCount++;
		}

		// Fill the last row with a spacer when it holds a single tile
		if (buttonCount%2 == 1) {
			int size = tileColumn.getChildCount();
			// The last child is the row addHomeTile created for the lone tile; the zero-width
			// spacer with weight 1 takes the rest of the row's width.
			final LinearLayout lastRowView = (LinearLayout) tileColumn.getChildAt(size - 1);
			Space spacerView = new Space(getActivity());
			spacerView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			lastRowView.addView(spacerView);
		}
	}

	/**
	 * Sizes a tile to about half the screen and adds it to the column's current row, starting a
	 * new row when buttonCount is even. In portrait at 1080 px width with margin 12: width = 540 -
	 * 60 = 480 and height = 480 * 0.8 = 384.
	 */
	public void addHomeTile(FrameLayout frame, String background) {

		int nbChildren = tileColumn.getChildCount();
		LayoutParams params = new LayoutParams(0, 0);
		params.width = screenSize.x/2 - margin*5;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.height = (int) (params.width * 0.8);
		} else {
			// In landscape the height is half of the screen height left after the action bar; with
			// y = 1080, a 168 px bar and margin 12, height = 912 / 2 - 60 = 396. If the theme has
			// no actionBarSize, the bar counts as 0.
			TypedValue tv = new TypedValue();
			int actionBarHeight = 0;
			if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

			params.height = (screenSize.y - actionBarHeight)/2 - margin*5;
		}

		params.setMargins(margin, margin, margin, margin);
		frame.setLayoutParams(params);
		// Color.parseColor throws IllegalArgumentException for a background it cannot parse; the
		// ColorDrawable set here is what configureTile reads for the counter color.
		frame.setBackgroundColor(Color.parseColor(background));

		LinearLayout rowView = null;
		if (buttonCount%2 == 0) {
			rowView = new LinearLayout(getActivity());
			rowView.setOrientation(LinearLayout.HORIZONTAL);
			rowView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tileColumn.addView(rowView);
		} else{
			rowView = (LinearLayout) tileColumn.getChildAt(nbChildren -1);
		}

		rowView.addView(frame);
	}

	/**
	 * Writes the label and text color onto the frame's first child, which must be a
	 * LeadsHomeButton, and attaches the click listener. For the leads tile it shows the counter in
	 * the frame's background color, so addHomeTile must have set that background first or the
	 * ColorDrawable cast fails.
	 */
	public TextView configureTile(FrameLayout frame, String text, String color, boolean isLeads, OnClickListener listener) {

		TextView button = (LeadsHomeButton) frame.getChildAt(0);

		button.setText(text);
		button.setTextColor(Color.parseColor(color));

		if(isLeads) {

			leadsCounter.setVisibility(View.VISIBLE);
			leadsCounter.setTextColor(((ColorDrawable) leadsFrame.getBackground()).getColor());
		}

		button.setOnClickListener(listener);

		return button;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	private OnClickListener scanClickListener = new OnClickListener() {

		public void onClick(View v) {

			Intent intent	 = new Intent(getActivity(), QrCodeActivity.class);
			intent.putExtra("qrCodeType", ((EventManager) getCachedDataSource()).getQrCodeSettings().getType());
			intent.putExtra("fromLeads", true);
			startActivityForResult(intent, 0);
		}
	};

	private OnClickListener leadsClickListener = new OnClickListener() {

		public void onClick(View v) {

			getActivity().invalidateOptionsMenu();

			// Opens the leads list inside moduleContainer through the child fragment manager, on
			// the back stack under fragment_lead_list so Back returns to the tiles.
			LeadsLeadsFragment fragment = LeadsLeadsFragment.newInstance(getModuleId());
			prepareFragmentChange();
			FragmentTransaction fragmentTransaction =
					getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_list");
			fragmentTransaction.replace(R.id.moduleContainer, fragment, "fragment_lead_list");
			fragmentTransaction.commit();
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Same scan-finished handling as the list fragment, but the details replace
		// moduleContainer; the flag is cleared so the details open once per scan.
		if(QrCodeActivity.isScanFinished()) {

			Fragment fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());

			String encounterId = EncounterIds.getLastEncounterId();

			Bundle bundle = LeadsBaseFragment.createArguments(getModuleId());
			bundle.putString("encounterId", encounterId);
			fragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction =
					getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");

			fragmentTransaction.replace(R.id.moduleContainer, fragment, "fragment_lead_details");
			fragmentTransaction.commit();

			QrCodeActivity.setScanFinished(false);
		}

		// Runs on each resume, so leads added elsewhere are counted when the home screen returns.
		updateLeadsCounter();
	}

	public static void updateLeadsCounter() {

		// The counter shows the size of the full, unfiltered encounter list; the query runs even
		// when no counter view exists yet.
		List <LeadsEncounter> encounters = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder().build().list();

		if(leadsCounter != null)
			leadsCounter.setText(String.valueOf(encounters.size()));
	}

	private OnClickListener emptyClickListener = new OnClickListener() {

		public void onClick(View v) {
		}
	};

	private OnClickListener noOpClickListener = new OnClickListener() {

		public void onClick(View v) {
		}
	};
}
