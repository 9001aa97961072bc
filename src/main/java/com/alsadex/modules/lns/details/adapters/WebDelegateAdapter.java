/*
 * Shows link fields, plain urls and several social networks, as a text row whose icon depends on
 * the field type, and opens a WebAction for the link on tap. getView binds the text and icon. It
 * then calls setOnclick, which captures the url, the entity title and the current event id at bind
 * time. A later change of the current event therefore does not affect a row that is already bound.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.actions.WebAction;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.ssa.R;

@DelegateAdapterType(viewType = ViewType.TEXT_ICON, type = {"url", "facebook", "twitter", "googleplus", "instagram", "linkedin", "youtube", "vimeo"})
public class WebDelegateAdapter implements DelegateAdapter<LnsField> {

    WebAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher mDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position) {
        TextView textView = (TextView) convertView;
        // The icon is reset on every bind because recycled rows are shared among all the listed
        // types.
        textView.setCompoundDrawablesWithIntrinsicBounds(getWebDelegateIcon(type), 0, 0, 0);
        String text = field.getStringValue();
        if (TextUtils.isEmpty(text)) {
            textView.setText(null);
        } else {
            textView.setText(text);
        }
        // Links opened from here are always flagged external. The title of the field's owning
        // entity is passed to the action.
        setOnclick(textView, inflater.getContext(), text, true, field.getLnsEntity().getTitle(), Application.getInstance().getCurrentEventId());
        return convertView;
    }

    private void setOnclick(TextView textView, final Context context, final String url, final boolean isExternal, final String entityTitle, final long eventId) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a field without a value has no link to open
                if (url == null) {
                    return;
                }
                if (!url.startsWith("http")) {
                    String finalUrl = "http://" + url;
                    mAction = new WebAction(context, finalUrl, isExternal, entityTitle, eventId);
                    mAction.execute();

                } else {
                    mAction = new WebAction(context, url, isExternal, entityTitle, eventId);
                    mAction.execute();

                }
            }
        });
    }

    // Maps the field type to its icon. "url" and any type not listed get the globe icon.
    private int getWebDelegateIcon(String type) {
        switch (type) {
            case "facebook":
                return R.drawable.ic_action_facebook_holo_light;
            case "twitter":
                return R.drawable.ic_action_twitter_holo_light;
            case "googleplus":
                return R.drawable.ic_action_googleplus_holo_light;
            case "instagram":
                return R.drawable.ic_action_instagram_holo_light;
            case "linkedin":
                return R.drawable.ic_action_linkedin_holo_light;
            case "youtube":
                return R.drawable.ic_action_youtube_holo_light;
            case "vimeo":
                return R.drawable.ic_action_vimeo_holo_light;
            default:
                return R.drawable.ic_action_globe_holo_light;
        }
    }
}
