/*
 * Reads and writes the sunrise cookie, whose payload carries an SHA checksum that the reader
 * checks against its own recomputed value. getCookieValue computes the SHA over the bean's XML
 * without the checksum, stores it in the bean with the SHA_LDAP_FMT prefix, then optionally
 * compresses (bit 1), encrypts (bit 2) and prepends COOKIEPREFIX. getCookieBean undoes these steps
 * in reverse order, verifies the checksum, and caches the bean only if it passes. The String-key
 * overloads convert the hex key to bytes and delegate to the byte-array versions.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

import it.ixdevex.rossoalice.aa.cookies.constants.SnrsConstants;
import it.ixdevex.rossoalice.commons.crypto.sha.SHAFactory;
import it.ixdevex.rossoalice.commons.utils.HexUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

/**
 * Classe per trattare i cookies sunrise.
 * 
 * Questa classe torna un CookieBean a partire dal valore del cookie.
 * 
 *
 */
public class XmlCookieSunrise extends XmlCookie {

	private static final long serialVersionUID = -6538617975057807299L;

	/**
	 * Logger di classe.
	 * 
	 */
	private static Logger log = Logger.getLogger("aa.xmlcookie.sunrise");

	/**
	 * Singleton.
	 * 
	 */
	private static volatile XmlCookieSunrise singleton;

	/**
	 * Servizio di <i>getter</i> per l'oggetto singleton.
	 * 
	 * @return Istanza unica della classe XmlCookieSunrise.
	 */
	public static XmlCookieSunrise getInstance() {

		// Double-checked locking; the volatile field keeps other threads from seeing a partly
		// built instance.
		if (singleton == null) {

			synchronized (XmlCookieSunrise.class) {

				if (singleton == null) {

					singleton = new XmlCookieSunrise();
				}
			}
		}
		return singleton;
	}

	/**
	 * Costruttore protetto.
	 * 
	 */
	protected XmlCookieSunrise() {

		super();
	}

	/**
	 * Recomputes the SHA over the checksum-free XML and compares it with the given value. A null
	 * argument throws inside the try, so it is logged and the method returns false.
	 */
	private boolean checkCRC(String _crc, CookieBeanAuthenSnrs _cok) {

		boolean res = false;

		try {
			if (_crc != null && _cok != null) {
				String cokNoCrc = _cok.toXmlNoCrc();
				if (cokNoCrc != null) {
					String crc = SHAFactory.getInstance().encrypt(cokNoCrc);

					if (crc.equals(_crc)) {
						res = true;
					}
				}
			} else {
				if (_crc==null)
					throw new IllegalArgumentException(
							"null crc");
				if (_cok==null)
					throw new IllegalArgumentException(
							"null CookieBeanAuthenSnrs");
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}

		return res;
	}

	/**
	 * Genera l'SHA del valore in formato LDAP.
	 * 
	 * 
	 * @param _val
	 *            valore in chiaro.
	 * @return SHA in formato LDAP.
	 */
	public String doSha(String _val) {

		// On failure only the SHA_LDAP_FMT prefix is returned, which can never match a real
		// checksum.
		String shaValue = "";
		StringBuilder ldapFormat = new StringBuilder(SnrsConstants.SHA_LDAP_FMT);

		try {

			SHAFactory sha = SHAFactory.getInstance();
			shaValue = sha.encrypt(_val);
			ldapFormat.append(shaValue);

		} catch (Exception e) {

			log.log(Level.WARNING, "Errore in doSha.", e);
		}

		return ldapFormat.toString();
	}

	public CookieBean getCookieBean(Cookie _cok, byte[] _key, int _bitMask) {

		CookieBean res = null;

		try {

			if ((_cok != null) && (_key != null)) {

				// The cache key uses the raw cookie value, prefix included, so cache lookup
				// happens before any decoding.
				final String key = createKey(_cok.getValue(), _key, _bitMask);

				final CookieBean resCached = getCacheMap().get(key);

				if (resCached != null) {

					if (log.isLoggable(Level.FINE)) {

						log.fine(String.format("cache hit: %s", resCached));
					}

					res = resCached;
				}

				else {

					String value = _cok.getValue();

					if (value != null && value.length() > 0) {
						// Strips COOKIEPREFIX, which getCookieValue adds after encryption.
						if (value.startsWith(SnrsConstants.COOKIEPREFIX)) {
							value = value.substring(SnrsConstants.COOKIEPREFIX.length());
						}
					}

					// bit 2: valore criptato con AES
					String xml = ((_bitMask & 2) != 0) ? decrypt(
							value, _key) : value;

					// bit 1: valore compresso
					if ((_bitMask & 1) != 0) {
						xml = fromXMLCompressed(xml);
					}

					// A payload that is not a CookieBeanAuthenSnrs throws ClassCastException here,
					// which the outer catch turns into null.
					res = (CookieBeanAuthenSnrs) getXStream().fromXML(xml);

					String ldapCrc = ((CookieBeanAuthenSnrs) res).getCrc();

					String crc = null;
					// A checksum without the SHA_LDAP_FMT marker is rejected outright; otherwise a
					// prefix of that length is dropped before the comparison.
					if (ldapCrc.indexOf(SnrsConstants.SHA_LDAP_FMT) != -1) {
						crc = ldapCrc.substring(SnrsConstants.SHA_LDAP_FMT.length());

						if (res != null) {

							boolean crcCheck = checkCRC(crc,
									(CookieBeanAuthenSnrs) res);

							if (!crcCheck) {
								log.severe("CRC Check failed: " + crc);
								res = null;
							} else {
								// Only beans whose checksum matches are cached, so a tampered
								// value is decoded again on every call.
								getCacheMap().put(key, res);
							}
						}
					} else {
						res = null;
					}
				}
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, "error in getCookieBeanSunrise.", e);
			}
			res = null;
		}
		return res;
	}

	@Override
	public CookieBean getCookieBean(Cookie _cok, String _key, int _bitMask) {

		return getCookieBean(_cok, HexUtils.convertHexString(_key), _bitMask);
	}

	@Override
	public String getCookieValue(CookieBean _ckb, String _key, int _bitmask) {

		return getCookieValue(_ckb, HexUtils.convertHexString(_key), _bitmask);
	}

	protected String getCookieValue(CookieBean _ckb, byte[] _key, int _bitmask) {

		if (_ckb == null) {

			throw new IllegalArgumentException(
					"broken preconditions: null CookieBean");
		}

		if (_key == null) {

			throw new IllegalArgumentException(
					"broken preconditions: null Key");
		}

		String res = null;

		try {

			// Non-sunrise beans fail this cast, and the method returns null.
			res = ((CookieBeanAuthenSnrs) _ckb).toXmlNoCrc();

			if (log.isLoggable(Level.FINE)) {

				log.fine(String.format("CookieValue (bef): %s", res));
			}

			if (res != null) {

				// genero ldapCrc e lo setto
				String crc = doSha(res);
				((CookieBeanAuthenSnrs) _ckb).setCrc(crc);

				// ora aggiorno res con il crc
				res = _ckb.toXML();

				// bit 1: compressione
				if ((_bitmask & 1) != 0) {

					// Compression comes before encryption, mirroring the decrypt-then-inflate
					// order in getCookieBean.
					res = toXMLCompressed(res); // COM Ok
				}

				// bit 2: criptatura AES
				if ((_bitmask & 2) != 0) {

					res = encrypt(res, _key);
				}

				if (res != null) {

					res = (new StringBuilder(SnrsConstants.COOKIEPREFIX)).append(res).toString();
				}

			}

			if (log.isLoggable(Level.FINE)) {

				log.fine(String.format("CookieValue (aft): %s", res));
			}

		} catch (Exception e) {

			if (log.isLoggable(Level.SEVERE)) {

				log.log(Level.SEVERE, "Exception", e);
			}
		}

		return res;
	}
}
