/*
 * Exercises the small commons helpers each in its own test: raw deflate wrapped in Base64, hex
 * decoding, tokens stamped with the host name, XML and properties loading, URL parameter
 * appending, cookie lookup and MBean registration. Every test builds its own inputs. The only
 * shared state is the temporary folder, which JUnit empties after each test.
 */
package it.ixdevex.rossoalice.commons.utils.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import it.ixdevex.rossoalice.commons.cookies.CookiesUtils;
import it.ixdevex.rossoalice.commons.deflate.DeflaterFactory;
import it.ixdevex.rossoalice.commons.file.XmlFile;
import it.ixdevex.rossoalice.commons.host.HostUtils;
import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;
import it.ixdevex.rossoalice.commons.properties.PropertiesReader;
import it.ixdevex.rossoalice.commons.token.TokenFactory;
import it.ixdevex.rossoalice.commons.utils.HexUtils;
import it.ixdevex.rossoalice.commons.web.WebParametersUtils;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.Inflater;

import javax.management.ObjectName;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonsUtilsTest {

	/**
	 * A standard MBean pair: the interface name is the class name plus MBean, and getValue is
	 * exposed as the attribute Value.
	 */
	public interface ProbeMBean {
		int getValue();
	}

	public static class Probe implements ProbeMBean {
		public int getValue() {
			return 42;
		}
	}

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void deflatedTextInflatesBackAndHexDecodes() throws Exception {
		// The Base64 text holds raw deflate data with no zlib header, which is why the Inflater is
		// created with nowrap set to true.
		byte[] deflated = Base64.getDecoder().decode(DeflaterFactory.getInstance().deflate("<authen>città</authen>"));
		Inflater inflater = new Inflater(true);
		inflater.setInput(deflated);
		// The 22 characters inflate to 23 UTF-8 bytes, since à takes two; that fits easily in 100,
		// and inflate returns the count used to build the String.
		byte[] out = new byte[100];
		assertEquals("<authen>città</authen>", new String(out, 0, inflater.inflate(out), "UTF-8"));
		// Letter case is ignored: 0a decodes to 10 and FF to -1 as a signed byte. A digit that is
		// not hex gives null.
		assertArrayEquals(new byte[] { 10, -1 }, HexUtils.convertHexString("0aFF"));
		assertNull(HexUtils.convertHexString("0g"));
	}

	@Test
	public void tokensNameTheirHost() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		assertEquals(host, HostUtils.getInstance().getStartupHostName());
		String token = TokenFactory.getInstance().getToken();
		// The token is laid out as '.', the host, '.', then a 36-character UUID, one separator
		// character and epoch milliseconds. That is why rest starts after the host name plus its
		// two dots.
		assertTrue(token, token.startsWith("." + host + "."));
		String rest = token.substring(host.length() + 2);
		UUID.fromString(rest.substring(0, 36));
		// The timestamp must be within one minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(rest.substring(37))) < 60000L);
	}

	@Test
	public void xmlFileAndPropertiesAreRead() throws Exception {
		File file = dir.newFile("cnt.xml");
		Files.write(file.toPath(), "<a>\n<b>città</b>\n</a>\n".getBytes("UTF-8"));
		// Line breaks in the file are dropped when it is read.
		assertEquals("<a><b>città</b></a>", XmlFile.getInstance().getXmlFile(file.toURI().toString()));
		// A missing file gives null, and so does a missing resource in PropertiesReader below.
		assertNull(XmlFile.getInstance().getXmlFile(new File(dir.getRoot(), "none.xml").toURI().toString()));
		assertEquals("/exception.html", PropertiesReader.getInstance()
				.getProperties("/META-INF/commons.pages.url.properties").getProperty("error.page.exception"));
		assertNull(PropertiesReader.getInstance().getProperties("/META-INF/none.properties"));
	}

	@Test
	public void webParametersPickTheirSeparatorAndSkipEmptyPairs() {
		StringBuilder url = new StringBuilder("http://portal.test/p");
		// Each value is preceded by '?' while the URL has none yet, and by '&' after that; the
		// empty value adds nothing to the URL.
		assertFalse(WebParametersUtils.append(true, "rchid", 7, url));
		assertFalse(WebParametersUtils.append(false, "empty", "", url));
		// The true flag URL-encodes the value, so 'a b&c' becomes 'a+b%26c'.
		WebParametersUtils.append("finalurlok", "a b&c", url, true);
		WebParametersUtils.append("cntid", 9L, url);
		assertEquals("http://portal.test/p?rchid=7&finalurlok=a+b%26c&cntid=9", url.toString());
		StringBuilder first = new StringBuilder("http://portal.test/p");
		WebParametersUtils.append("cntid", "9", first);
		assertEquals("http://portal.test/p?cntid=9", first.toString());
	}

	@Test
	public void searchCookieFindsTheFirstWithItsName() {
		HttpServletRequest req = mock(HttpServletRequest.class);
		// The unstubbed mock returns null for getCookies, and the search then returns null as
		// well.
		assertNull(CookiesUtils.searchCookie(req, "aa"));
		Cookie first = new Cookie("aa", "1");
		when(req.getCookies()).thenReturn(new Cookie[] { new Cookie("bb", "0"), first, new Cookie("aa", "2") });
		// Array order decides: the first aa cookie is returned, not the later one with value 2.
		assertSame(first, CookiesUtils.searchCookie(req, "aa"));
		assertNull(CookiesUtils.searchCookie(req, "cc"));
	}

	@Test
	public void mbeanIsRegisteredUnderItsBuiltName() throws Exception {
		Probe probe = new Probe();
		MBeanUtils jmx = MBeanUtils.getInstance();
		ObjectName name = jmx.getObjectName(probe, "app");
		// The name has an empty domain, with the application name, the package and the simple
		// class name as its keys.
		assertEquals(new ObjectName(":applname=app,jpkg=" + Probe.class.getPackage().getName() + ",type=Probe"), name);
		jmx.registerMBean(probe, "app");
		assertEquals(42, jmx.getMBeanServer().getAttribute(name, "Value"));
		jmx.unregisterMBean(probe, "app");
		assertFalse(jmx.getMBeanServer().isRegistered(name));
	}
}
