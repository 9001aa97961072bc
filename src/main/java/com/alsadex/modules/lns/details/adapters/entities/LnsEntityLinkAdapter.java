/*
 * Binds a field holding an entity id into a row that either shows that entity or, when the
 * provider has no such entity, shows a locked-items notice. For a found entity, getView fills the
 * icon and title and adds detail lines for the detailed-list display type. It then installs a
 * listener that opens the entity through EntityLauncher. The locked branch shows a resource string
 * formatted with a count, and a listener that starts GEMainActivity with the profile-home action.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.navigation.dispatch.CategoryLauncher;
import com.alsadex.navigation.dispatch.EntityLauncher;
import com.alsadex.common.images.ImageLoader;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.ssa.R;
import com.alsadex.utils.DateRangeFormatter;

/**
 * Shows a link to another entity. When the id does not resolve to an entity, the value is read as
 * a count of locked items (one when it is no number), and the row opens the profile home instead.
 */
public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

    private LnsDataProvider mLnsModuleProvider = new LnsDataProvider();

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position) {
        // The locked-items text is read from the application context's resources, while images
        // load with the inflater's context.
        final Context context = Application.getInstance().getApplicationContext();
        String id = field.getStringValue();
        LnsEntity lnsEntity = mLnsModuleProvider.getLnsEntity(id);
        final AbstractViewHolder.TextViewLockedContentHolder textViewUrl = (AbstractViewHolder.TextViewLockedContentHolder) ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);
        if (lnsEntity != null) {
            // The locked panel is hidden for a found entity because the recycled row may have
            // shown it last time.
            textViewUrl.relativeLayout.setVisibility(View.GONE);
            if (lnsEntity.getIcon() != null) {
                String icon = lnsEntity.getIcon();
                textViewUrl.imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(inflater.getContext()).load(icon).into(textViewUrl.imageView);
            } else {
                textViewUrl.imageView.setVisibility(View.GONE);
            }
            // When the title is null, the text is not set at this point.
            if (lnsEntity.getTitle() != null) {
                textViewUrl.textView.setText(lnsEntity.getTitle());
            }
            // Detail lines are added only for fields whose description has the display type
            // "entitiesDetailedList". The description is read without a null check, so every field
            // bound here must have one.
            if (!TextUtils.isEmpty(field.getLnsFieldDescription().getDisplayType())
                    && field.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {
                String dateRange = null;

                // With both descriptions the title and both lines are passed. With only
                // description2, the title goes along with it. With only description, it is passed
                // alone.
                if (lnsEntity.getDescription() != null && lnsEntity.getDescription2() != null) {
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(), new String[]{lnsEntity.getDescription(), lnsEntity.getDescription2()});
                } else if (lnsEntity.getDescription() != null)
                    textViewUrl.textView.setDetails(lnsEntity.getDescription());
                else if (lnsEntity.getDescription2() != null)
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(), lnsEntity.getDescription2());

                // The blocks from here run in order, and each later match calls setDetails again,
                // so the last call made carries the most parts present. For example, with both
                // descriptions and both dates, five calls run, and the last passes the title, both
                // descriptions and the range. dateRange stays null unless both dates exist, and
                // every block that uses it requires both dates.
                if (lnsEntity.getStartDate() != null && lnsEntity.getEndDate() != null) {

                    dateRange = (new DateRangeFormatter())
                            .withTimeZone(Application.getInstance().getEventTimeZone())
                            .build()
                            .format(lnsEntity.getStartDate(), lnsEntity.getEndDate());
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(), dateRange);
                }

                if (lnsEntity.getDescription() != null && lnsEntity.getStartDate() != null
                        && lnsEntity.getEndDate() != null) {
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(),
                            lnsEntity.getDescription(), dateRange);
                }

                if (lnsEntity.getDescription2() != null && lnsEntity.getStartDate() != null
                        && lnsEntity.getEndDate() != null) {
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(),
                            lnsEntity.getDescription2(), dateRange);
                }

                if (lnsEntity.getDescription() != null && lnsEntity.getDescription2() != null && lnsEntity.getStartDate() != null
                        && lnsEntity.getEndDate() != null) {
                    textViewUrl.textView.setDetails(lnsEntity.getTitle(), lnsEntity.getDescription(),
                            lnsEntity.getDescription2(), dateRange);
                }
            }
            setupClickListener(convertView, lnsEntity);
        } else {
            // an unavailable entity: the value holds the number of locked items, or the id of
            // the one missing entity
            int numberOfLockedItem = 1;
            try {
                numberOfLockedItem = Integer.parseInt(field.getStringValue());
            } catch (NumberFormatException e) {
                // an id, not a count
            }
            String text = String.format(context.getResources().getString(R.string.n_locked_items), numberOfLockedItem);
            textViewUrl.textView.setText(text);
            textViewUrl.relativeLayout.setVisibility(View.VISIBLE);
            // A locked row always opens the profile home, whatever value it holds.
            setupClickListener(convertView, true, context);
        }
        return convertView;
    }

    private void setupClickListener(View convertView, final boolean locked, final Context context) {


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProfileHome(v);
            }
        });

    }

    /**
     * Starts GEMainActivity with an intent carrying the action "key_dispatch_profile_home", using
     * the tapped view's context.
     */
    final void launchProfileHome(View v) {
        Intent intent = new Intent(v.getContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_profile_home");
        v.getContext().startActivity(intent);
    }

    private void setupClickListener(View convertView, LnsEntity lnsEntity) {
        if (convertView != null) {
            if (lnsEntity == null) {
                convertView.setOnClickListener(null);
            } else {
                // Only the id is captured, so a tap launches whatever entity has that id at tap
                // time, under the event current then.
                final String entityId = lnsEntity.getId();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EntityLauncher launcher = new EntityLauncher(v.getContext(), Application.getInstance().getCurrentEventId());
                        launcher.launch(entityId);
                    }
                });
            }
        }
    }

    /**
     * Same pattern for a category: a null category clears the listener, otherwise a tap opens the
     * category with its default sort under the current event.
     */
    private void setupClickListener(View convertView, final LnsCategory lnsCategory) {
        if (convertView != null) {
            if (lnsCategory == null) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryLauncher launcher = new CategoryLauncher(v.getContext(), Application.getInstance().getCurrentEventId());
                        launcher.launch(lnsCategory.getId(), lnsCategory.getDefaultSortId());
                    }
                });
            }
        }
    }

}
