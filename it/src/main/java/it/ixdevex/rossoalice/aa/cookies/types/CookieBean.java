package it.ixdevex.rossoalice.aa.cookies.types;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Abstract super class of all cookies.
 * 
 */

public abstract class CookieBean implements Serializable {

    private long dtm; // creation time in millis

    private long ttl; // time to live in millis, negative for infinite

    /**
     * One per thread, since a DateFormat is not thread-safe; as a static field it is never part of
     * the serialized state.
     */
    private transient static ThreadLocal<DateFormat> dateFormat = ThreadLocal.withInitial(() -> DateFormat.getDateTimeInstance(
	DateFormat.SHORT, DateFormat.SHORT));

    /**
     * Default constructor. Fill state with current date-time.
     * 
     */
    public CookieBean() {
	init();
    }

    private static DateFormat getDateFormat() {
	return dateFormat.get();
    }

    public long getDtm() {
	return dtm;
    }

    /**
     * A positive dtm is shown as a short date-time; zero or a negative dtm is shown as the raw
     * number.
     */
    public String getDtmLong() {
	String res = null;
	if (getDtm() > 0) {
	    res = getDateFormat().format(new Date(getDtm()));
	} else {
	    res = Long.toString(getDtm());
	}
	return res;
    }

    /**
     * Shows the expiry instant dtm + ttl; a ttl of zero or below is shown as the raw number, for
     * example -1 when there is no expiry.
     */
    public String getEndLong() {
	String res = null;
	if (getTtl() > 0) {
	    res = getDateFormat().format(new Date(getDtm() + getTtl()));
	} else {
	    res = Long.toString(getTtl());
	}
	return res;
    }

    public long getTtl() {
	return ttl;
    }

    /**
     * A ttl of zero or below is returned as the raw number.
     */
    public String getTtlLong() {
	String res = null;
	if (getTtl() > 0) {
	    NumberFormat nf = NumberFormat.getIntegerInstance();
	    Calendar calend = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

	    nf.setMinimumIntegerDigits(2);
	    calend.setTimeInMillis(getTtl());

	    int sec = calend.get(Calendar.SECOND);
	    int min = calend.get(Calendar.MINUTE);
	    long hou = getTtl() / 3600000L;

	    StringBuilder csb = new StringBuilder(16);
	    csb.append(nf.format(hou));
	    csb.append("h");
	    csb.append(nf.format(min));
	    csb.append("m");
	    csb.append(nf.format(sec));
	    csb.append("s");

	    res = csb.toString();
	} else {
	    res = Long.toString(getTtl());
	}
	return res;
    }

    private void init() {
	resetDate();
	return;
    }

    /**
     * True if ttl is less than 0 or now is not after dtm + ttl.
     * 
     * @return true while the cookie is not expired
     */
    public boolean isNotExpired() {
	// The end instant is inclusive: with dtm 1000 and ttl 500 the cookie is still valid at
	// millisecond 1500.
	return (getTtl() < 0l) || (System.currentTimeMillis() <= (getDtm() + getTtl()));
    }

    /**
     * 
     * @param _ttlMax
     *            time-to-live max in millis: can be -1 i.e. no
     *            expiration
     * @return true if now is within dtm + ttlMax, or ttlMax is -1
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public boolean isRefreshable(long _ttlMax) {
	boolean res = false;

	// Only a positive ttlMax or exactly -1 is accepted; 0 and any other negative value throw
	// IllegalArgumentException.
	if (_ttlMax > 0) {
	    long now = System.currentTimeMillis();
	    // A creation time in the future is rejected as bad state rather than being reported as
	    // refreshable.
	    if (getDtm() > now) {
		throw new IllegalStateException("cookiebean dtm > now");
	    } else {
		if (now <= (getDtm() + _ttlMax)) {
		    res = true;
		}
	    }
	} else if (_ttlMax == -1l) { // infinite
	    res = true;
	} else {
	    throw new IllegalArgumentException("broken preconditions: not valid ttlMax");
	}

	return res;
    }

    /**
     * Reset creation date.
     * 
     * @see #setDtm(long)
     * 
     */
    public void resetDate() {
	setDtm(System.currentTimeMillis());
    }

    public void setDtm(long _dtm) {
	dtm = _dtm;
    }

    public void setTtl(long _ttl) {
	ttl = _ttl;
    }

    @Override
    public abstract String toString();
    /**
     * xml representation of the cookie state.
     */
    public abstract String toXML();
}
