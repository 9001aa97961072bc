/*
 * Builds the details screen from data the base class loads: onDataLoaded receives a list of
 * LnsField and fills the title, one button per action item, the field list and, when enabled, one
 * text row per comment. primaryItems, secondaryItems, tertiaryItems and comments come from the
 * base class and must be set before onDataLoaded runs.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.items.LnsDetailItem;
import com.alsadex.ssa.R;

import java.util.List;

/**
 * An entity's details: its title, its action buttons, its fields and, with the social bar on,
 * its comments.
 */
public class LnsDetailsFragment extends BaseLnsDetailsFragment {

	private TextView titleView;
	private LinearLayout actionsView;
	private ListView fieldsView;
	private LinearLayout socialBarView;

	/**
	 * Packs the module id through putModuleId and the entity id under key_entity_id into the
	 * arguments.
	 */
	public static LnsDetailsFragment newInstance(String moduleId, String entityId) {
		Bundle args = new Bundle();
		putModuleId(moduleId, args);
		args.putString("key_entity_id", entityId);
		LnsDetailsFragment fragment = new LnsDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.lns_details_fragment;
	}

	@Override
	protected void bindViews(View root) {
		titleView = (TextView) root.findViewById(R.id.lns_details_title);
		actionsView = (LinearLayout) root.findViewById(R.id.lns_details_actions);
		fieldsView = (ListView) root.findViewById(R.id.lns_details_fields);
		socialBarView = (LinearLayout) root.findViewById(R.id.lns_details_social_bar);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDataLoaded(Object data) {
		// A null result leaves the inflated layout as it is.
		if (data == null) {
			return;
		}
		titleView.setText(getEntity().getTitle());
		// Buttons are added in primary, secondary, tertiary order, and each group's items in list
		// order.
		addActions(primaryItems);
		addActions(secondaryItems);
		addActions(tertiaryItems);
		// The unchecked cast takes data as a List of LnsField; anything that is not a List fails
		// here with ClassCastException.
		fieldsView.setAdapter(new DelegateAdapterDispatcher(getActivity(), (List<LnsField>) data));
		if (isSocialBarEnabled()) {
			socialBarView.setVisibility(View.VISIBLE);
			// With the bar on but comments null, the bar shows with no comment rows.
			if (comments != null) {
				for (Comment comment : comments) {
					TextView commentView = new TextView(getActivity());
					commentView.setText(comment.getAuthor() + ": " + comment.getText());
					socialBarView.addView(commentView);
				}
			}
		}
	}

	private void addActions(List<LnsDetailItem> items) {
		// Null groups are skipped; each call appends, so running onDataLoaded twice doubles the
		// buttons.
		if (items == null) {
			return;
		}
		for (final LnsDetailItem item : items) {
			Button button = new Button(getActivity());
			button.setText(item.getLabel());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.execute();
				}
			});
			actionsView.addView(button);
		}
	}
}
