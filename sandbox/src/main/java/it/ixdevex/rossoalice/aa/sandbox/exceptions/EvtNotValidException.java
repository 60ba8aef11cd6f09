package it.ixdevex.rossoalice.aa.sandbox.exceptions;

/**
 * The event status of the requested page is not valid.
 */
public class EvtNotValidException extends Exception {

  private static final long serialVersionUID = 1L;

  public EvtNotValidException(String _msg) {
    super(_msg);
  }
}
