package it.ixdevex.rossoalice.aa.sandbox.exceptions;

/**
 * A cookie setting of the filter is not valid.
 */
public class CookieException extends Exception {

  private static final long serialVersionUID = 1L;

  public CookieException(String _msg) {
    super(_msg);
  }
}
