/*
 * Holds the state of a user's login authentication cookie: the inherited address, token and timing
 * fields plus service flags, speed, parental-control and role strings, a profile number and a line
 * type. Defaults take the role from Role.NORMAL and the parental-control value from
 * ParentalControl.RED, and isGuest derives guest status from the role string alone. toXML emits an
 * authen element and toString a summary with the computed times and validity, both reading through
 * the getters.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

import it.ixdevex.rossoalice.aa.types.ParentalControl;
import it.ixdevex.rossoalice.aa.types.Role;

/**
 * State for user's login authentication cookie.
 * 
 */
public class CookieBeanAuthenUser extends CookieBeanAuth implements Resultable {

    /**
     * Keeps the serialized class identity fixed across edits; changing it makes Java
     * deserialization of earlier written instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6933677602893722939L;

    private boolean alc; // alice
    private boolean all; // alice line
    private boolean aoa; // alice on alice
    private boolean mtc; // multicast
    private boolean sec; // security
    private String spd = "def"; // speed
    /**
     * Stored as text, so setPct accepts any string, not only the text of a ParentalControl value.
     */
    private String pct = ParentalControl.RED.toString(); // parental control
    private String rlu = Role.NORMAL.toString(); // user role
    private int utp; // profile
    private String ltp = "-"; // line type
    private boolean res;

    public CookieBeanAuthenUser() {
	super();
	resetDate();
    }

    public boolean isMtc() {
        return mtc;
    }

    public void setMtc(boolean _multicast) {
        mtc = _multicast;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String _speed) {
        spd = _speed;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String _parentalControl) {
        pct = _parentalControl;
    }

    public String getRlu() {
        return rlu;
    }

    public void setRlu(String _role) {
        rlu = _role;
    }

    public boolean isAlc() {
        return alc;
    }

    public void setAlc(boolean _alice) {
        alc = _alice;
    }

    public boolean isRes() {
	return res;
    }

    public void setRes(boolean _res) {
	res = _res;
    }

    public boolean isAoa() {
	return aoa;
    }

    public void setAoa(boolean _aliceOnAlice) {
	aoa = _aliceOnAlice;
    }

    public boolean isAll() {
	return all;
    }

    public void setAll(boolean _aliceLine) {
	all = _aliceLine;
    }

    public boolean isSec() {
        return sec;
    }

    public void setSec(boolean _security) {
        sec = _security;
    }

    public String getLtp() {
        return ltp;
    }

    public void setLtp(String _ltp) {
        ltp = _ltp;
    }

    public int getUtp() {
        return utp;
    }

    public void setUtp(int _utp) {
        utp = _utp;
    }

    public boolean isGuest() {
	// Compares with the enum constant's name ignoring case, so guest, GUEST and Guest all match; a
	// null role yields false instead of throwing.
	return ((getRlu() != null) && (getRlu().equalsIgnoreCase(Role.GUEST.name())));
    }

    @Override
    public String toXML() {
	// Writes eighteen children in a fixed order from res to rel, mixing this class's values with
	// the inherited apc, rch, rip, tok, dtm, ttl and rel; a null string is written as the text
	// null.
	StringBuilder xmlValue = new StringBuilder(256);
	xmlValue.append("<authen>");
	xmlValue.append("<res>").append(isRes()).append("</res>");
	xmlValue.append("<alc>").append(isAlc()).append("</alc>");
	xmlValue.append("<all>").append(isAll()).append("</all>");
	xmlValue.append("<aoa>").append(isAoa()).append("</aoa>");
	xmlValue.append("<mtc>").append(isMtc()).append("</mtc>");
	xmlValue.append("<sec>").append(isSec()).append("</sec>");
	xmlValue.append("<rch>").append(getRch()).append("</rch>");
	xmlValue.append("<spd>").append(getSpd()).append("</spd>");
	xmlValue.append("<pct>").append(getPct()).append("</pct>");
	xmlValue.append("<rlu>").append(getRlu()).append("</rlu>");
	xmlValue.append("<utp>").append(getUtp()).append("</utp>");
	xmlValue.append("<ltp>").append(getLtp()).append("</ltp>");
	xmlValue.append("<apc>").append(getApc()).append("</apc>");
	xmlValue.append("<rip>").append(getRip()).append("</rip>");
	xmlValue.append("<tok>").append(getTok()).append("</tok>");
	xmlValue.append("<dtm>").append(getDtm()).append("</dtm>");
	xmlValue.append("<ttl>").append(getTtl()).append("</ttl>");
	xmlValue.append("<rel>").append(getRel()).append("</rel>");
	xmlValue.append("</authen>");
	return xmlValue.toString();
    }

    @Override
    public String toString() {
	// Carries the same eighteen values as toXML plus dtmLong, ttlLong, endLong and isValid, which
	// depend on the current clock and the default locale's date format.
	StringBuilder sb = new StringBuilder(256);
	sb.append(getClass().getSimpleName());
	sb.append(" [apc:");
	sb.append(getApc());
	sb.append(", alc:");
	sb.append(isAlc());
	sb.append(", all:");
	sb.append(isAll());
	sb.append(", aoa:");
	sb.append(isAoa());
	sb.append(", sec:");
	sb.append(isSec());
	sb.append(", rip:");
	sb.append(getRip());
	sb.append(", rch:");
	sb.append(getRch());
	sb.append(", tk:");
	sb.append(getTok());
	sb.append(", rel:");
	sb.append(getRel());
	sb.append(", dtm:");
	sb.append(getDtm());
	sb.append(", dtmLong:");
	sb.append(getDtmLong());
	sb.append(", ttl:");
	sb.append(getTtl());
	sb.append(", ttlLong:");
	sb.append(getTtlLong());
	sb.append(", endLong:");
	sb.append(getEndLong());
	sb.append(", res:");
	sb.append(isRes());
	sb.append(", mtc:");
	sb.append(isMtc());
	sb.append(", pct:");
	sb.append(getPct());
	sb.append(", rlu:");
	sb.append(getRlu());
	sb.append(", spd:");
	sb.append(getSpd());
	sb.append(", utp:");
	sb.append(getUtp());
	sb.append(", ltp:");
	sb.append(getLtp());
	sb.append(", isValid:");
	sb.append(isNotExpired());
	sb.append(']');
	return sb.toString();
    }

}
