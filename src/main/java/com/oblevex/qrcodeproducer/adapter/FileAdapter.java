/*
 * ListView adapter over SavedItem objects: getView inflates saved_item only when no recycled row
 * is offered, then fills the name and date text views from the item at that position. Item IDs are
 * simply the row positions.
 */
package com.oblevex.qrcodeproducer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.model.SavedItem;

import java.util.List;

/**
 * Rows of the saved list: each SavedItem's file name and date.
 */
public class FileAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Must hold only SavedItem objects, because getView casts each element.
	 */
	private final List items;

	public FileAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; inflating with attachToRoot false lets the ListView add
		// the row itself while the parent's layout params still apply.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.saved_item, parent, false);
		}
		SavedItem item = (SavedItem) items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getDate());
		return convertView;
	}
}
