/*
 * Kinds of ChargeEvent, stored in its type field by setType.
 */
package com.selnebex.dingchong.event;

public enum Type {
    MAKE_CHARGE,
    CITY_CHOICE,
    CHARGE
}
