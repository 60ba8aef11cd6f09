/*
 * Starts the web application from src/main/webapp in Jetty and sends real HTTP requests, checking
 * status codes and Location headers for protected and sunrise pages. Redirects are not followed,
 * so each 302 and its target can be inspected. Cookie names, keys and the expected rchid and cntid
 * values must match the filter settings that the application is deployed with.
 */
package it.ixdevex.rossoalice.webapp.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application in Jetty, with its web.xml, as jetty:run starts it.
 */
public class WebAppTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which base reads from the first connector once
		// the server has started.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// The webapp class loader asks the test classpath first, so the application and this test
		// use the same cookie classes.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Sets up the request without sending it. The first call to getResponseCode sends it, so
	 * cookies must be set before that call.
	 */
	private static HttpURLConnection get(String path, String cookies) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		if (cookies != null) {
			con.setRequestProperty("Cookie", cookies);
		}
		return con;
	}

	@Test
	public void protectedPageWithoutCookiesGoesToAuthorizator() throws Exception {
		HttpURLConnection con = get("/content/news.html", null);
		assertEquals(302, con.getResponseCode());
		String location = con.getHeaderField("Location");
		assertTrue(location, location.startsWith(base + "/aa/authorizator.html?rchid=1&cntid=1001&finalurlok="));
	}

	@Test
	public void protectedPageWithLicensingCookiesComesBack() throws Exception {
		CookieBeanAuthenUser authen = new CookieBeanAuthenUser();
		authen.setApc(12345L);
		authen.setRip("127.0.0.1");
		authen.setRes(true);
		authen.setTtl(-1L);
		CookieBeanAuthor author = new CookieBeanAuthor();
		author.setApc(12345L);
		author.setRip("127.0.0.1");
		author.setTtl(-1L);
		author.addItem(new CookieBeanAuthorItem(1001L, true, -1L));
		String cookies = "aa-authen=" + XmlCookie.getInstance().getCookieValue(authen, "test-key-authen-0001", 2)
				+ "; aa-author=" + XmlCookie.getInstance().getCookieValue(author, "test-key-author-0001", 2);
		assertEquals(200, get("/content/news.html", cookies).getResponseCode());
		assertEquals(302, get("/content/match.html", cookies).getResponseCode());
	}

	/**
	 * Without a cookie, the sunrise page redirects to the authenticator with rchid 1 and a
	 * finalurlok parameter.
	 */
	@Test
	public void sunrisePageWithoutCookieGoesToAuthenticator() throws Exception {
		HttpURLConnection con = get("/sunrise/index.html", null);
		assertEquals(302, con.getResponseCode());
		assertTrue(con.getHeaderField("Location").startsWith(base + "/aa/authenticator.html?rchid=1&finalurlok="));
	}
}
