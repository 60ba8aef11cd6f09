/*
 * Runs SandboxFilter and SunriseSandboxFilter through init and doFilter against Mockito mocks, and
 * checks for each case whether the chain is called, which request attributes are set and where the
 * response is redirected. Each test fills params, which run() serves as init parameters, and makes
 * signed cookies with XmlCookie or XmlCookieSunrise under the same key it configures. setUp gives
 * every test container 1111 and event status 2. Tests change these by rewriting or deleting a
 * service file before calling run.
 */
package it.ixdevex.rossoalice.aa.sandbox;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;
import it.ixdevex.rossoalice.aa.sandbox.errors.SandboxErrors;
import it.ixdevex.rossoalice.aa.sandbox.utils.XmlUtils;
import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

/**
 * The sandbox filters as a container runs them: init with the web.xml parameters, then doFilter;
 * the container services are local files beside the page.
 */
public class SandboxFiltersTest {

  /**
   * KEY signs both sandbox cookies and is also set as cookie-key-authen and cookie-key-author, so
   * the filter reads the cookies that XmlCookie wrote. HEX_KEY is used only by the sunrise test,
   * which switches cookie-key-authen to it.
   */
  private static final String KEY = "sandbox-test-key-0123456789";
  private static final String HEX_KEY = "00112233445566778899aabbccddeeff";

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * The FilterConfig mock in run() looks values up here on each call. A put or remove made between
   * two runs therefore reaches the next filter's init, which badSettingsSendTheirErrorPages
   * depends on.
   */
  private final Map<String, String> params = new HashMap<String, String>();
  private final HttpServletRequest req = mock(HttpServletRequest.class);
  private final HttpServletResponse res = mock(HttpServletResponse.class);
  private final FilterChain chain = mock(FilterChain.class);
  /**
   * The file URI of page.html in the temporary folder. It is the base name of the service files,
   * and together with the query "a=1" it is the final URL expected in redirects.
   */
  private String page;

  @Before
  public void setUp() throws Exception {
    page = new File(dir.getRoot(), "page.html").toURI().toString();
    // A new StringBuffer is built on every call, so a caller that appends to the buffer it gets
    // back does not change what later calls return.
    when(req.getRequestURL()).thenAnswer(i -> new StringBuffer(page));
    when(req.getQueryString()).thenReturn("a=1");
    params.put("channel-id", "7");
    params.put("cookie-name-authen", "authen");
    params.put("cookie-key-authen", KEY);
    params.put("cookie-bitmask-authen", "2");
    params.put("cookie-name-author", "author");
    params.put("cookie-key-author", KEY);
    params.put("cookie-bitmask-author", "2");
    params.put("container-url-suffix", ".cnt.xml");
    params.put("event-status-check-enabled", "y");
    params.put("event-status-check-url-suffix", ".evs.xml");
    params.put("authorizator-url", "http://aa.test/author");
    params.put("authenticator-url", "http://aa.test/authen");
    params.put("exception-page", "/exception.html");
    service(".cnt.xml", "<Container><containerId>1111</containerId></Container>");
    service(".evs.xml", "<cartellone><status>2</status></cartellone>");
  }

  /**
   * Writes xml to page.html plus the suffix, for example page.html.cnt.xml, so the page URL plus
   * the configured suffix names this file. Files.write truncates an existing file, which lets a
   * test replace the setUp defaults.
   */
  private void service(String suffix, String xml) throws Exception {
    Files.write(new File(dir.getRoot(), "page.html" + suffix).toPath(), xml.getBytes("UTF-8"));
  }

  /**
   * A fresh config mock is made on every call. Any name missing from params answers null, and that
   * is how a removed setting reaches the filter.
   */
  private void run(Filter filter) throws Exception {
    FilterConfig cfg = mock(FilterConfig.class);
    when(cfg.getInitParameter(anyString())).thenAnswer(i -> params.get(i.getArgument(0)));
    filter.init(cfg);
    filter.doFilter(req, res, chain);
  }

  private void cookies(long cnt) {
    CookieBeanAuthenUser authen = new CookieBeanAuthenUser();
    authen.setApc(12345L);
    authen.setRip("10.0.0.1");
    authen.setRes(true);
    authen.setAlc(true);
    authen.setUtp(2);
    authen.setTtl(-1L);
    CookieBeanAuthor author = new CookieBeanAuthor();
    author.setApc(12345L);
    author.setRip("10.0.0.1");
    author.setTtl(-1L);
    author.addItem(new CookieBeanAuthorItem(cnt, true, -1L));
    when(req.getCookies()).thenReturn(new Cookie[] {
        new Cookie("authen", XmlCookie.getInstance().getCookieValue(authen, KEY, 2)),
        new Cookie("author", XmlCookie.getInstance().getCookieValue(author, KEY, 2)) });
  }

  /**
   * The author item 1111 equals the container id in the .cnt.xml file, so the request goes on down
   * the chain with the attributes shown and no redirect.
   */
  @Test
  public void licensedContainerGoesThroughWithAttributes() throws Exception {
    cookies(1111L);
    run(new SandboxFilter());
    verify(chain).doFilter(req, res);
    verify(req).setAttribute("aa.sandbox.attribute.apc", 12345L);
    verify(req).setAttribute("aa.sandbox.attribute.isAlice", true);
    verify(req).setAttribute("aa.sandbox.attribute.isMasterAccount", false);
    verify(res, never()).sendRedirect(anyString());
  }

  /**
   * Item 2222 does not match container 1111. The redirect to authorizator-url carries rchid 7 from
   * channel-id, cntid 1111 from the container file, the URL-encoded page plus "?a=1" as
   * finalurlok, and cartellone 3 from the rewritten status file.
   */
  @Test
  public void unlicensedContainerGoesToAuthorizator() throws Exception {
    cookies(2222L);
    service(".evs.xml", "<cartellone><status>3</status></cartellone>");
    run(new SandboxFilter());
    verify(chain, never()).doFilter(req, res);
    verify(res).sendRedirect("http://aa.test/author?rchid=7&cntid=1111&finalurlok="
        + URLEncoder.encode(page + "?a=1", "UTF-8") + "&cartellone=3");
  }

  /**
   * The same authen value is sent under both cookie names, with no apc set. Only a redirect to
   * exception-page is expected, and the chain is never called.
   */
  @Test
  public void anyOtherFailureGoesToTheExceptionPage() throws Exception {
    CookieBeanAuthenUser authen = new CookieBeanAuthenUser();
    authen.setRip("10.0.0.1");
    authen.setRes(true);
    authen.setTtl(-1L);
    String value = XmlCookie.getInstance().getCookieValue(authen, KEY, 2);
    when(req.getCookies()).thenReturn(new Cookie[] { new Cookie("authen", value), new Cookie("author", value) });
    run(new SandboxFilter());
    verify(res).sendRedirect("/exception.html");
    verify(chain, never()).doFilter(req, res);
  }

  /**
   * The three runs share one response mock, so each verify counts redirects across all of them.
   * The container file stays deleted in the second and third runs, yet the pages expected there
   * are 03 and then 02. Once channel-id is removed, the URL carries no rchid.
   */
  @Test
  public void badSettingsSendTheirErrorPages() throws Exception {
    cookies(1111L);
    new File(dir.getRoot(), "page.html.cnt.xml").delete();
    run(new SandboxFilter());
    verify(res).sendRedirect("/sandbox/errors/error_01.html?rchid=7");

    params.remove("cookie-key-author");
    run(new SandboxFilter());
    verify(res).sendRedirect("/sandbox/errors/error_03.html?rchid=7");

    params.remove("channel-id");
    run(new SandboxFilter());
    verify(res).sendRedirect("/sandbox/errors/error_02.html");
    verify(chain, never()).doFilter(req, res);
  }

  /**
   * Sets the Path attribute of the SandboxErrors singleton through the MBean server. The finally
   * block undoes this with setPath(null), because the singleton outlives this test and
   * badSettingsSendTheirErrorPages expects /sandbox/errors/.
   */
  @Test
  public void errorPagesMoveWithTheirJmxPath() throws Exception {
    SandboxErrors errors = SandboxErrors.getInstance();
    MBeanUtils jmx = MBeanUtils.getInstance();
    jmx.getMBeanServer().setAttribute(jmx.getObjectName(errors), new Attribute("Path", "/other/"));
    try {
      errors.goError_01(res, "7");
      verify(res).sendRedirect("/other/error_01.html?rchid=7");
    } finally {
      errors.setPath(null);
    }
  }

  /**
   * Only the https scheme is rewritten. The file: URL comes back unchanged.
   */
  @Test
  public void httpsServicesAreReadOverHttp() {
    assertEquals("http://cms.test/p.html.cnt.xml", XmlUtils.changeUrlProtocol("https://cms.test/p.html.cnt.xml"));
    assertEquals("file:/p.html.cnt.xml", XmlUtils.changeUrlProtocol("file:/p.html.cnt.xml"));
  }

  /**
   * Sends only an authen cookie, made by XmlCookieSunrise with HEX_KEY. spc and sessionId come
   * back as the attributes spc and spc.token.
   */
  @Test
  public void sunriseCookieGoesThrough() throws Exception {
    CookieBeanAuthenSnrs snrs = new CookieBeanAuthenSnrs();
    snrs.setSpc("SR123");
    snrs.setRip("10.0.0.1");
    snrs.setSessionId("session-1");
    when(req.getCookies()).thenReturn(new Cookie[] {
        new Cookie("authen", XmlCookieSunrise.getInstance().getCookieValue(snrs, HEX_KEY, 2)) });
    params.put("cookie-key-authen", HEX_KEY);
    run(new SunriseSandboxFilter());
    verify(chain).doFilter(req, res);
    verify(req).setAttribute("aa.sandbox.attribute.spc", "SR123");
    verify(req).setAttribute("aa.sandbox.attribute.spc.token", "session-1");
  }

  /**
   * getCookies is not stubbed here. The authenticator redirect holds rchid, the encoded page as
   * finalurlok, and failed-page, URL-encoded, as finalurlko.
   */
  @Test
  public void noSunriseCookieGoesToAuthenticator() throws Exception {
    params.put("failed-page", "http://portal.test/ko.html");
    run(new SunriseSandboxFilter());
    verify(chain, never()).doFilter(req, res);
    assertEquals("http://aa.test/authen?rchid=7&finalurlok="
        + URLEncoder.encode(page + "?a=1", "UTF-8")
        + "&finalurlko=http%3A%2F%2Fportal.test%2Fko.html", redirect());
  }

  /**
   * verify fails unless sendRedirect was called exactly once, and the captor then holds that one
   * URL.
   */
  private String redirect() throws Exception {
    ArgumentCaptor<String> url = ArgumentCaptor.forClass(String.class);
    verify(res).sendRedirect(url.capture());
    return url.getValue();
  }
}
