/*
 * Lists the lead encounters stored for the current event and opens a detail view for one of them,
 * either when a row is tapped or when a QR scan has just finished. setup wires the list and
 * empty-view listeners and calls loadLeads, which queries the event's DAO, sorts by descending id
 * and attaches or refreshes the adapter. The list view, adapter, encounter list, context and empty
 * stub are static, so loadLeads, sortByDate and refresh act on whichever instance bound its views
 * last, and other classes can call them without a reference. Each pause starts a sync for the
 * event.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewStub.OnInflateListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.common.sync.LeadsSyncTask;
import com.alsadex.contacts.EncounterIds;
import com.alsadex.engine.managers.EventManager;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.ssa.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeadsLeadsFragment extends LeadsLeadsBaseFragment implements OnInflateListener, OnItemClickListener {

	/**
	 * Static so the static loadLeads, sortByDate and refresh can reach them; each new view binding
	 * overwrites them.
	 */
	public static ListView listView;
	public static LeadsAdapter adapter;
	public static List<LeadsEncounter> encounters;

	private FrameLayout container;
	/**
	 * Set in onAttach; loadLeads attaches an adapter only when it is non-null.
	 */
	private static Context context;
	private static ViewStub emptyStub;
	/**
	 * Time of the last row click in milliseconds, used by onItemClick to drop repeated taps.
	 */
	long lastClickTime = 0;

	public static LeadsLeadsFragment newInstance(String source) {
		LeadsLeadsFragment f = new LeadsLeadsFragment();

		Bundle args = LeadsBaseFragment.createArguments(source);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.leads_fragment_leads;
	}

	@Override
	protected void bindViews(View root) {
		super.bindViews(root);

		listView = (ListView) root.findViewById(R.id.listview);
		emptyStub = (ViewStub) root.findViewById(R.id.empty);
		container = (FrameLayout) root.findViewById(R.id.leadsContainer);
	}

	@Override
	protected void setup() {
		super.setup();

		listView.setOnItemClickListener(this);
		emptyStub.setOnInflateListener(this);

		loadLeads();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.leads, menu);

		// The host activity must be a GEBaseActivity for this cast; getThemedDrawable receives a
		// pair of icons for the two theme variants and picks one.
		MenuItem newItem = menu.findItem(R.id.menu_new)
				.setTitle(R.string.new_)
				.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_new_holo_dark, R.drawable.ic_action_new_holo_light_normal));
		newItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem sortItem = menu.findItem(R.id.menu_sort_leads)
				.setTitle(R.string.sort_by)
				.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_sort_holo_dark, R.drawable.ic_action_sort_holo_light));
		sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Any "..." in the sort_by text is replaced by a space before the field name is appended,
		// so a label such as "Sort by..." plus "Contact" reads "Sort by Contact".
		menu.findItem(R.id.sort_by_name).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.contact));
		menu.findItem(R.id.sort_by_date).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.date));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch(item.getItemId()) {

			case R.id.menu_new:
				// Opens the scanner with the event's QR code type; onResume picks up the result
				// through QrCodeActivity's scan-finished flag.
				Intent intent	 = new Intent(getActivity(), QrCodeActivity.class);
				intent.putExtra("qrCodeType", ((EventManager) getCachedDataSource()).getQrCodeSettings().getType());
				intent.putExtra("fromLeads", true);
				startActivityForResult(intent, 0);
				break;

			case R.id.sort_by_name:
				item.setChecked(!item.isChecked());
				// The shared list is sorted in place, then a new adapter is built over it and
				// attached, replacing any adapter loadLeads set.
				sortByName();
				adapter = new LeadsAdapter(context, encounters);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			case R.id.sort_by_date:
				item.setChecked(!item.isChecked());
				sortByDate();
				adapter = new LeadsAdapter(context, encounters);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The scanner sets this static flag; resetting it at the end means each finished scan
		// opens the details screen once.
		if(QrCodeActivity.isScanFinished()) {

			// The bundle set below replaces the arguments newInstance built; it carries the module
			// source and encounterId.
			Fragment fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());

	    	// The encounter created by the latest scan.
	    	String encounterId = EncounterIds.getLastEncounterId();

	    	Bundle bundle = LeadsBaseFragment.createArguments(getModuleId());
	    	bundle.putString("encounterId", encounterId);
	    	fragment.setArguments(bundle);

	    	// Unlike onItemClick, this transaction goes through the fragment manager that holds
	    	// this fragment rather than its child manager, and replaces the same leadsContainer
	    	// id.
	    	FragmentTransaction fragmentTransaction =
	    			getFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");

	    	fragmentTransaction.replace(R.id.leadsContainer, fragment, "fragment_lead_details");
	    	fragmentTransaction.commit();

	    	QrCodeActivity.setScanFinished(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		LeadsSyncTask.execute(getEventId());
	}

	public static void loadLeads() {

		// Loads every encounter of the current event's DAO session with no filter, replacing the
		// static list.
		encounters = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder().build().list();
		sortByDate();

		// The first load attaches a new adapter and the empty stub; later loads hand the new list
		// to the existing adapter. If context is still null on the first load, no adapter is
		// attached and the next call tries again.
		if(listView.getAdapter() == null) {

			if(context != null) {
				adapter = new LeadsAdapter(context, encounters);
				listView.setAdapter(adapter);
				listView.setEmptyView(emptyStub);
			}

		} else {
			((LeadsAdapter) listView.getAdapter()).setEncounters(encounters);
		}
	}

	public static void sortByDate() {

		// Orders by id, highest first: ids 3, 7, 5 become 7, 5, 3. The sort works in place on the
		// shared list, which the adapter may also hold.
		Collections.sort(encounters, new Comparator<LeadsEncounter>() {
			public int compare(LeadsEncounter o1, LeadsEncounter o2) {
				return o2.getId().compareTo(o1.getId());
			}
		});
	}

	public void sortByName() {

		// Orders ascending by the natural order of getLastname's values, in place on the shared
		// list.
		Collections.sort(encounters, new Comparator<LeadsEncounter>() {
			public int compare(LeadsEncounter o1, LeadsEncounter o2) {
				return o1.getLastname().compareTo(o2.getLastname());
			}
		});
	}

	/**
	 * Requires adapter to have been set by loadLeads or a sort; it redraws the list and updates
	 * the home screen's lead counter from the database.
	 */
	public static void refresh() {

		adapter.notifyDataSetChanged();

		LeadsModuleFragment.updateLeadsCounter();
	}

	public void onInflate(ViewStub stub, View inflated) {}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		long currentTime = System.currentTimeMillis();

		// Ignore clicks following the previous one within 300 ms
		if(currentTime - lastClickTime > 300) {

			// The adapter comes from getAdapterView, which returns the static list view; the
			// tapped position picks the encounter whose id is passed on.
			LeadsAdapter adapter = (LeadsAdapter) this.getAdapterView().getAdapter();
			String encounterId = adapter.getEncounter(position).getId().toString();

			getActivity().invalidateOptionsMenu();

			Fragment fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());

			Bundle bundle = LeadsBaseFragment.createArguments(getModuleId());
			bundle.putString("encounterId", encounterId);
			fragment.setArguments(bundle);

			prepareFragmentChange();

			// The details fragment goes through the child fragment manager onto the back stack, so
			// Back returns to the list.
			FragmentTransaction fragmentTransaction =
					getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");

			fragmentTransaction.replace(R.id.leadsContainer, fragment, "fragment_lead_details");
			fragmentTransaction.commit();
		}

		// Updated on every click, ignored ones included, so taps under 300 ms apart keep being
		// dropped until a gap longer than 300 ms occurs.
		lastClickTime = currentTime;
	}

	@Override
	public AdapterView getAdapterView() {
		return listView;
	}
}
