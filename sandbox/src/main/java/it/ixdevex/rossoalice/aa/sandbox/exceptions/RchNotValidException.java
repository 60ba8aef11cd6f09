package it.ixdevex.rossoalice.aa.sandbox.exceptions;

/**
 * The channel id of the filter is not valid.
 */
public class RchNotValidException extends Exception {

  private static final long serialVersionUID = 1L;

  public RchNotValidException(String _msg) {
    super(_msg);
  }
}
