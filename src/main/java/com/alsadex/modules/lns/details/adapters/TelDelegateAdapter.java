/*
 * Shows a phone-number field as a text row with a phone icon, and starts a PhoneAction with that
 * number when the row is tapped.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.PhoneAction;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.ssa.R;

@DelegateAdapterType(viewType = ViewType.TEXT_ICON, type = "phone")
public class TelDelegateAdapter implements DelegateAdapter<LnsField> {

    PhoneAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher mDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position) {
        TextView textView = (TextView) convertView;
        // Set on every bind because the recycled TextView shares its view type with other adapters
        // that put a different icon there.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_phone_start_holo_light, 0, 0, 0);
        String text = field.getStringValue();
        if (TextUtils.isEmpty(text)) {
            textView.setText(null);
        } else {
            textView.setText(text);
        }
        // The listener is installed even when the text is empty, so a tap on a blank row still
        // builds a PhoneAction with that empty or null value.
        setOnClick(inflater.getContext(), text, textView);
        return convertView;
    }

    private void setOnClick(final Context context, final String phone, TextView textView) {

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a fresh action, and mAction keeps only the latest one.
                mAction = new PhoneAction(context, phone);
                mAction.execute();
            }
        });
    }


}
