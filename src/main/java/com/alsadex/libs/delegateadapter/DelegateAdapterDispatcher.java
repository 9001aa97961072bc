/*
 * Builds the list adapter for an entity's fields. The constructor registers five delegates against
 * field-type strings, either from each delegate class's DelegateAdapterType annotation or with an
 * explicit view type and type. It then keeps only the fields whose description type has a
 * delegate. For each row, getItemViewType reports the ViewType ordinal so the list only recycles
 * rows of the same layout. getView inflates a row through that ViewType when none is recycled,
 * then hands it to the delegate.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.TagEntitiesDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.TelDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.WebDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists an entity's fields, handing each to the delegate registered for its type. Fields of a
 * type no delegate serves are left out.
 */
public class DelegateAdapterDispatcher extends BaseAdapter {

    /**
     * Both maps share their keys, the field type: each registered type maps to one delegate and
     * one ViewType, and a later registration for the same type replaces the earlier one in both.
     */
    private final Map<String, DelegateAdapter<LnsField>> delegates = new HashMap<String, DelegateAdapter<LnsField>>();
    private final Map<String, ViewType> viewTypes = new HashMap<String, ViewType>();
    private final List<LnsField> fields = new ArrayList<LnsField>();
    private final LayoutInflater inflater;

    public DelegateAdapterDispatcher(Context context, List<LnsField> fields) {
        inflater = LayoutInflater.from(context);
        register(new TelDelegateAdapter());
        register(new WebDelegateAdapter());
        register(new TagEntitiesDelegateAdapter());
        register(ViewType.TEXT_LINEARLAYOUT, new LnsEntityLinkAdapter(), "entities");
        register(ViewType.TEXT_IMAGEVIEW, new LnsCategoryLinkAdapter(), "categories");
        // A null list gives an empty adapter. A field with no description has a null type, and no
        // null key is ever registered, so containsKey drops it.
        if (fields != null) {
            for (LnsField field : fields) {
                if (delegates.containsKey(getType(field))) {
                    this.fields.add(field);
                }
            }
        }
    }

    private void register(DelegateAdapter<LnsField> delegate) {
        // The delegate class must carry DelegateAdapterType; without it, annotation is null and
        // the next line throws NullPointerException.
        DelegateAdapterType annotation = delegate.getClass().getAnnotation(DelegateAdapterType.class);
        register(annotation.viewType(), delegate, annotation.type());
    }

    /**
     * One delegate can serve several types; each of them gets the same delegate and the same
     * ViewType.
     */
    private void register(ViewType viewType, DelegateAdapter<LnsField> delegate, String... types) {
        for (String type : types) {
            delegates.put(type, delegate);
            viewTypes.put(type, viewType);
        }
    }

    private static String getType(LnsField field) {
        return field.getLnsFieldDescription() != null ? field.getLnsFieldDescription().getType() : null;
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public LnsField getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every ViewType counts, including those no delegate uses, so each ordinal from
        // getItemViewType falls in 0 to count-1.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The constructor kept only fields whose type is registered in both maps, so this lookup
        // does not return null.
        return viewTypes.get(getType(getItem(position))).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LnsField field = getItem(position);
        String type = getType(field);
        // A recycled convertView comes from a row of the same view type, so it already carries the
        // matching holder tag.
        if (convertView == null) {
            convertView = viewTypes.get(type).createView(inflater, parent);
        }
        return delegates.get(type).getView(this, convertView, parent, inflater, field, type, position);
    }
}
