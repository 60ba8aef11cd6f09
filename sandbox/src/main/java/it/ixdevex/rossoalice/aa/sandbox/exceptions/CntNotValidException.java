package it.ixdevex.rossoalice.aa.sandbox.exceptions;

/**
 * The container id of the requested page is not valid.
 */
public class CntNotValidException extends Exception {

  private static final long serialVersionUID = 1L;

  public CntNotValidException(String _msg) {
    super(_msg);
  }
}
