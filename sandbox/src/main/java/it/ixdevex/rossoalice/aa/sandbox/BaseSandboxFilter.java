/*
 * Provides the shared servlet filter shell for the sandbox filters. The container calls init,
 * which stores the FilterConfig, and every setting the filters read later comes from its init
 * parameters through the getters here. doFilter logs start and end banners around the abstract
 * filter method. Any exception that method throws becomes a redirect to the exception-page
 * parameter.
 */
package it.ixdevex.rossoalice.aa.sandbox;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseSandboxFilter implements Filter {

  protected static final Logger log = Logger.getLogger("aa.sandbox.filter");


  /**
   * Set once by init and read by every getter; before init it is null, so any getter would throw
   * NullPointerException.
   */
  private FilterConfig fcg;

  /**
  * Default constructor. 
  */
  public BaseSandboxFilter() {

  }

  /**
  * destroy method of the filter. 
  */
  public void destroy() {
  }

  /**
  * init method of the filter: It is called by the Web container at Filter instantiation time. In
  * its first line configures the FilterConfig object to the local _fcg. 
  * @param _fcg the filter configuration instance.
  */
  public void init(FilterConfig _fcg) {

    setFcg(_fcg);
  }

  public String getExceptionPage() {
    return getFcg().getInitParameter("exception-page");
  }

  protected FilterConfig getFcg() {
    return fcg;
  }

  public String toString() {
    return this.getClass().getSimpleName();
  }

  protected void setFcg(FilterConfig _fcg) {
    this.fcg = _fcg;
  }

  /**
  * Returns the rch of the application
  */
  public String getChannelID() {
    return getFcg().getInitParameter("channel-id");
  }

  public void doFilter(ServletRequest _req, ServletResponse _res, FilterChain _fch) throws ServletException,
      IOException {
    if (log.isLoggable(Level.INFO)) {
      log.info("------------------------");
      log.info("+++ AA-SANDBOX START +++");
      log.info("------------------------");
    }
    try {
      // The casts mean a non-HTTP request throws ClassCastException, which the catch below also
      // handles.
      filter((HttpServletRequest) _req, (HttpServletResponse) _res, _fch);
    } catch (Exception e) {
      // Any exception ends in this redirect instead of reaching the container, including
      // IOException or ServletException from the downstream chain; the end banner still logs
      // afterwards.
      try {
        ((HttpServletResponse) _res).sendRedirect(getExceptionPage());
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, String.format("http302 to exception page %s", getExceptionPage()), e);
        }

      } catch (IOException | RuntimeException e1) {
        // If the redirect fails too, its error is attached to the first one and both are logged
        // together, and nothing is rethrown. For example, sendRedirect throws
        // IllegalStateException once the response is committed.
        e.addSuppressed(e1);
        if (log.isLoggable(Level.SEVERE)) {
          log.log(Level.SEVERE, e.toString(), e);
        }

      }
    }
    if (log.isLoggable(Level.INFO)) {
      log.info("------------------------");
      log.info("+++ AA-SANDBOX  END  +++");
      log.info("------------------------");
    }
  }

  /**
   * Each subclass shown either passes the request down the chain or sends a redirect or error
   * response itself.
   */
  protected abstract void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch)
      throws IOException, ServletException;

  public String getCookieAuthenName() {

    return getFcg().getInitParameter("cookie-name-authen");
  }

  public String getCookieAuthenKey() {

    return getFcg().getInitParameter("cookie-key-authen");
  }

  /**
   * A missing or non-numeric parameter logs an error and yields -1, which the subclasses' "< 0"
   * checks reject.
   */
  public int getCookieAuthenBitMask() {
    int res = -1;
    try {
      res = Integer.parseInt(getFcg().getInitParameter("cookie-bitmask-authen"));
    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.log(Level.SEVERE, String.format("error on parsing init param %s", "cookie-bitmask-authen"), e);
      }

    }
    return res;
  }

  /**
   * Reads the failed-page parameter, which the subclasses use as the finalurlko fallback when the
   * request carries none.
   */
  public String getUko() {
    return getFcg().getInitParameter("failed-page");

  }
}
