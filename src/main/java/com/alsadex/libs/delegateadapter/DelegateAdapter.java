package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one item of a type to a view made by the delegate's ViewType.
 */
public interface DelegateAdapter<T> {

    View getView(DelegateAdapterDispatcher adapter, View convertView, ViewGroup parent, LayoutInflater inflater, T item, String type, int position);
}
