/*
 * Holds a nickname authentication state: the inherited CookieBeanAuth fields plus a nickname
 * string nck and a result flag res. toXML writes them as an authen-2 element and toString as a
 * one-line summary, both reading through the getters.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

public class CookieBeanAuthenNick extends CookieBeanAuth implements Resultable {

    public CookieBeanAuthenNick() {
        super();
        resetDate();
    }

    public String getNck() {
        return nck;
    }

    public void setNck(String nickValue) {
        nck = nickValue;
    }

    public boolean isRes() {
	return res;
    }

    public void setRes(boolean resValue) {
	res = resValue;
    }

    @Override
    public String toXML() {
        // Child order is res, rch, apc, nck, rip, tok, rel, dtm, ttl; with defaults nck, rip and
        // tok are empty elements and dtm holds the construction time in millis.
        StringBuilder xmlValue = new StringBuilder(128);
        xmlValue.append("<authen-2>");
        xmlValue.append("<res>").append(isRes()).append("</res>");
        xmlValue.append("<rch>").append(getRch()).append("</rch>");
        xmlValue.append("<apc>").append(getApc()).append("</apc>");
        xmlValue.append("<nck>").append(getNck()).append("</nck>");
        xmlValue.append("<rip>").append(getRip()).append("</rip>");
        xmlValue.append("<tok>").append(getTok()).append("</tok>");
        xmlValue.append("<rel>").append(getRel()).append("</rel>");
        xmlValue.append("<dtm>").append(getDtm()).append("</dtm>");
        xmlValue.append("<ttl>").append(getTtl()).append("</ttl>");
        xmlValue.append("</authen-2>");
        return xmlValue.toString();
    }

    @Override
    public String toString() {
        // With ttl left at 0, ttlLong and endLong both print 0 and isValid is true only until the
        // clock passes dtm, because isNotExpired then compares now with dtm plus 0.
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append(" [apc:");
        sb.append(getApc());
        sb.append(", nck:");
        sb.append(getNck());
        sb.append(", rip:");
        sb.append(getRip());
        sb.append(", rch:");
        sb.append(getRch());
        sb.append(", tok:");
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
        sb.append(", isValid:");
        sb.append(isNotExpired());
        sb.append(']');
        return sb.toString();
    }

    private String nck = "";
    private boolean res = false;
}
