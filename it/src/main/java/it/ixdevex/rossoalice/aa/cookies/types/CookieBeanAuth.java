/*
 * Adds the fields shared by the authentication and authorization cookies to CookieBean: a long
 * apc, ints rch and rel, and strings rip and tok, each with a plain getter and setter.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

public abstract class CookieBeanAuth extends CookieBean implements IPAddress {

    private long apc;
    private int rch;
    /**
     * Empty-string defaults make subclass toXML and toString print empty values, not the text
     * null, until set.
     */
    private String rip = "";
    private String tok = "";
    private int rel;

    public CookieBeanAuth() {
	super();
    }

    public long getApc() {
        return apc;
    }

    public int getRch() {
        return rch;
    }

    public int getRel() {
        return rel;
    }

    public String getRip() {
        return rip;
    }

    public String getTok() {
        return tok;
    }

    public void setApc(long _apc) {
        apc = _apc;
    }

    public void setRch(int _rch) {
        rch = _rch;
    }

    public void setRel(int _rel) {
        rel = _rel;
    }

    public void setRip(String _rip) {
        rip = _rip;
    }

    public void setTok(String _tok) {
        tok = _tok;
    }
}
