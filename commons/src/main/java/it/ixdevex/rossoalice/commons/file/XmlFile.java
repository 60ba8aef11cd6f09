/*
 * Reads everything at a URL string and returns it as a single string with the line terminators
 * dropped. One lazily created instance serves all callers. Null input throws. An unreachable or
 * malformed URL, any read error, and empty content all return null, with errors logged instead of
 * thrown.
 */
package it.ixdevex.rossoalice.commons.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class XmlFile {
	
	private static final Logger log = Logger.getLogger("rossoalice.commons.xmlfile");	
	/**
	 * volatile is what makes the double-checked locking in getInstance work across threads.
	 */
	private static volatile XmlFile singleton;
	
	public static XmlFile getInstance() {
		if (singleton == null) {
			synchronized (XmlFile.class) {
				if (singleton == null) {
					singleton = new XmlFile();
				}
			}
		}
		return singleton;
	}
	
	private XmlFile() {
		super();
	}
	
	/**
	 * Legge il contenuto dell'URL indicato e lo restituisce come unica stringa,
	 * senza i terminatori di riga; null se il contenuto è vuoto o in caso di errore.
	 *  
	 * @param _urlStr
	 * @return
	 */
	public String getXmlFile(String _urlStr) {
		
		String res = null;
		// Only null is rejected up front. A malformed string fails in new URL below, is caught,
		// and gives null.
		if (_urlStr == null) {
			throw new IllegalArgumentException ("broken preconditions: null URL string.");
		}
		  InputStream is = null;
		  BufferedReader rd = null;
		  try {
		    URL url = new URL(_urlStr);
		    is = url.openStream();
		    if (is != null) {
		       // The content is decoded as UTF-8, the XML default, whatever the platform charset.
		       rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		       if (rd != null){
			       String line = null;
			       String tmp = "";
			       while ((line = rd.readLine()) != null) {
			    	   if (log.isLoggable(Level.FINEST)) {
			    		   log.finest(new StringBuilder("xml line: ").append(line).toString());
			    	   }
			    	   // readLine strips terminators, so lines join directly: "<a>" then "</a>"
			    	   // gives "<a></a>".
			    	   tmp += line;
			       }
			       // Content of only empty lines also leaves tmp as "", so the result is null.
			       if (tmp.length()>0)
			    	   res = tmp;
		       } else {
		    	   if (log.isLoggable(Level.WARNING)) {
		    		   log.warning(new StringBuilder("null BufferedReader for ").append(_urlStr).toString());
		    	   }
		       }
		    }
		    else {
		    	if (log.isLoggable(Level.WARNING)) {
		    		log.warning(new StringBuilder("null InputStream for ").append(_urlStr).toString());
		    	}
		    }
		  } catch (Exception e) {
			  if (log.isLoggable(Level.SEVERE)) {
				  log.log(Level.SEVERE, e.toString(), e);
			  }
		  } finally {
		    // Each close has its own try, so a failure closing the stream still lets the reader be
		    // closed.
		    try {
		    	if (is != null)
		    		is.close();
		    } catch (IOException ioe) {
		    	if (log.isLoggable(Level.SEVERE)) {
		    		log.log(Level.SEVERE,"InputStream not correctly closed", ioe);
		    	}
		    }
		    try {
		    	if (rd != null)
		    		rd.close();
		    } catch (IOException ioe) {
		    	if (log.isLoggable(Level.SEVERE)) {
		    		log.log(Level.SEVERE,"reader not correctly closed", ioe);
		    	}
		    }
		}
		return res;
	}
}
