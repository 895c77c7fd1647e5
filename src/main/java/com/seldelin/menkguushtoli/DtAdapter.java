/*
 * Backs the search result list by turning each Dtkey into one row that shows its key. A tap on a
 * row starts DetailActivity with the key, location and length as intent extras.
 */
package com.seldelin.menkguushtoli;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.detailpage.DetailActivity;
import com.seldelin.model.Dtkey;

import java.util.List;

/**
 * Lists the keys found by a search; a tap on a row opens its entry.
 */
public class DtAdapter extends BaseAdapter {
	private Context context;
	private List<Dtkey> dtkeys;

	public DtAdapter(Context context, List<Dtkey> dtkeys) {
		this.context = context;
		this.dtkeys = dtkeys;
	}

	@Override
	public int getCount() {
		return dtkeys.size();
	}

	@Override
	public Object getItem(int position) {
		return dtkeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view gets new text and a new listener here, and an old
		// row never opens the wrong entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_view_dt, parent, false);
		}
		// Final so that the listener captures this row's Dtkey. For example, tapping row 1 of the
		// results for 你好 sends key 你好吗 with location 256 and length 144.
		final Dtkey dtkey = dtkeys.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(dtkey
				.getKey());
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, DetailActivity.class)
						.putExtra("key", dtkey.getKey())
						.putExtra("location", dtkey.getLocation())
						.putExtra("length", dtkey.getLength()));
			}
		});
		return convertView;
	}
}
