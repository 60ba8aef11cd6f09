package it.ixdevex.rossoalice.aa.sandbox.utils;

/**
 * Reads the event status from &lt;cartellone&gt;&lt;status&gt;N&lt;/status&gt;&lt;/cartellone&gt;.
 */
public final class XmlUtilsEventStatus {

  private static final XmlUtilsEventStatus singleton = new XmlUtilsEventStatus();

  public static XmlUtilsEventStatus getInstance() {
    return singleton;
  }

  private XmlUtilsEventStatus() {
  }

  /**
   * @return the event status, or 0 for any bad input
   */
  public int getEventStatus(String _xml) {
    return (int) XmlUtils.getNumber(_xml, "status");
  }
}
