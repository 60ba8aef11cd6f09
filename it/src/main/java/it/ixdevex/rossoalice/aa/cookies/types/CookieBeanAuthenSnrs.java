/*
 * Represents a cookie whose time is stored as a whole-second TimeStamp instead of the base
 * millisecond field: getDtm and setDtm convert, so every inherited time method, resetDate and
 * isNotExpired included, works through the seconds value. getTtl is fixed at one hour, making the
 * cookie valid for 3600 seconds after its timestamp whatever setTtl was given. State is rendered
 * as a cookie element, with or without the CRC child, and as a summary string.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

/**
 * bean for sunrise authentication system.
 * The timestamp is kept in seconds; dtm is derived from it.
 * 
 */

public class CookieBeanAuthenSnrs extends CookieBean implements IPAddress {

    /**
     * Keeps the serialized class identity fixed across edits; changing it makes Java
     * deserialization of earlier written instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2753958415107547963L;

    private String CRC;
    private String SunrisePassPortCode;
    private String IPAddress;
    private String SessionID;
    private String Version;
    private String CB;
    /**
     * Has no initializer, so the value written through the overridden setDtm while the base
     * constructor runs is not overwritten afterwards.
     */
    private long TimeStamp;

    /**
     * Default constructor. Fill state with current date-time.
     * 
     */
    public CookieBeanAuthenSnrs() {
        super();
        resetDate();
    }

    @Override
    public String toXML() {
        // None of the strings has a default, so unset fields are written as the text null;
        // TimeStamp appears in seconds, not in the millis that getDtm returns.
        StringBuilder xmlValue = new StringBuilder(128);
        xmlValue.append("<cookie>");
        xmlValue.append("<SunrisePassPortCode>").append(getSpc()).append("</SunrisePassPortCode>");
        xmlValue.append("<IPAddress>").append(getRip()).append("</IPAddress>");
        xmlValue.append("<CB>").append(getCb()).append("</CB>");
        xmlValue.append("<CRC>").append(getCrc()).append("</CRC>");
        xmlValue.append("<SessionID>").append(getSessionId()).append("</SessionID>");
        xmlValue.append("<TimeStamp>").append(getTimeStamp()).append("</TimeStamp>");
        xmlValue.append("<Version>").append(getVersion()).append("</Version>");
        xmlValue.append("</cookie>");
        return xmlValue.toString();
    }

    public String toXmlNoCrc() {
        // Same elements and order as toXML with only the CRC element left out, so the output does
        // not depend on the CRC value.
        StringBuilder xmlValue = new StringBuilder(128);

        xmlValue.append("<cookie>");
        xmlValue.append("<SunrisePassPortCode>").append(getSpc()).append("</SunrisePassPortCode>");
        xmlValue.append("<IPAddress>").append(getRip()).append("</IPAddress>");
        xmlValue.append("<CB>").append(getCb()).append("</CB>");
        xmlValue.append("<SessionID>").append(getSessionId()).append("</SessionID>");
        xmlValue.append("<TimeStamp>").append(getTimeStamp()).append("</TimeStamp>");
        xmlValue.append("<Version>").append(getVersion()).append("</Version>");
        xmlValue.append("</cookie>");

        return xmlValue.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append(" [spc:");
        sb.append(getSpc());
        sb.append(", rip:");
        sb.append(getRip());
        sb.append(", cb:");
        sb.append(getCb());
        sb.append(", sid:");
        sb.append(getSessionId());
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
        sb.append(", ver:");
        sb.append(getVersion());
        sb.append(", isValid:");
        sb.append(isNotExpired());
        sb.append(']');
        return sb.toString();
    }

    /**
     * @see CookieBean#getDtm()
     */
    @Override
    public long getDtm() {
        // Rebuilds millis from seconds, so sub-second precision is lost: setDtm(12345678) stores
        // 12345 and this then returns 12345000.
        return getTimeStamp() * 1000l;
    }

    /**
     * @see CookieBean#setDtm(long)
     */
    @Override
    public void setDtm(long _dtm) {
        // Integer division truncates toward zero, so a negative input such as -1500 becomes -1 and
        // reads back as -1000.
        setTimeStamp(_dtm / 1000l);
    }

    public String getCrc() {
        return CRC;
    }

    public void setCrc(String _crc) {
        CRC = _crc;
    }

    public String getCb() {
        return CB;
    }

    public void setCb(String _customerBase) {
        CB = _customerBase;
    }

    public String getRip() {
        return IPAddress;
    }

    public void setRip(String _ipa) {
        IPAddress = _ipa;
    }

    public String getSessionId() {
        return SessionID;
    }

    public void setSessionId(String _sessionID) {
        SessionID = _sessionID;
    }

    public String getSpc() {
        return SunrisePassPortCode;
    }

    public void setSpc(String _spc) {
        SunrisePassPortCode = _spc;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    protected void setTimeStamp(long _timeStamp) {
        TimeStamp = _timeStamp;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String _version) {
        Version = _version;
    }

    /**
     * Fixed to 60 minutes.
     * 
     * @return ttl in millis
     */

    @Override
    public long getTtl() {
        // With this value getTtlLong prints 01h00m00s and getEndLong formats getDtm plus one hour;
        // the ttl field set through setTtl is not consulted here.
        return 3600000L;
    }
}
