package it.ixdevex.rossoalice.aa.sandbox.errors;

import it.ixdevex.rossoalice.aa.constants.Parameters;
import it.ixdevex.rossoalice.commons.errors.Pages;
import it.ixdevex.rossoalice.commons.web.WebParametersUtils;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * The sandbox error pages: 01 for a bad container or event URL, 02 for a bad channel, 03 for a bad
 * cookie setting. Each is a 302 to <host><path>error_NN.html?rchid=<channel id>; host and path can
 * be changed through JMX.
 */
public final class SandboxErrors extends Pages {

  private static final Logger log = Logger.getLogger("aa.sandbox.errors");

  private static final SandboxErrors singleton = new SandboxErrors();

  public static SandboxErrors getInstance() {
    return singleton;
  }

  private SandboxErrors() {
    super();
  }

  /**
   * The pages are on the host that served the request.
   */
  @Override
  public String getDefaultPagesHost() {
    return "";
  }

  @Override
  public String getDefaultPagesPath() {
    return "/sandbox/errors/";
  }

  public void goError_01(HttpServletResponse _res, String _rch) throws IOException {
    goError(_res, "01", _rch);
  }

  public void goError_02(HttpServletResponse _res, String _rch) throws IOException {
    goError(_res, "02", _rch);
  }

  public void goError_03(HttpServletResponse _res, String _rch) throws IOException {
    goError(_res, "03", _rch);
  }

  private void goError(HttpServletResponse _res, String _code, String _rch) throws IOException {
    StringBuilder url = new StringBuilder(getPagePath()).append("error_").append(_code).append(".html");
    WebParametersUtils.append(Parameters.REFCHNID_PRM, _rch, url, true);
    if (log.isLoggable(Level.INFO)) {
      log.info(String.format("aa-sandbox: http302 to error page '%s'", url));
    }
    _res.sendRedirect(url.toString());
  }
}
