/*
 * Checks how CookieBeanAuthor prints its ttl and how it keeps its item list.
 */
package it.ixdevex.rossoalice.aa.cookies.types.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;

import org.junit.Test;

public class CookieBeanTest {

	@Test
	public void ttlShowsAsADuration() {
		CookieBeanAuthor bean = new CookieBeanAuthor();
		// 3h 1m 41s is 10901000 ms and prints as "03h01m41s", hours padded to two digits.
		bean.setTtl(((3 * 60 + 1) * 60 + 41) * 1000L);
		assertEquals("03h01m41s", bean.getTtlLong());
		bean.setTtl(((13 * 60) * 60) * 1000L);
		assertEquals("13h00m00s", bean.getTtlLong());
	}

	@Test
	public void authorKeepsOneItemPerContainerAndTheTenNewest() {
		CookieBeanAuthor author = new CookieBeanAuthor();
		for (int cnt = 1; cnt <= 11; cnt++) {
			CookieBeanAuthorItem item = new CookieBeanAuthorItem(cnt, true, -1L);
			item.setDtm(1000L * cnt);
			author.addItem(item);
		}
		// After eleven items with rising dtm and a second item for container 5, the list stays at
		// ten, the oldest (cnt 1) is gone, and container 5 keeps its first res value.
		author.addItem(new CookieBeanAuthorItem(5L, false, -1L));
		assertEquals(10, author.getItm().length);
		assertNull(author.searchItem(1L));
		assertEquals(11L, author.searchItem(11L).getCnt());
		assertEquals(true, author.searchItem(5L).isRes());
		assertNotNull(author.searchItem(2L));
	}
}
