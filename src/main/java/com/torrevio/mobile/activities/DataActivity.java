/*
 * Lists, as cards, the elements whose IDs arrive in the intent's data extra, in the given order.
 * Each row looks its element up in the shared data source, and the application fills the card's
 * text views.
 */
package com.torrevio.mobile.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;

public class DataActivity extends CoreActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry a SessionData under "data"; its IDs are 1-based, as
		// getElement expects.
		final int[] positions = ((SessionData)getIntent().getSerializableExtra("data")).getPositions();

		ListView list = new ListView(this);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return positions.length;
			}

			@Override
			public Object getItem(int position) {
				return getDataSource().getElement(positions[position]);
			}

			@Override
			public long getItemId(int position) {
				// The element ID doubles as the row id.
				return positions[position];
			}

			@Override
			public View getView(int position, View card, ViewGroup parent) {
				// Recycled cards are refilled; a new one is inflated only when the list has none
				// to reuse.
				if (card == null)
					card = getLayoutInflater().inflate(R.layout.card, parent, false);
				getCoreApp().onFillCard(card, (Element)getItem(position));
				return card;
			}
		});
		setContentView(list);
	}
}
