/*
 * Checks that a request carries valid authentication and authorization cookies for the content it
 * addresses before passing it on. filter first validates the channel id and every cookie name, key
 * and bitmask from the init parameters. It then resolves a container id, and optionally an event
 * status, by calling services at the request URL plus a configured suffix. Both cookies are
 * decoded and matched, and the author cookie's item for that container must pass the license check
 * before attributes are set and the chain continues. Otherwise doAuthorize redirects to the
 * authorizator, while configuration or lookup errors go to SandboxErrors pages.
 */
package it.ixdevex.rossoalice.aa.sandbox;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuth;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;
import it.ixdevex.rossoalice.aa.cookies.utils.CookieBeanUtils;
import it.ixdevex.rossoalice.aa.sandbox.errors.SandboxErrors;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.CntNotValidException;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.CookieException;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.EvtNotValidException;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.RchNotValidException;
import it.ixdevex.rossoalice.aa.sandbox.utils.CntUtils;
import it.ixdevex.rossoalice.aa.sandbox.utils.EvsUtils;
import it.ixdevex.rossoalice.aa.sandbox.utils.XmlUtils;
import it.ixdevex.rossoalice.aa.tracking.web.TrackingUtils;
import it.ixdevex.rossoalice.aa.types.EventStatus;
import it.ixdevex.rossoalice.aa.types.user.UserTypeAlice;
import it.ixdevex.rossoalice.commons.cookies.CookiesUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SandboxFilter extends BaseSandboxFilter {


  public SandboxFilter() {

  }
  /**
   * Builds the authorizator redirect, sends it, and returns the same URL, which filter ignores.
   * Example: channel R, container 42 and a request to /p?a=1 give the authorizator-url value, then
   * ?rchid=R&cntid=42&finalurlok= followed by the encoded /p?a=1. _rch and _cnt are appended
   * without encoding.
   */
  protected String doAuthorize(HttpServletRequest _req, HttpServletResponse _res, 
                               String _rch, long _cnt, boolean _evsOFF, int _event) throws IOException {
    
    StringBuilder url = new StringBuilder(256);
    url.append(getAuthorizatorUrl());
    url.append("?rchid=");
    url.append(_rch);
    url.append("&cntid=");
    url.append(_cnt);
    url.append("&finalurlok=");
    StringBuilder urlok = new StringBuilder(128);
    // The finalurlok value is rebuilt from the request URL plus its query string, if one is
    // present.
    urlok.append(_req.getRequestURL());
    if (_req.getQueryString() != null && _req.getQueryString().length() > 0) {
      urlok.append('?');
      urlok.append(_req.getQueryString());
    }
    try {
      // Encoding turns ':', '/', '?', '=' and '&' into %3A, %2F, %3F, %3D and %26, so the inner
      // query stays inside the finalurlok value. UTF-8 is always supported by the Java platform,
      // so the catch only logs.
      url.append(URLEncoder.encode(urlok.toString(),"UTF-8"));
    } catch (UnsupportedEncodingException e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.log(Level.SEVERE, e.toString(), e);
      }
    }
    try {
      // A finalurlko request parameter takes precedence over the failed-page init parameter; if
      // neither is set, finalurlko is left out.
      if (_req.getParameter("finalurlko") != null && _req.getParameter("finalurlko").length() > 0) {
        url.append("&finalurlko=");
        url.append(URLEncoder.encode(_req.getParameter("finalurlko"),"UTF-8"));
      } else if (getUko() != null && getUko().length() > 0) {
        url.append("&finalurlko=");
        url.append(URLEncoder.encode(getUko(),"UTF-8"));
      }
    } catch (UnsupportedEncodingException e) {
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, e.toString(), e);
        }
    }
    
    // cartellone is added only when the check is enabled, which is also the only case in which
    // filter computed _event from the event service.
    if (isEventStatusCheckEnabled()) {
      url.append("&cartellone=");
      // Example: with the event off and _event 5 this appends cartellone=5. In every other case it
      // appends cartellone=2 (OPEN).
      url.append(_evsOFF?_event:EventStatus.OPEN);
    }
    if (log.isLoggable(Level.INFO)) {
      log.info(String.format("[%s] aa-sandbox: http302 to aa: '%s'", getUsrTrk(_req), url));
    }
    // sendRedirect commits the response, so nothing more may be written to it after this call.
    _res.sendRedirect(url.toString());
    return url.toString();
  }

  @Override
  protected void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch) 
      throws IOException, ServletException {
    
    String trk = getUsrTrk(_req);
    String rch = getChannelID();
    String rip = _req.getRemoteAddr();
    
    if (log.isLoggable(Level.INFO)) {
      log.info(String.format("[%s] aa-sandbox: ipa '%s'", trk, rip));
      log.info(String.format("[%s] aa-sandbox: chi '%s'", trk, rch));
    }
    try {
      
      // The configuration checks stop at the first failure. An empty channel id leads to
      // goError_02, and any empty cookie name or key, or a negative bitmask, leads to goError_03.
      if (rch == null || rch.length() == 0) {
        throw new RchNotValidException("rch not valid");
      }
      String authenName = getCookieAuthenName();
      if (authenName == null || authenName.length() == 0) {
        throw new CookieException("cookie authen name not valid");
      }
      String authorName = getCookieAuthorName();
      if (authorName == null || authorName.length() == 0) {
        throw new CookieException("cookie author name not valid");
      }
      String authenKey = getCookieAuthenKey();
      if (authenKey == null || authenKey.length() == 0) {
        throw new CookieException("cookie authen key not valid");
      }
      String authorKey = getCookieAuthorKey();
      if (authorKey == null || authorKey.length() == 0) {
        throw new CookieException("cookie author key not valid");  
      }
      int authenBMask = getCookieAuthenBitMask();
      if (authenBMask < 0) {
        throw new CookieException("cookie authen bitmask not valid");  
      }
      int authorBMask = getCookieAuthorBitMask();
      if (authorBMask < 0) {
        throw new CookieException("cookie author bitmask not valid");  
      }
      // getCntID returns 0 when the container lookup fails and throws when its URL is empty; both
      // cases end at goError_01.
      long cnt = getCntID(_req);
      if (cnt == 0L) {
        throw new CntNotValidException("cnt not valid");
      }
      if (log.isLoggable(Level.INFO)) {
        log.info(String.format("[%s] aa-sandbox: cnt '%d'", trk, cnt));
      }
      boolean evcEnabled = isEventStatusCheckEnabled();
      // With the check disabled, evs stays 0, eventIsOff stays false and no event service is
      // called. With it enabled, eventIsOff is true when evs is in EventStatus.EVENT_OFF, and an
      // empty status URL throws EvtNotValidException, which also goes to goError_01.
      int evs = evcEnabled?getEvsID(_req):0;
      boolean eventIsOff = evcEnabled?EventStatus.EVENT_OFF.contains(evs):false;
      if (evcEnabled && log.isLoggable(Level.INFO)) {
        log.info(String.format("[%s] aa-sandbox: evs '%d' - '%s'", trk, evs, (eventIsOff?"off":"on")));
      }
      
      Cookie authorCookie = CookiesUtils.searchCookie(_req, authorName);
      Cookie authenCookie = CookiesUtils.searchCookie(_req, authenName);

      // Both cookies must be present; if either is missing, nothing is decoded, the final branch
      // logs which one was absent, and the request is redirected.
      if (authorCookie != null && authenCookie != null) {
        // Each cookie is decoded with its own key and bitmask from the init parameters.
        CookieBean authenBean = XmlCookie.getInstance().getCookieBean(authenCookie, authenKey, authenBMask);
        CookieBean authorBean = XmlCookie.getInstance().getCookieBean(authorCookie, authorKey, authorBMask);
        if (log.isLoggable(Level.INFO)) {
          log.info(String.format("[%s] aa-sandbox: ckb authen '%s'", trk, authenBean));
          log.info(String.format("[%s] aa-sandbox: ckb author '%s'", trk, authorBean));
        }
          // Only when isOkAndMatch accepts both beans is the author bean searched for the item
          // with this container id.
          if (CookieBeanUtils.isOkAndMatch(authenBean, authorBean)) {
            CookieBeanAuthorItem item = ((CookieBeanAuthor)authorBean).searchItem(cnt);
            // The item is checked together with eventIsOff. Only when it passes are the authen
            // cookie's values copied into request attributes and the request sent down the chain.
            if (CookieBeanUtils.isOkAndIsValidLicense(item, eventIsOff)) {
              if (log.isLoggable(Level.INFO)) {
                log.info(String.format("[%s] aa-sandbox: authorized Y", trk));
              }
              setAttributes(_req, (CookieBeanAuth)authenBean);
              _fch.doFilter(_req, _res);
            } else {
              // This test only picks the log message: an item that is not ok is logged as cnt not
              // authorized, otherwise as drm not authorized. Both cases redirect the same way.
              if (!CookieBeanUtils.isOk(item)) {
                if (log.isLoggable(Level.INFO)) {
                  log.info(String.format("[%s] aa-sandbox: authorized N [cnt not authorized]", trk));
                }
              } else {
                if (log.isLoggable(Level.INFO)) {
                  log.info(String.format("[%s] aa-sandbox: authorized N [drm not authorized]", trk));
                }
              }
              doAuthorize(_req, _res, rch, cnt, eventIsOff, evs);
            }
          } else {
            // Each failed condition is logged on its own line, so one request can log several
            // reasons; the redirect below happens at any log level.
            if (log.isLoggable(Level.INFO)) {
              if (!CookieBeanUtils.isOk(authenBean)) {
                log.info(String.format("[%s] aa-sandbox: authorized N [cookie authen n.v.]", trk));
              }
              if (!CookieBeanUtils.isOk(authorBean)) {
                log.info(String.format("[%s] aa-sandbox: authorized N [cookie author n.v.]", trk));
              }
              if(!CookieBeanUtils.match(((CookieBeanAuth)authenBean),((CookieBeanAuth)authorBean))){
                log.info(String.format("[%s] aa-sandbox: authorized N [cookie match failed]", trk));
              }
            }
            doAuthorize(_req, _res, rch, cnt, eventIsOff, evs);
          }
      } else {
        if (log.isLoggable(Level.INFO)) {
          if (authenCookie == null) {
            log.info(String.format("[%s] aa-sandbox: authorized N [cookie authen n.a.]", trk));
          }
          if (authorCookie == null) {
            log.info(String.format("[%s] aa-sandbox: authorized N [cookie author n.a.]", trk));
          }
        }
          doAuthorize(_req, _res, rch, cnt, eventIsOff, evs);
      }

    } catch (CntNotValidException e) {
      SandboxErrors.getInstance().goError_01(_res,rch);
    } catch (EvtNotValidException e) {
      SandboxErrors.getInstance().goError_01(_res,rch);
    } catch (RchNotValidException e) {
      SandboxErrors.getInstance().goError_02(_res,rch);
    } catch (CookieException e) {
      SandboxErrors.getInstance().goError_03(_res, rch);
    }

  }

  /**
   * Exposes cookie values to downstream code as request attributes. apc is set for any authen
   * bean, while the three flags and isMasterAccount are set only for CookieBeanAuthenUser. A null
   * request or bean sets nothing.
   */
  private void setAttributes(HttpServletRequest _req, CookieBeanAuth _ckb) {
    if (_req != null && _ckb!= null) {
      _req.setAttribute("aa.sandbox.attribute.apc", _ckb.getApc());
      if (_ckb instanceof CookieBeanAuthenUser) {
        _req.setAttribute("aa.sandbox.attribute.isAlice", 
                          ((CookieBeanAuthenUser)_ckb).isAlc());
        _req.setAttribute("aa.sandbox.attribute.isAliceLine", 
                          ((CookieBeanAuthenUser)_ckb).isAll());
        _req.setAttribute("aa.sandbox.attribute.isAliceOnAlice", 
                          ((CookieBeanAuthenUser)_ckb).isAoa());
        // True when utp is ALICE_MASTER (1) or isAlc() is false. Example: utp 2 with isAlc false
        // gives true; utp 2 with isAlc true gives false.
        _req.setAttribute("aa.sandbox.attribute.isMasterAccount", 
                          ((CookieBeanAuthenUser)_ckb).getUtp() == UserTypeAlice.ALICE_MASTER 
                          || !((CookieBeanAuthenUser)_ckb).isAlc());
      }
    }
  }
  
  
  /**
  * Returns the Authorizator Protocol, Host and Port placed on Web.xml file. 
  * @return a String containing the name of the Protocol, Host, Port for the AA-Authorizator.
  */
  
  public String getAuthorizatorUrl() {
    
    return getFcg().getInitParameter("authorizator-url");
  }

  /**
   * Passes the service URL from getUrlCnt to CntUtils. A failing lookup is logged and yields 0,
   * which filter treats as invalid; only an empty URL throws here.
   */
  protected long getCntID(HttpServletRequest _req) throws CntNotValidException {

    long res = 0L;

    if (_req == null) {
      throw new IllegalArgumentException("broken preconditions: null HttpServletRequest");
    }

    String url = getUrlCnt(_req);

    if (url != null && url.length() != 0) {
      try {
        res = CntUtils.getInstance().getContainerID(url);
      } catch (Exception e) {
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, e.toString(), e);
         }
      }
    } else {
      throw new CntNotValidException("container url is null or empty");
    }

    return res;

  }
  /**
  * Returns the authorizator cookie bit mask written on the web.xml file.
  */
  
  public int getCookieAuthorBitMask() {

    // As with the authen bitmask, a missing or non-numeric cookie-bitmask-author leaves -1, which
    // filter rejects.
    int res = -1;

    try {
      res =
          Integer.parseInt(getFcg().getInitParameter("cookie-bitmask-author"));
    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.log(Level.SEVERE, String.format("error on parsing init param %s", "cookie-bitmask-author"), e);
      }

    }

    return res;
  }
  /**
  * Returns the key used in combination with the authorizator cookie bit mask to decipher 
  * the cookie itself written on the web.xml file.
  */
  
  public String getCookieAuthorKey() {

    return getFcg().getInitParameter("cookie-key-author");

  }


  /**
  * Fetches the authorizator cookie name written on the web.xml file. 
  */
  public String getCookieAuthorName() {
    return getFcg().getInitParameter("cookie-name-author");
  }

  /**
   * Same shape as getCntID: a failure in EvsUtils is logged and yields 0, and only an empty URL
   * throws.
   */
  protected int getEvsID(HttpServletRequest _req) throws EvtNotValidException {

    int res = 0;

    if (_req == null) {
      throw new IllegalArgumentException("broken preconditions: null HttpServletRequest");
    }

    String url = getUrlEvs(_req);

    if (url != null && url.length() != 0) {
      try {
        res = EvsUtils.getInstance().getEventStatusID(url);
      } catch (Exception e) {
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, e.toString(), e);
        }
      }
    } else {
      throw new EvtNotValidException("evtstatus url is null or empty");
    }

    return res;

  }

  /**
  * Returns if check is active
  */
  public String getEvtStatusCheck() {
    return getFcg().getInitParameter("event-status-check-enabled");

  }


  /**
   * Appends container-url-suffix to the request URL and passes the result to
   * XmlUtils.changeUrlProtocol. A missing suffix appends the text null, as StringBuffer.append
   * does for a null String, so the string passed on is never empty.
   */
  private String getUrlCnt(HttpServletRequest _req) {

    String res = null;
    String url = _req.getRequestURL().append(getUrlSuffixContainer()).toString();
    if (url != null) {
      res = XmlUtils.changeUrlProtocol(url);
    }
    return res;
  }


  /**
   * Built the same way as getUrlCnt, using event-status-check-url-suffix.
   */
  private String getUrlEvs(HttpServletRequest _req) {

    String res = null;
    String url = _req.getRequestURL().append(getUrlSuffixEvtStatus()).toString();
    if (url != null) {
      res = XmlUtils.changeUrlProtocol(url);
    }
    return res;
  }


  /**
  * Returns the suffix of the service that returns the container id that is the resource 
  * requested by the user. 
  */
  public String getUrlSuffixContainer() {
    return getFcg().getInitParameter("container-url-suffix");
  }

  /**
  * Returns the suffix of the service that check if the resource requested by the 
  * user is ON the air or not. 
  */
  public String getUrlSuffixEvtStatus() {
    return getFcg().getInitParameter("event-status-check-url-suffix");
  }

  /**
  * Fetches the user tracking helper returning a String containing the userTracking identifier. 
  * @param _req the incoming request
  * @return the usrTrk identifier.
  */
  protected String getUsrTrk(ServletRequest _req) {
    // Used in this class only as the prefix of log lines.
    return TrackingUtils.getUserTrackingValue(_req);
  }

  public boolean isEventStatusCheckEnabled() {

    // The comparison is case-sensitive: only y enables the check, while Y, yes or a missing
    // parameter leave it disabled.
    return "y".equals(getEvtStatusCheck());

  }

}
