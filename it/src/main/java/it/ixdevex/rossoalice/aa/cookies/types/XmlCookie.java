package it.ixdevex.rossoalice.aa.cookies.types;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import it.ixdevex.rossoalice.commons.crypto.aes.AesDecrypter;
import it.ixdevex.rossoalice.commons.crypto.aes.AesEncrypter;
import it.ixdevex.rossoalice.commons.deflate.DeflaterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

/**
 * Classe XmlCookie.
 * 
 * 
 *
 */
public class XmlCookie implements Serializable {
	
	private static final long serialVersionUID = -6478968197200476806L;

	private static final String ALIAS_AUTHEN = "authen";
	private static final String ALIAS_AUTHOR = "author";
	private static final String ALIAS_ITM = "itm";

	private static final String ALIAS_AUTHEN_2 = "authen-2";
	private static final String ALIAS_LINE = "line";
	private static final String ALIAS_COOKIE = "cookie";

	/**
	 * Log di classe.
	 */
	private static Logger log = Logger.getLogger("aa.xmlcookie");

	/**
	 * Singleton.
	 */
	private static volatile XmlCookie singleton;

	/**
	 * Singleton.
	 *
	 * @return Oggetto di tipo XmlCookie.
	 */
	public static XmlCookie getInstance() {

		if (singleton == null) {

			synchronized (XmlCookie.class) {

				if (singleton == null) {

					singleton = new XmlCookie();
				}
			}
		}
		return singleton;
	}

	/**
	 * Cache degli oggetti precedentemente inizializzati.
	 */
	private Map<String, CookieBean> cacheMap;

	/**
	 * Il motore.
	 */
	private XStream xStream;

	/**
	 * Costruttore protetto.
	 * <i>Singleton</i>.
	 */
	protected XmlCookie() {

		super();

		initXStream();
		initHashMap();
	}

	/**
	 * Costruisce la chiave per il cookie.
	 *
	 * @param _cok
	 *            Valore del cookie
	 * @param _key
	 *            Chiave
	 * @param _bmk
	 *            Bitmask
	 * @return Chiave per il cookie.
	 */
	protected String createKey(String _cok, byte[] _key, int _bmk) {

		if (_cok == null) {
			throw new IllegalArgumentException(
					"broken preconditions: null cookie");
		}

		if (_key == null) {
			throw new IllegalArgumentException(
					"broken preconditions: null key");
		}

		String res = null;

		if (_cok.length() > 0) {

			final StringBuilder sb = new StringBuilder(512);

			sb.append(_cok);
			sb.append("%").append(_key); // note: forced use of toString!!!
			sb.append("%").append(_bmk);

			res = sb.toString();
		}
		else if (log.isLoggable(Level.FINEST)) {

			log.finest("key for cookie cache not created: empty cookie value");
		}

		return res;
	}

	/**
	 * Crea la chiave.
	 *
	 * @param _cok
	 *            Valore del cookie
	 * @param _key
	 *            Key
	 * @param _bmk
	 *            Bitmask
	 * @return Chiave di creazione.
	 */
	protected String createKey(String _cok, String _key, int _bmk) {

		return createKey(_cok, _key.getBytes(), _bmk);
	}

	/**
	 * @param _str il valore da decriptare
	 * @param _key la chiave da usare per decriptare
	 * @return stringa descriptata
	 *
	 */
	protected String decrypt(String _str, byte[] _key) {

		return (_str != null) ? AesDecrypter.getInstance().decrypt(_str, _key)
				: null;
	}

	/**
	 * @param _str
	 *            il valore da decriptare
	 * @param _key
	 *            la chiave da usare per decriptare
	 * @return stringa descrittatz
	 * @see chiamata a DAES
	 */
	protected String decrypt(String _str, String _key) {

		return (_str != null) ? AesDecrypter.getInstance().decrypt(_str, _key)
				: null;
	}

	/**
	 * Esegue l'encryption con AES.
	 *
	 * @param _str
	 *            il valore da criptare
	 * @param _key
	 *            la chiave da usare per criptare
	 * @return stringa criptata
	 * @see chiamata a DAES
	 */
	protected String encrypt(String _str, byte[] _key) {

		return (_str != null) ? AesEncrypter.getInstance().encrypt(_str, _key)
				: null;
	}

	/**
	 * Criptatura mediante AES della stringa.
	 *
	 * @param _str
	 *            il valore da criptare
	 * @param _key
	 *            la chiave da usare per criptare
	 * @return stringa criptata
	 * @see chiamata a DAES
	 */
	protected String encrypt(String _str, String _key) {

		return (_str != null) ? AesEncrypter.getInstance().encrypt(_str, _key)
				: null;
	}

	/**
	 * Esegue l'Inflater della stringa prodotta da toXMLCompressed.
	 *
	 * @param _str
	 *            La stringa 'deflatata'
	 * @return la stringa originale
	 */
	protected String fromXMLCompressed(String _str) {

		return (_str != null) ? DeflaterFactory.getInstance().inflate(_str)
				: null;
	}

	/**
	 * Getter per la cacheMap interna.
	 * 
	 * @return La cacheMap.
	 */
	protected Map<String, CookieBean> getCacheMap() {

		return this.cacheMap;
	}

	public CookieBean getCookieBean(String _val, String _key, int _bitMask) {

		if ((_val == null) || (_val.length() == 0)) {

			throw new IllegalArgumentException(
					"broken preconditions: not valid value");
		}

		if ((_key == null) || (_key.length() == 0)) {

			throw new IllegalArgumentException(
					"broken preconditions: not valid key");
		}

		CookieBean res = null;

		final String cachekey = createKey(_val, _key, _bitMask);

		final CookieBean resCached = getCacheMap().get(cachekey);

		if (resCached != null) {

			if (log.isLoggable(Level.FINE)) {

				log.fine(String.format("cache hit: %s", resCached));
			}

			res = resCached;
		}

		else {

			// bit 2: valore criptato con AES
			String xml = ((_bitMask & 2) != 0) ? decrypt(
					_val, _key) : _val;

			// bit 1: valore compresso
			if ((_bitMask & 1) != 0) {
				xml = fromXMLCompressed(xml);
			}

			try {

				res = (CookieBean) getXStream().fromXML(xml);

				if (res != null) {

					getCacheMap().put(cachekey, res);
				}

			} catch (ClassCastException e) {

				if (log.isLoggable(Level.SEVERE)) {

					log.log(Level.SEVERE, String.format(
							"not valid CookieBean %s", xml), e);
				}
			}
		}

		return res;
	}

	public CookieBean getCookieBean(Cookie _cok, String _key, int _bitMask) {

		if ((_cok == null) || (_cok.getValue().length() < 1)) {

			throw new IllegalArgumentException(
					"broken preconditions: not valid cookie");
		}

		return getCookieBean(_cok.getValue(), _key, _bitMask);
	}

	/**
	 * Genera il valore XML per il cookie.
	 *
	 * @param _ckb
	 *            Il CookieBean da serializzare.
	 * @param _key
	 *            Chiave di criptatura.
	 * @param _bitmask
	 *            Bitmask.
	 * @return Valore in formato xml del cookie con le opzioni indicate.
	 */
	public String getCookieValue(CookieBean _ckb, String _key, int _bitmask) {
		
		if (_ckb == null) {
			
			throw new IllegalArgumentException(
					"broken preconditions: null CookieBean.");
		}
		
		if (_key == null) {
			
			throw new IllegalArgumentException(
					"broken preconditions: null Key.");
		}
		
		String res = null;
		
		try {
			
			res = _ckb.toXML();
			
			if (log.isLoggable(Level.FINE)) {
				
				log.fine(String.format("cookieValue (bef): %s", res));
			}
			
			if (res != null) {
				
				// bit 1: compressione
				if ((_bitmask & 1) != 0) {
					
					res = toXMLCompressed(res); // COM Ok
				}
				
				// bit 2: criptatura AES
				if ((_bitmask & 2) != 0) {
					
					res = encrypt(res, _key);
				}
			}
			
			if (log.isLoggable(Level.FINE)) {
				
				log.fine(String.format("cookieValue (aft): %s", res));
			}
			
		} catch (Exception e) {
			
			if (log.isLoggable(Level.SEVERE)) {
				
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
		
		return res;
	}

	/**
	 * Getter per l'elemento interno <i>xStream</i>;
	 *
	 * @return L'istanza dell'{@link XStream} interno.
	 */
	protected XStream getXStream() {

		return xStream;
	}

	/**
	 * Inizializzazione della cache.
	 *
	 */
	private void initHashMap() {

		setCacheMap(Collections
				.synchronizedMap(new WeakHashMap<String, CookieBean>()));
	}

	/**
	 * Inizializzazione del motore di xstream.
	 *
	 */
	protected void initXStream() {

		setXStream(new XStream());
		getXStream().setMode(XStream.NO_REFERENCES);

		getXStream().addPermission(NoTypePermission.NONE);
		getXStream().addPermission(NullPermission.NULL);
		getXStream().addPermission(PrimitiveTypePermission.PRIMITIVES);
		getXStream().addPermission(ArrayTypePermission.ARRAYS);
		getXStream().allowTypes(new Class[] { String.class, Date.class });
		getXStream().allowTypeHierarchy(Collection.class);
		getXStream().allowTypeHierarchy(Map.class);
		getXStream().allowTypesByWildcard(new String[] {
				XmlCookie.class.getPackage().getName() + ".**" });

		getXStream().alias(ALIAS_AUTHEN, CookieBeanAuthenUser.class);
		getXStream().alias(ALIAS_AUTHOR, CookieBeanAuthor.class);
		getXStream().alias(ALIAS_ITM, CookieBeanAuthorItem.class);
		getXStream().alias(ALIAS_AUTHEN_2, CookieBeanAuthenNick.class);
		getXStream().alias(ALIAS_LINE, CookieBeanAuthenLine.class);
		getXStream().alias(ALIAS_COOKIE, CookieBeanAuthenSnrs.class);
	}

	/**
	 * Setter per la cacheMap interna.
	 * 
	 * @param _cacheMap
	 *            La cacheMap che si vuole assegnare alla property interna.
	 */
	protected void setCacheMap(Map<String, CookieBean> _cacheMap) {

		this.cacheMap = _cacheMap;
	}

	/**
	 * Setter per la property <i>xStream</i>.
	 *
	 * @param _xstream
	 *            Valore impostato all'interno della property.
	 */
	protected void setXStream(XStream _xstream) {

		this.xStream = _xstream;
	}

	/**
	 * Stampa dell'oggetto.
	 * 
	 * @return Nome della classe.
	 */
	@Override
	public String toString() {

		return this.getClass().getSimpleName();
	}

	/**
	 * Esegue il Deflater della stringa.
	 *
	 * @param _str
	 *            La stringa da 'deflatare'
	 * @return la stringa 'deflatata'
	 */
	protected String toXMLCompressed(String _str) {

		return (_str != null) ? DeflaterFactory.getInstance().deflate(_str)
				: null;
	}
}
