/*
 * Checks CookieBeanUtils: a bean passes only with res true and the given address, with ttl -1 it
 * counts as current, an expired bean can still pass within an explicit window, apc -10 fails
 * isOkButNotGuest, authen and author must share apc and rip and may need a given container, and a
 * drm license lapses after its lcd window unless the boolean flag is set.
 */
package it.ixdevex.rossoalice.aa.cookies.utils.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.utils.CookieBeanUtils;

import org.junit.Test;

public class CookieBeanUtilsTest {

	private static final String IP = "10.0.0.1";

	private static CookieBeanAuthenUser authen(long apc, long ttl) {
		CookieBeanAuthenUser bean = new CookieBeanAuthenUser();
		bean.setApc(apc);
		bean.setRip(IP);
		bean.setRes(true);
		bean.setTtl(ttl);
		return bean;
	}

	@Test
	public void okForItsIpAndWithinTheRefreshWindow() {
		CookieBeanAuthenUser valid = authen(1L, -1L);
		assertTrue(CookieBeanUtils.isOk(valid, IP));
		assertFalse(CookieBeanUtils.isOk(valid, "10.0.0.2"));
		valid.setRes(false);
		assertFalse(CookieBeanUtils.isOk(valid, IP));

		CookieBeanAuthenUser expired = authen(1L, 1000L);
		// ttl 1000 ms with dtm 10 s ago puts the bean past its ttl, so isOk fails while
		// isExpiredButOk accepts it.
		expired.setDtm(System.currentTimeMillis() - 10000L);
		assertFalse(CookieBeanUtils.isOk(expired));
		assertTrue(CookieBeanUtils.isExpiredButOk(expired));
		// A 60000 ms window covers the 10 s age even for another address; 5000 ms does not, even
		// for the right one.
		assertTrue(CookieBeanUtils.isOk(expired, "10.0.0.2", 60000L));
		assertFalse(CookieBeanUtils.isOk(expired, IP, 5000L));
	}

	@Test
	public void guestApcIsNotOk() {
		assertFalse(CookieBeanUtils.isOkButNotGuest(authen(-10L, -1L)));
		assertTrue(CookieBeanUtils.isOkButNotGuest(authen(12345L, -1L)));
	}

	@Test
	public void authenAndAuthorMatchOnApcAndIp() {
		CookieBeanAuthor author = new CookieBeanAuthor();
		author.setApc(1L);
		author.setRip(IP);
		author.setTtl(-1L);
		author.addItem(new CookieBeanAuthorItem(77L, true, -1L));
		assertTrue(CookieBeanUtils.isOkAndMatch(authen(1L, -1L), author));
		assertTrue(CookieBeanUtils.isOkAndMatch(authen(1L, -1L), author, 77L, false));
		assertFalse(CookieBeanUtils.isOkAndMatch(authen(1L, -1L), author, 78L, false));
		assertFalse(CookieBeanUtils.isOkAndMatch(authen(2L, -1L), author));
		author.setRip("10.0.0.2");
		assertFalse(CookieBeanUtils.isOkAndMatch(authen(1L, -1L), author));
	}

	@Test
	public void licenseIsValidWithEventOffWithoutDrmOrWithinItsWindow() {
		CookieBeanAuthorItem drm = new CookieBeanAuthorItem(1L, true, -1L, true, 60000L);
		assertTrue(CookieBeanUtils.isOkAndIsValidLicense(drm, false));
		// dtm 120 s back exceeds the 60000 ms lcd window.
		drm.setDtm(System.currentTimeMillis() - 120000L);
		assertFalse(CookieBeanUtils.isValidLicense(drm, false));
		assertTrue(CookieBeanUtils.isValidLicense(drm, true));
		drm.setDrm(false);
		assertTrue(CookieBeanUtils.isValidLicense(drm, false));
		assertFalse(CookieBeanUtils.isValidLicense(null, true));
	}
}
