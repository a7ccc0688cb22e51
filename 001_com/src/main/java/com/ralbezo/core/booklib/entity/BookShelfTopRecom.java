/*
 * A command pair that can be filled by setters, by the two-argument constructor, or by LoadElement
 * from a ksoap2 SoapObject. Being Serializable lets it be carried in Intent extras.
 */
package com.ralbezo.core.booklib.entity;

import com.evteno.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;

/** A command: op name (e.g. "openweb", "bookpage") and its parameter string. */
public class BookShelfTopRecom implements Serializable, ISoapObjectElement {
    private String recomOp;
    private String opPara;

    /**
     * Lets serializers and LoadElement create an empty instance.
     */
    public BookShelfTopRecom() {
    }

    public BookShelfTopRecom(String op, String oppara) {
        this.recomOp = op;
        this.opPara = oppara;
    }

    public String getRecomOp() {
        return recomOp;
    }
    public void setRecomOp(String recomOp) {
        this.recomOp = recomOp;
    }
    public String getOpPara() {
        return opPara;
    }
    public void setOpPara(String opPara) {
        this.opPara = opPara;
    }

    @Override
    public boolean LoadElement(SoapObject so) {
        if (so.hasProperty("op"))
            recomOp = so.getProperty("op").toString();
        if (so.hasProperty("oppara"))
            opPara = so.getProperty("oppara").toString();
        return true;
    }
}
