package it.ixdevex.rossoalice.aa.sandbox.utils;

import it.ixdevex.rossoalice.commons.file.XmlFile;

/**
 * Reads the container id from the container service at a URL.
 */
public final class CntUtils {

  private static final CntUtils singleton = new CntUtils();

  public static CntUtils getInstance() {
    return singleton;
  }

  private CntUtils() {
  }

  /**
   * @return the container id, or 0 when nothing could be read
   */
  public long getContainerID(String _url) {
    String xml = XmlFile.getInstance().getXmlFile(_url);
    return (xml != null) ? XmlUtilsContainerID.getInstance().getContainerID(xml) : 0L;
  }
}
