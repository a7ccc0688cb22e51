/*
 * Has no fields; the fixed serialVersionUID keeps its serialized form stable.
 */
package com.evteno.entity;

import java.io.Serializable;

/** Root address settings kept by WebUrlPara; Serializable because WebUrlPara is. */
public class RootUrlInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
