package it.ixdevex.rossoalice.aa.sandbox.utils;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers for the documents of the portal's content services.
 */
public final class XmlUtils {

  private static final Logger log = Logger.getLogger("aa.sandbox.utils");

  /**
   * Turns an https URL into http, since the content services are read over plain HTTP; any other
   * URL is returned unchanged.
   */
  public static String changeUrlProtocol(String _url) {
    String res = _url;
    if (_url != null && _url.regionMatches(true, 0, "https:", 0, "https:".length())) {
      res = "http:" + _url.substring("https:".length());
    }
    return res;
  }

  /**
   * Returns the number held by the first element named _element of the document _xml, or 0 when
   * the document is not well formed, lacks the element or holds no number there.
   */
  static long getNumber(String _xml, String _element) {
    long res = 0L;
    try {
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(_xml))).getElementsByTagName(_element);
      if (nodes.getLength() > 0) {
        res = Long.parseLong(nodes.item(0).getTextContent().trim());
      }
    } catch (Exception e) {
      if (log.isLoggable(Level.WARNING)) {
        log.warning(String.format("no %s in '%s': %s", _element, _xml, e));
      }
    }
    return res;
  }

  private XmlUtils() {
  }
}
