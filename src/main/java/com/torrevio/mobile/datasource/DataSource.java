/*
 * Parses the whole stream into memory once, then answers lookups by ID, sorted iteration, exact
 * filtering and substring search. An ID is the list index plus one. Sorting works on a copy, so
 * IDs never move, and filter and search return IDs in stream order.
 */
package com.torrevio.mobile.datasource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Elements read from a tab-separated stream whose first line names the fields. IDs run from 1 to
 * getSize() in the stream's order.
 */
public class DataSource {
	private final List<Element> elements = new ArrayList<Element>();

	public DataSource(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			// The stream must start with a header line; split without a limit drops trailing empty
			// names.
			String[] names = reader.readLine().split("\t");
			String line;
			while ((line = reader.readLine()) != null) {
				// Limit -1 keeps trailing empty values, so "1\t" gives ["1", ""] and every column
				// still gets a value.
				String[] values = line.split("\t", -1);
				Map<String, String> element = new HashMap<String, String>();
				// A row needs at least as many values as names, or the index fails; extra values
				// are ignored.
				for (int i = 0; i < names.length; i++)
					element.put(names[i], values[i]);
				elements.add(new Element(element));
			}
		} finally {
			reader.close();
		}
	}

	public int getSize() {
		return elements.size();
	}

	public Element getElement(int id) {
		// IDs are 1-based: getElement(1) is the first data row, and 0 or more than getSize()
		// throws.
		return elements.get(id - 1);
	}

	/**
	 * All elements ordered by the sort field, ignoring case; equal values keep the stream's order.
	 */
	public Iterator<Element> getElements(final CoreField sort) {
		// Sorts a copy so the stream order, on which IDs depend, stays intact.
		List<Element> sorted = new ArrayList<Element>(elements);
		// Collections.sort is stable, which gives the tie order; names b, A, c, a sort to A, a, b,
		// c.
		Collections.sort(sorted, new Comparator<Element>() {
			@Override
			public int compare(Element a, Element b) {
				return a.getString(sort).compareToIgnoreCase(b.getString(sort));
			}
		});
		return sorted.iterator();
	}

	/**
	 * The IDs of the elements whose field holds the value.
	 */
	public int[] filterElements(CoreField field, String value) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < elements.size(); i++)
			if (value.equals(elements.get(i).getString(field)))
				ids.add(i + 1);
		return toArray(ids);
	}

	/**
	 * The IDs of the elements that hold the query, ignoring case, in any of the fields.
	 */
	public int[] searchElements(List<? extends CoreField> fields, String query) {
		// The query and each value are lowercased with the same default locale so both sides
		// compare alike; an empty query matches every element.
		String part = query.toLowerCase(Locale.getDefault());
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < elements.size(); i++)
			for (CoreField field : fields)
				if (elements.get(i).getString(field).toLowerCase(Locale.getDefault()).contains(part)) {
					ids.add(i + 1);
					// Stops at the first matching field so an element's ID is added only once.
					break;
				}
		return toArray(ids);
	}

	private static int[] toArray(List<Integer> ids) {
		int[] array = new int[ids.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = ids.get(i);
		return array;
	}
}
