package it.ixdevex.rossoalice.aa.sandbox.utils;

/**
 * Reads the container id from &lt;Container&gt;&lt;containerId&gt;N&lt;/containerId&gt;&lt;/Container&gt;.
 */
public final class XmlUtilsContainerID {

  private static final XmlUtilsContainerID singleton = new XmlUtilsContainerID();

  public static XmlUtilsContainerID getInstance() {
    return singleton;
  }

  private XmlUtilsContainerID() {
  }

  /**
   * @return the container id, or 0 for any bad input
   */
  public long getContainerID(String _xml) {
    return XmlUtils.getNumber(_xml, "containerId");
  }
}
