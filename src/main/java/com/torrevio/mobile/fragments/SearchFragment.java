/*
 * Search screen: the button runs a case-insensitive substring search over the application's search
 * fields and opens the matching elements as cards.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.R;
import com.torrevio.mobile.strict.Utils;

public class SearchFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		final TextView searchText = (TextView)view.findViewById(R.id.search_text);

		view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreApplication<?> app = (CoreApplication<?>)getActivity().getApplication();
				// The search runs on the main thread over every element in memory.
				int[] ids = app.getDataSource().searchElements(app.getSearchFields(), searchText.getText().toString());
				// No match shows a short notice and stays here; otherwise the IDs go to the
				// SHOW_DATA activity in the "data" extra that DataActivity reads.
				if (ids.length == 0)
					Toast.makeText(getActivity(), R.string.no_results, Toast.LENGTH_SHORT).show();
				else
					startActivity(Utils.createIntent(getActivity(), Action.SHOW_DATA, "data", app.createSessionData(ids)));
			}
		});
		return view;
	}
}
