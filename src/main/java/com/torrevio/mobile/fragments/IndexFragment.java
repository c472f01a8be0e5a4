/*
 * Shows a scrollable index of data-source elements, one row per distinct label, with optional
 * single-letter section headers and fast scrolling. IndexAdapter builds its row list once, when
 * the view is created, from elements iterated in sort-field order. Subclasses choose the sort
 * field, the label field and whether sections appear by overriding the protected hooks. Tapping a
 * row builds session data for every element with that label and opens the data screen with it
 * under the "data" extra.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexFragment extends BaseListFragment {
	private IndexAdapter indexAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base fragment's list view is nested inside the index_fragment layout; inflating with
		// attachToRoot false leaves attaching the returned wrapper to the fragment's container.
		View listView = super.onCreateView(inflater, container, savedInstanceState);
		View wrapper = inflater.inflate(R.layout.index_fragment, container, false);
		ViewGroup listContainer = (ViewGroup)wrapper.findViewById(R.id.index_fragment_container);

		listContainer.addView(listView);
		return wrapper;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		indexAdapter = new IndexAdapter();
		setListAdapter(indexAdapter);
		// Fast scrolling uses IndexAdapter's SectionIndexer methods, so it is turned on only when
		// headers exist.
		getListView().setFastScrollEnabled(isSectionsEnabled());
		getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gap_tiny));
		// A transparent divider of gap_tiny height leaves plain spacing between rows.
		getListView().setDivider(getResources().getDrawable(android.R.color.transparent));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are disabled through isEnabled, so only element rows reach this
				// listener and the cast holds.
				Element element = (Element)indexAdapter.getItem(position);
				SessionData sessionData = createSessionData(element);
		        startActivity(Utils.createIntent(getActivity(), Action.SHOW_DATA, "data", sessionData));
		    }
		});
	}

	protected CoreField getSortField() {
		return CommonFields.NAME;
	}

	protected CoreField getLabelField() {
		return CommonFields.NAME;
	}

	protected String getLabel(Element element) {
		return element.getString(getLabelField());
	}

	protected boolean isSectionsEnabled() {
		return true;
	}

	/* Shows all elements sharing the selected label, or the element itself if none match */
	protected SessionData createSessionData(Element element) {
		int[] positions = getCoreApp().getDataSource().filterElements(getLabelField(),
				getLabel(element));
		// With no matches, the array holds just this element's ID value.
		if (positions.length < 1)
			positions = new int[]{ element.getInt(CommonFields.ID) };
		
		return getCoreApp().createSessionData(positions);

	}
	
	/* Lists elements with duplicate labels removed, grouped under first-letter section headers */
	private final class IndexAdapter extends BaseAdapter implements SectionIndexer {
		private final static int ELEMENT_VIEW = 0;

		private final static int SECTION_VIEW = 1;
		
		DataSource dataSource = getCoreApp().getDataSource();
		/**
		 * data holds the rows in display order, mixing String headers and Element rows; sections
		 * holds each header String once, in the same order.
		 */
		ArrayList<Object> data = new ArrayList<Object>();
		ArrayList<String> sections = new ArrayList<String>();
		
		private IndexAdapter() {
			// Deduplication compares each label only with the previous row's label, so it drops
			// repeats that arrive next to each other in sort order. Headers come from the first
			// character of the sort-field value, which must be non-empty. Example: sorted names
			// Ada, Ada, Bo give the rows "A", Ada, "B", Bo.
			Iterator<Element> elements = dataSource.getElements(getSortField());
			String section = null;
			String prevLabel = null;
			
			while(elements.hasNext()) {
				Element element = elements.next();

				String label = getLabel(element);

				if (isSectionsEnabled()) {
					String sectionLabel = String.valueOf(element.getString(getSortField()).charAt(0)).toUpperCase();
					if (!sectionLabel.equals(section)) {
						data.add(sectionLabel);
						sections.add(sectionLabel);
						
						section = sectionLabel;
					}
				}
				
				if (!label.equals(prevLabel)) {
					data.add(element);
					prevLabel = label;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Because getViewTypeCount reports two types, a recycled view always comes from the
			// same type, so the TextView casts match the layout inflated for that type.
			switch(getItemViewType(position)) {
			case ELEMENT_VIEW :
				if (convertView == null)
					convertView = getLayoutInflater(null).inflate(R.layout.index_item, parent, false);

				Element element = (Element)getItem(position);
				TextView nameTextView = (TextView)convertView;
				nameTextView.setText(getLabel(element));

				break;
			case SECTION_VIEW :
				if (convertView == null)
					convertView = getLayoutInflater(null).inflate(R.layout.index_section_item, parent, false);
				((TextView)convertView).setText(getItem(position).toString());
				break;
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public int getItemViewType(int position) {
			return (getItem(position) instanceof Element)? ELEMENT_VIEW:SECTION_VIEW;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
	
		@Override
		public boolean isEnabled(int position) {
		    return getItemViewType(position) == ELEMENT_VIEW;
		}

		// Index code
		@Override
		public Object[] getSections() {
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			// indexOf returns -1 when the header is absent, and that is clamped to the top row.
			// Example: rows "A", x, y, "B", z give position 3 for section 1.
			int position = data.indexOf(sections.get(section));
			if (position >= data.size())
				position = data.size() - 1;
			else if (position < 0)
				position = 0;
			return position;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Walks back to the nearest header at or above the position; with the rows above,
			// position 4 stops at 3 and returns section 1.
			while(getItemViewType(position) != SECTION_VIEW)
				position--;
			return sections.indexOf(data.get(position));
		}
	}
}
