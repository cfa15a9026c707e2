/*
 * Feeds a list of Advertisement objects to a ListView, showing each advert's text and creation
 * time in an item_row layout. The list is held by reference, so addData, setData and getData all
 * act on the same list the caller passed or received. Each change made through the adapter calls
 * notifyDataSetChanged so the view redraws.
 */
package com.solredex.smseznamka.storage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solredex.smseznamka.R;

import java.util.ArrayList;

public class AdAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces the inflater used by all instances with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<Advertisement> data = new ArrayList<Advertisement>();

	public AdAdapter(Activity activity) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AdAdapter(Activity activity, ArrayList<Advertisement> data) {
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addData(Advertisement ad) {
		data.add(ad);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<Advertisement> ads) {
		for (int i = 0; i < ads.size(); i++) {
			data.add(ads.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Advertisement getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow positions rather than adverts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		RowViewHolder holder = new RowViewHolder();
		// A recycled row is reused as it is, but its text views are still looked up on every call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_row, null);

		holder.text = (TextView) vi.findViewById(R.id.item_text);
		holder.time = (TextView) vi.findViewById(R.id.item_time);

		holder.text.setText(data.get(position).getAd_text());
		holder.time.setText(data.get(position).getDate_create());

		holder.text.setTextColor(Color.rgb(0, 74, 128));
		holder.time.setTextColor(Color.rgb(0, 74, 128));

		vi.setTag(holder);

		// Backgrounds depend on position: with three adverts, row 0 gets the top selector, row 1
		// the middle one and row 2 the bottom one; a lone advert gets the combined top-and-bottom
		// shape.
		if (data.size() > 1) {
			if (position == 0) {
				vi.setBackgroundResource(R.drawable.item_selector_top);
			} else {
				if (position == (data.size() - 1))
					vi.setBackgroundResource(R.drawable.item_selector_bottom);
				else
					vi.setBackgroundResource(R.drawable.item_selector);
			}
		} else
			vi.setBackgroundResource(R.drawable.item_selector_bottom_top);

		return vi;
	}

	public ArrayList<Advertisement> getData() {
		return data;
	}

	public void setData(ArrayList<Advertisement> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	protected static class RowViewHolder {
		public TextView text;
		public TextView time;
	}
}
