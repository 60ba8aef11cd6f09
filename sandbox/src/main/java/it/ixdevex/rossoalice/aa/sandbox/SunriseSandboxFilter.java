/*
 * Admits a request when it carries a valid authentication cookie, with no container or event
 * checks. filter validates the channel id and the authen cookie name, key and bitmask from the
 * init parameters. It then hex-decodes the key and decodes the cookie with XmlCookieSunrise. A
 * valid bean puts its spc values on the request and continues the chain, while a missing or
 * invalid cookie leads to the authenticator redirect built by doAuthenticate.
 */
package it.ixdevex.rossoalice.aa.sandbox;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;
import it.ixdevex.rossoalice.aa.cookies.utils.CookieAuthUtils;
import it.ixdevex.rossoalice.aa.cookies.utils.CookieBeanUtils;
import it.ixdevex.rossoalice.aa.sandbox.errors.SandboxErrors;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.CookieException;
import it.ixdevex.rossoalice.aa.sandbox.exceptions.RchNotValidException;
import it.ixdevex.rossoalice.commons.cookies.CookiesUtils;
import it.ixdevex.rossoalice.commons.utils.HexUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SunriseSandboxFilter extends BaseSandboxFilter {

    /**
     * A separate field with the same logger name as the inherited one; Logger.getLogger returns
     * the same logger for the same name, so output goes to the same place.
     */
    private static final Logger log = Logger.getLogger("aa.sandbox.filter");

    protected void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch) 
        throws IOException, ServletException {
        
        String rch = getChannelID();
        String rip = _req.getRemoteAddr();
        
        if (log.isLoggable(Level.INFO)) {
          log.info(String.format("aa-sandbox: ipa '%s'", rip));
          log.info(String.format("aa-sandbox: chi '%s'", rch));
        }
        try {
          // An empty channel id leads to goError_02, and an empty cookie name or key or a negative
          // bitmask leads to goError_03. Other exceptions go up to BaseSandboxFilter.doFilter.
          if (rch == null || rch.length() == 0) {
            throw new RchNotValidException("rch not valid");
          }
          String authenName = getCookieAuthenName();
          if (authenName == null || authenName.length() == 0) {
            throw new CookieException("cookie authen name not valid");
          }
          String authenKey = getCookieAuthenKey();
          if (authenKey == null || authenKey.length() == 0) {
            throw new CookieException("cookie authen key not valid");
          }
          int authenBMask = getCookieAuthenBitMask();
          if (authenBMask < 0) {
            throw new CookieException("cookie authen bitmask not valid");  
          }
  
          Cookie ckSnr = CookiesUtils.searchCookie(_req, authenName);
  
          // isValidCookieObj decides whether decoding is tried at all. On rejection, the
          // not-available line is logged only when the cookie is null, and the request is
          // redirected either way.
          if (CookieAuthUtils.isValidCookieObj(ckSnr)) {
              // The key parameter is read as hex text and converted to bytes before decoding,
              // whereas SandboxFilter passes its key string directly.
              byte[] ckey = HexUtils.convertHexString(authenKey);
              CookieBean ckbSnr = XmlCookieSunrise.getInstance().getCookieBean(ckSnr, ckey, authenBMask);
              if (log.isLoggable(Level.INFO)) {
                  log.info(String.format("aa-sandbox: ckb authen '%s'", ckbSnr));
              }
              // Only a bean that passes isOk reaches the chain, and its attributes are set before
              // the chain is called.
              if (CookieBeanUtils.isOk(ckbSnr)) {
                setAttributes(_req, (CookieBeanAuthenSnrs)ckbSnr);
                _fch.doFilter(_req, _res);
              } else {
                if (log.isLoggable(Level.INFO) && !CookieBeanUtils.isOk(ckbSnr)) {
                  log.info(String.format("aa-sandbox: authorized N [cookie authen n.v.]"));
                }
                doAuthenticate(_req, _res, rch);
              }
          } else {
              if (log.isLoggable(Level.INFO) && ckSnr == null) {
                  log.info(String.format("aa-sandbox: authorized N [cookie authen n.a.]"));
              }
              doAuthenticate(_req, _res, rch);
          }
        } catch (RchNotValidException e) {
            SandboxErrors.getInstance().goError_02(_res,rch);
        } catch (CookieException e) {
            SandboxErrors.getInstance().goError_03(_res, rch);
        }
    }


    /**
     * Sets spc, the session id as spc.token, and spc.isauthen to true; a null request or bean sets
     * nothing.
     */
    private void setAttributes(HttpServletRequest _req, CookieBeanAuthenSnrs _ckb) {
        if (_req != null && _ckb!= null) {
          _req.setAttribute("aa.sandbox.attribute.spc", _ckb.getSpc());
          _req.setAttribute("aa.sandbox.attribute.spc.token", _ckb.getSessionId());
          _req.setAttribute("aa.sandbox.attribute.spc.isauthen", true);
        }
    }
    /**
    * Returns the Authenticator Protocol, Host and Port placed on Web.xml file. 
    * @return a String containing the name of the Protocol, Host, Port for the AA-Authentication.
    */
    public String getAuthenticatorUrl() {
      
      return getFcg().getInitParameter("authenticator-url");
    }
    

    /**
     * Builds and sends the redirect the same way as SandboxFilter.doAuthorize, but to
     * authenticator-url and without cntid or cartellone. Example: channel R and a request to
     * /p?a=1 give the authenticator-url value, then ?rchid=R&finalurlok= followed by the encoded
     * /p?a=1.
     */
    private String doAuthenticate(HttpServletRequest _req, HttpServletResponse _res, 
                                  String _rch) throws IOException {
      
      StringBuilder url = new StringBuilder(256);
      url.append(getAuthenticatorUrl());
      url.append("?rchid=");
      url.append(_rch);
      url.append("&finalurlok=");
      StringBuilder urlok = new StringBuilder(128);
      urlok.append(_req.getRequestURL());
      if (_req.getQueryString() != null && _req.getQueryString().length() > 0) {
        urlok.append('?');
        urlok.append(_req.getQueryString());
      }
      try {
        url.append(URLEncoder.encode(urlok.toString(),"UTF-8"));
      } catch (UnsupportedEncodingException e) {
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, e.toString(), e);
        }
      }
      try {
        // A finalurlko request parameter takes precedence over the failed-page init parameter;
        // with neither, finalurlko is omitted.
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
      
      if (log.isLoggable(Level.INFO)) {
        log.info(String.format("aa-sandbox: http302 to aa: '%s'", url));
      }
      // The response is committed after this call, and filter returns without writing anything
      // else.
      _res.sendRedirect(url.toString());
      return url.toString();
    }    
}
