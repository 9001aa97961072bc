/*
 * Binds a list of LeadsEncounter to rows of leads_item_lead, reusing convertView when the list
 * view supplies one. The list is held by reference, and setEncounters swaps it and triggers a
 * redraw.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.models.LeadsEncounter;
import com.alsadex.ssa.R;

import java.text.DateFormat;
import java.util.List;

/**
 * Rows of the leads list: name, company and scan date of each lead, in the list's order.
 */
public class LeadsAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Must not be null: getCount calls size() on it.
	 */
	private List<LeadsEncounter> encounters;

	public LeadsAdapter(Context context, List<LeadsEncounter> encounters) {
		this.context = context;
		this.encounters = encounters;
	}

	public void setEncounters(List<LeadsEncounter> encounters) {
		this.encounters = encounters;
		notifyDataSetChanged();
	}

	public LeadsEncounter getEncounter(int position) {
		return encounters.get(position);
	}

	@Override
	public int getCount() {
		return encounters.size();
	}

	@Override
	public Object getItem(int position) {
		return getEncounter(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the encounter id, so two leads with equal ids give two rows the same
		// id.
		return getEncounter(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows keep old text, so every view in the row is set below, the date to an empty
		// string when absent.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.leads_item_lead, parent, false);
		LeadsEncounter encounter = getEncounter(position);

		((TextView) row.findViewById(R.id.leads_item_name)).setText(encounter.getName());
		((TextView) row.findViewById(R.id.leads_item_company)).setText(encounter.getCompany());
		((TextView) row.findViewById(R.id.leads_item_date)).setText(encounter.getDate() != null ? DateFormat.getDateTimeInstance().format(encounter.getDate()) : "");
		return row;
	}
}
