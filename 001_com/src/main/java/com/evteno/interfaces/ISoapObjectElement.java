/*
 * Lets service code fill entities from a SoapObject through one common call.
 */
package com.evteno.interfaces;

import org.ksoap2.serialization.SoapObject;

/**
 * An entity filled from one element of a SOAP (XML) answer.
 */
public interface ISoapObjectElement {
    boolean LoadElement(SoapObject so);
}
