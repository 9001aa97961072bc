/*
 * Binds a field naming a category into a row with an optional icon and a label, and opens that
 * category on tap. getView looks the category up and fills the image and text. It then calls
 * setupClickListener, which either installs a listener calling launchCategory or removes the old
 * one. A recycled row therefore never keeps a click target from a previous binding.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.navigation.dispatch.CategoryLauncher;
import com.alsadex.common.images.ImageLoader;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.DateFormatter;

import java.util.Date;

public class LnsCategoryLinkAdapter extends GEMainActivity implements DelegateAdapter<LnsField> {

    /**
     * One provider per adapter, reused for every bind. The module id it reports scopes each
     * category lookup.
     */
    private LnsDataProvider mLnsModuleProvider = new LnsDataProvider();

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position) {
        final AbstractViewHolder.TextViewImageViewHolder textViewImageViewHolder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(convertView);

        // The category is looked up in the provider's current module by the field's string value.
        // When none matches, the row is emptied and its listener removed.
        LnsCategory category = mLnsModuleProvider.getCategory(mLnsModuleProvider.getModuleId(), field.getStringValue());
        if (category != null) {
            // With no icon the image view is set GONE, so no image left over from a recycled row
            // shows.
            if (category.getIcon() != null) {
                String icon = category.getIcon();
                textViewImageViewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(inflater.getContext()).load(icon).into(textViewImageViewHolder.imageView);
            } else {
                textViewImageViewHolder.imageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(category.getName())) {
                String display = category.getDisplay();
                // A category whose display is "date" has its name parsed as epoch milliseconds and
                // formatted in the event's time zone. Any other display shows the name as written.
                if (!TextUtils.isEmpty(display) && display.equals("date")) {
                    // the name holds a timestamp in milliseconds
                    Date parsedDate = new Date(Long.parseLong(category.getName()));
                    textViewImageViewHolder.textView.setText(DateFormatter.formatDate(parsedDate,
                            Application.getInstance().getEventTimeZone()));
                } else {
                    textViewImageViewHolder.textView.setText(category.getName());
                }

            } else {
                // An empty name clears the label, but the row still gets a click listener for the
                // category.
                textViewImageViewHolder.textView.setText(null);
            }
            setupClickListener(convertView, category);
        } else {
            textViewImageViewHolder.imageView.setVisibility(View.GONE);
            textViewImageViewHolder.textView.setText(null);
            setupClickListener(convertView, null);
        }
        return convertView;
    }

    private void setupClickListener(View convertView, final LnsCategory category) {
        // A null view is skipped without installing or clearing anything.
        if (convertView != null) {
            if (category == null) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategory(v, category);
                    }
                });
            }
        }
    }

    /**
     * Opens the category with its default sort, under the event current when the row is tapped.
     */
    final void launchCategory(View v, LnsCategory category) {
        CategoryLauncher categoryLauncher = new CategoryLauncher(v.getContext(), Application.getInstance().getCurrentEventId());
        categoryLauncher.launch(category.getId(), category.getDefaultSortId());
    }
}
