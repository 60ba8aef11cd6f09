/*
 * Holds a line's authentication state: the inherited address, token and timing fields plus the
 * flags all, aoa, mtc, sec and res and the strings spd and ltp. toXML and toString read every
 * value through the getters, so overriding a getter changes both outputs. A new instance starts
 * with every flag false, spd "def", ltp "-" and a creation time of now.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

public class CookieBeanAuthenLine extends CookieBeanAuth implements Resultable {

    public CookieBeanAuthenLine() {
        super();
        // Stamps dtm again once the subclass fields are initialized; the base constructor already
        // stamped it through init, so the later clock reading is the one kept.
        resetDate();
    }

    @Override
    public String toXML() {
        // Produces a flat line element with one child per value in a fixed order; apc and rch are
        // not written. Strings are appended as stored, so a null spd, ltp, rip or tok appears as
        // the four letters null.
        StringBuilder xmlValue = new StringBuilder(128);
        xmlValue.append("<line>");
        xmlValue.append("<all>").append(isAll()).append("</all>");
        xmlValue.append("<aoa>").append(isAoa()).append("</aoa>");
        xmlValue.append("<mtc>").append(isMtc()).append("</mtc>");
        xmlValue.append("<sec>").append(isSec()).append("</sec>");
        xmlValue.append("<spd>").append(getSpd()).append("</spd>");
        xmlValue.append("<ltp>").append(getLtp()).append("</ltp>");
        xmlValue.append("<rip>").append(getRip()).append("</rip>");
        xmlValue.append("<tok>").append(getTok()).append("</tok>");
        xmlValue.append("<rel>").append(getRel()).append("</rel>");
        xmlValue.append("<dtm>").append(getDtm()).append("</dtm>");
        xmlValue.append("<ttl>").append(getTtl()).append("</ttl>");
        xmlValue.append("<res>").append(isRes()).append("</res>");
        xmlValue.append("</line>");
        return xmlValue.toString();
    }

    @Override
    public String toString() {
        // Includes apc, which toXML omits, plus the derived dtmLong, ttlLong, endLong and
        // isNotExpired values, so the text changes with the clock and with the default locale's
        // date format.
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append(" [apc:");
        sb.append(getApc());
        sb.append(", all:");
        sb.append(isAll());
        sb.append(", aoa:");
        sb.append(isAoa());
        sb.append(", sec:");
        sb.append(isSec());
        sb.append(", rip:");
        sb.append(getRip());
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
        sb.append(", spd:");
        sb.append(getSpd());
        sb.append(", ltp:");
        sb.append(getLtp());
        sb.append(", isValid:");
        sb.append(isNotExpired());
        sb.append(']');
        return sb.toString();
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean allValue) {
        all = allValue;
    }

    public boolean isAoa() {
        return aoa;
    }

    public void setAoa(boolean aoaValue) {
        aoa = aoaValue;
    }

    public String getLtp() {
        return ltp;
    }

    public void setLtp(String ltpValue) {
        ltp = ltpValue;
    }

    public boolean isMtc() {
        return mtc;
    }

    public void setMtc(boolean mtcValue) {
        mtc = mtcValue;
    }

    public boolean isRes() {
        return res;
    }

    public void setRes(boolean resValue) {
        res = resValue;
    }

    public boolean isSec() {
        return sec;
    }

    public void setSec(boolean secValue) {
        sec = secValue;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spdValue) {
        spd = spdValue;
    }

    /**
     * These initializers run after the CookieBeanAuth constructor and before the constructor body,
     * so the defaults hold on every new instance.
     */
    private boolean all = false;
    private boolean aoa = false;
    private boolean mtc = false;
    private boolean sec = false;
    private String spd = "def";
    private String ltp = "-";
    private boolean res = false;
}
