package it.ixdevex.rossoalice.commons.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Classe di utilità generica per la manipolazione dei parametri
 * 
 */
public final class WebParametersUtils {

	private WebParametersUtils() {
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro intero in input.
	 * 
	 * @param firstValue 
	 * @param keyValue
	 * @param paramValue
	 * @param sbValue
	 * @return boolean
	 */
	static public boolean append(boolean firstValue, String keyValue, int paramValue,
			StringBuilder sbValue) {
		// Numbers are appended without encoding, since their text needs no URL escaping.
		return append(firstValue, keyValue, String.valueOf(paramValue), sbValue, false);
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro intero in input.
	 * 
	 * @param keyValue
	 * @param paramValue 
	 * @param sbValue
	 * 
	 */
	static public void append(String keyValue, int paramValue, StringBuilder sbValue) {
		append(keyValue, String.valueOf(paramValue), sbValue, false);
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro long in input.
	 * 
	 * @param firstValue
	 * @param keyValue
	 * @param paramValue
	 * @param sbValue
	 * @return boolean 
	 */
	static public boolean append(boolean firstValue, String keyValue, long paramValue,
			StringBuilder sbValue) {
		return append(firstValue, keyValue, String.valueOf(paramValue), sbValue, false);
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro long in input.
	 * 
	 * @param keyValue
	 * @param paramValue
	 * @param sbValue
	 */
	static public void append(String keyValue, long paramValue, StringBuilder sbValue) {
		append(keyValue, String.valueOf(paramValue), sbValue, false);
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro stringa in input.
	 * 
	 * @param firstValue boolean
	 * @param keyValue chiave
	 * @param paramValue valore associato alla chiave
	 * @param sbValue
	 * @return boolean 
	 */
	static public boolean append(boolean firstValue, String keyValue, String paramValue,
			StringBuilder sbValue) {
		return append(firstValue, keyValue, paramValue, sbValue, false);
	}

	/**
	 * Aggiunge ad una url una coppia nome/valore inferita dal parametro stringa in input.
	 * 
	 * @param _key chiave
	 * @param _param valore associato alla chiave
	 * @param _sb Stringbuilder
	 * 
	 */
	static public void append(String _key, String _param, StringBuilder _sb) {
		append(_key, _param, _sb, false);
	}

	/**
	 * Verifica se la chiave/valore è il primo passato al server
	 * 
	 * @param _url
	 * @return boolean
	 */
	static public boolean isFirstPrm(String _url) {
		// A null URL counts as not-first, so a caller would pick "&" as separator.
		boolean res = false;
		if (_url != null) {
			res = (_url.indexOf("?") < 0);
		}
		return res;
	}	

	/**
	 * Verifica se la chiave/valore è il primo passato al server
	 * 
	 * @param _url StringBuilder
	 * @return boolean
	 */
	static public boolean isFirstPrm(StringBuilder _url) {
		boolean res = false;
		if (_url != null) {
			// Detection relies only on a '?' anywhere in the builder, so a '?' inside an earlier
			// value also counts.
			res = (_url.indexOf("?") < 0);
		}
		return res;
	}	
	
	/**
	 * Append data to URL; returns <code>false</code> once a parameter has been appended as first.
	 * 
	 * @param _first
	 * @param _key
	 * @param _prm
	 * @param _sb
	 * @param _encUrl
	 * @return boolean first value
	 */
	static public boolean append(boolean _first, String _key, String _prm, StringBuilder _sb,
			boolean _encUrl) {
		// The return value is the caller's updated first flag: it turns false once "?" is written
		// and stays as passed when nothing is appended.
		boolean res = _first;
		if (_sb == null) {
			_sb = new StringBuilder(128);
		}
		// Pairs with a null or empty key or value are skipped entirely, with no separator written.
		if (_key == null || _key.equals("") || _prm == null || _prm.equals("")) {
			return res;
		} else {
			if (_first) {
				_sb.append("?");
				res = false;
			} else {
				_sb.append("&");
			}
			String prmValueEncoded = null;
			if (_encUrl) {
				try {
					// Form encoding in UTF-8 turns spaces into '+'; the key is never encoded. If
					// encoding fails the value becomes empty, but the key and '=' are still
					// written.
					prmValueEncoded = URLEncoder.encode(_prm, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					prmValueEncoded = "";
				}
			}
			_sb.append(_key).append("=").append((_encUrl ? prmValueEncoded : _prm));

		}
		return res;
	}

	/**
	 * Append data to URL, choosing the separator from the current URL content
	 * 
	 * @param _key
	 * @param _prm
	 * @param _sb
	 * @param _encUrl
	 */
	static public void append(String _key, String _prm, StringBuilder _sb, boolean _encUrl) {
		if (_sb == null) {
			_sb = new StringBuilder(128);
		}
		// Pairs with a null or empty key or value are skipped entirely, with no separator written.
		if (_key == null || _key.equals("") || _prm == null || _prm.equals("")) {
			return;
		} else {
			// Unlike the flag-based variant, the separator comes from whether the builder already
			// holds a '?'.
			if (WebParametersUtils.isFirstPrm(_sb)) {
				_sb.append("?");
			} else {
				_sb.append("&");
			}
			String prmValueEncoded = null;
			if (_encUrl) {
				try {
					prmValueEncoded = URLEncoder.encode(_prm, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					prmValueEncoded = "";
				}
			}
			_sb.append(_key).append("=").append((_encUrl ? prmValueEncoded : _prm));

		}
	}
}
