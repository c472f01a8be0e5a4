package com.torrevio.mobile.datasource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class DataSourceTest {
	private static DataSource read(String data) throws IOException {
		return new DataSource(new ByteArrayInputStream(data.getBytes("UTF-8")));
	}

	@Test
	public void elementsSortIgnoringCaseAndKeepTheirOrderWhenEqual() throws IOException {
		DataSource source = read("id\tname\n1\tb\n2\tA\n3\tc\n4\ta\n");
		StringBuilder ids = new StringBuilder();
		for (Iterator<Element> elements = source.getElements(CommonFields.NAME); elements.hasNext();)
			ids.append(elements.next().getInt(CommonFields.ID));
		assertEquals("2413", ids.toString());
		assertEquals("c", source.getElement(3).getString(CommonFields.NAME));
	}

	@Test
	public void filterMatchesWholeValuesAndSearchAPartOfAnyFieldInAnyCase() throws IOException {
		DataSource source = read("id\tname\n1\tStarry Night\n2\tNight\n3\tnight watch\n4\tDay\n");
		assertArrayEquals(new int[] { 2 }, source.filterElements(CommonFields.NAME, "Night"));
		assertArrayEquals(new int[] { 1, 2, 3 }, source.searchElements(Arrays.asList(CommonFields.NAME), "NIGHT"));
		assertArrayEquals(new int[] { 3 }, source.searchElements(Arrays.asList(CommonFields.ID, CommonFields.NAME), "3"));
		assertArrayEquals(new int[0], source.searchElements(Arrays.asList(CommonFields.NAME), "dusk"));
	}
}
