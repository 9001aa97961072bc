/*
 * create keeps only phone and the web types, then scans the entity's fields from the provider for
 * the first whose description type equals the action type, and keeps its string value. isValid
 * reports whether a non-empty value was found; execute starts a PhoneAction, or a WebAction with
 * an http prefix added when needed.
 */
package com.alsadex.modules.lns.details.items;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.common.actions.PhoneAction;
import com.alsadex.common.actions.WebAction;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;

import java.util.Arrays;
import java.util.List;

/**
 * An action of the details screen: it calls or opens the entity's first field of the action's
 * type, and is valid when that field has a value.
 */
public class LnsDetailItem {

    /**
     * Action types that execute opens as a link; any type that is neither listed here nor phone
     * makes create return null.
     */
    private static final List<String> WEB_TYPES = Arrays.asList("url", "facebook", "twitter", "googleplus", "instagram", "linkedin", "youtube", "vimeo");

    private final Context context;
    private final LnsAction action;
    private final LnsEntity entity;
    private final long eventId;
    private final String value;

    private LnsDetailItem(Context context, LnsAction action, LnsEntity entity, long eventId, String value) {
        this.context = context;
        this.action = action;
        this.entity = entity;
        this.eventId = eventId;
        this.value = value;
    }

    /** The item of an action, or null for an action type the app cannot run. */
    public static LnsDetailItem create(Context context, LnsAction action, LnsDataProvider provider, LnsEntity entity, long eventId) {
        if (!"phone".equals(action.getType()) && !WEB_TYPES.contains(action.getType())) {
            return null;
        }
        String value = null;
        for (LnsField field : provider.getFields(entity.getId(), null)) {
            // Fields without a description are skipped, and the first match wins, so later fields
            // of the same type are ignored.
            if (field.getLnsFieldDescription() != null && action.getType().equals(field.getLnsFieldDescription().getType())) {
                value = field.getStringValue();
                break;
            }
        }
        return new LnsDetailItem(context, action, entity, eventId, value);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(value);
    }

    public String getLabel() {
        // Without an action label the field value is shown, which is null when no field matched.
        return action.getLabel() != null ? action.getLabel() : value;
    }

    public void execute() {
        if ("phone".equals(action.getType())) {
            new PhoneAction(context, value).execute();
        } else {
            new WebAction(context, value.startsWith("http") ? value : "http://" + value, true, entity.getTitle(), eventId).execute();
        }
    }
}
