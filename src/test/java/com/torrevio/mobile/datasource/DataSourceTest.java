/*
 * Checks sorting and exact filtering on a five-row stream.
 */
package com.torrevio.mobile.datasource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

public class DataSourceTest {
	@Test
	public void elementsSortIgnoringCaseKeepingTheirOrderWhenEqualAndFilterByWholeValues() throws IOException {
		// Names b, A, c, a, "c d": A sorts before a by stream order, and "c d" contains c but is
		// no whole match.
		DataSource source = new DataSource(new ByteArrayInputStream("id\tname\n1\tb\n2\tA\n3\tc\n4\ta\n5\tc d\n".getBytes("UTF-8")));
		StringBuilder ids = new StringBuilder();
		for (Iterator<Element> elements = source.getElements(CommonFields.NAME); elements.hasNext();)
			ids.append(elements.next().getInt(CommonFields.ID));
		// IDs of A, a, b, c and "c d" in sorted order.
		assertEquals("24135", ids.toString());
		assertArrayEquals(new int[] { 3 }, source.filterElements(CommonFields.NAME, "c"));
	}
}
