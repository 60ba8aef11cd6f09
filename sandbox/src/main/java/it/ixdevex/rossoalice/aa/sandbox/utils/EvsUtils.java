package it.ixdevex.rossoalice.aa.sandbox.utils;

import it.ixdevex.rossoalice.commons.file.XmlFile;

/**
 * Reads the event status from the event status service at a URL.
 */
public final class EvsUtils {

  private static final EvsUtils singleton = new EvsUtils();

  public static EvsUtils getInstance() {
    return singleton;
  }

  private EvsUtils() {
  }

  /**
   * @return the event status, or 0 when nothing could be read
   */
  public int getEventStatusID(String _url) {
    String xml = XmlFile.getInstance().getXmlFile(_url);
    return (xml != null) ? XmlUtilsEventStatus.getInstance().getEventStatus(xml) : 0;
  }
}
