/*
 * Holds an authorization cookie whose main content is a bounded array of CookieBeanAuthorItem
 * entries keyed by getCnt. addItem adds an entry only when no stored item has the same cnt,
 * keeping at most ten by sorting with CookieBeanAuthorItemComparator and dropping the first
 * element when full. searchItem looks items up by cnt, and toXML and toString render the inherited
 * fields followed by the items.
 */
package it.ixdevex.rossoalice.aa.cookies.types;

import java.util.Arrays;

public class CookieBeanAuthor extends CookieBeanAuth {

    /**
     * Starts as an empty array rather than null, so searchItem can read its length before any item
     * is added.
     */
    private CookieBeanAuthorItem[] itm = new CookieBeanAuthorItem[0];
    private static final int MAX_LENGTH = 10;

    public CookieBeanAuthor() {
	super();
	resetDate();
    }

    public void addItem(CookieBeanAuthorItem itemValue) {
	if (itemValue != null) {
	    int oldLength = (getItm() != null) ? getItm().length : 0;
	    if (oldLength > 0) {
		// check for equality
		CookieBeanAuthorItem item = searchItem(itemValue.getCnt());
		if (item == null) {
		    // not equal
		    int newLength = (oldLength >= MAX_LENGTH) ? MAX_LENGTH : oldLength + 1;
		    int posOffset = (oldLength >= MAX_LENGTH) ? 1 : 0;
		    CookieBeanAuthorItem[] tmpArray = new CookieBeanAuthorItem[newLength];
		    // roll ...
		    Arrays.sort(getItm(), new CookieBeanAuthorItemComparator());
		    System.arraycopy(getItm(), posOffset, tmpArray, 0, oldLength - posOffset);
		    tmpArray[newLength - 1] = itemValue;
		    setItm(tmpArray);
		} else {
		    item = itemValue;
		}
	    } else {
		setItm(new CookieBeanAuthorItem[1]);
		getItm()[0] = itemValue;
	    }
	} else {
	    throw new IllegalArgumentException("Broken preconditions: null CookieBeanAuthorItem");
	}
    }

    public CookieBeanAuthorItem[] getItm() {
	return itm;
    }

    public CookieBeanAuthorItem searchItem(long cntIdValue) {
	CookieBeanAuthorItem item = null;
	if (getItm().length > 0) {
	    for (CookieBeanAuthorItem candidate : getItm()) {
		if (candidate.getCnt() == cntIdValue) {
		    item = candidate;
		    break;
		}
	    }
	}
	return item;
    }

    @Override
    public String toXML() {
	StringBuilder xmlValue = new StringBuilder(256);
	xmlValue.append("<author>");
	xmlValue.append("<apc>").append(getApc()).append("</apc>");
	xmlValue.append("<rip>").append(getRip()).append("</rip>");
	xmlValue.append("<rch>").append(getRch()).append("</rch>");
	xmlValue.append("<tok>").append(getTok()).append("</tok>");
	xmlValue.append("<rel>").append(getRel()).append("</rel>");
	xmlValue.append("<dtm>").append(getDtm()).append("</dtm>");
	xmlValue.append("<ttl>").append(getTtl()).append("</ttl>");
	xmlValue.append("<itm>");
	if (getItm() != null) {
	    for (CookieBeanAuthorItem item : getItm()) {
		if (item != null) {
		    xmlValue.append(item.toXML());
		}
	    }
	}
	xmlValue.append("</itm>");
	xmlValue.append("</author>");
	return xmlValue.toString();
    }

    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder(128);
	sb.append(getClass().getSimpleName());
	sb.append(" [apc:");
	sb.append(getApc());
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
	sb.append(", itm:[");
	if (getItm() != null) {
	    int counter = 0;
	    for (CookieBeanAuthorItem item : getItm()) {
		// A null entry prints as the text null here, while toXML skips it.
		sb.append(item);
		counter++;
		if (counter < getItm().length) {
		    sb.append(",");
		}
	    }
	}
	sb.append("]");
	sb.append(", isValid:");
	sb.append(isNotExpired());
	sb.append(']');
	return sb.toString();
    }

    protected void setItm(CookieBeanAuthorItem[] itemsValue) {
	itm = itemsValue;
    }

}
