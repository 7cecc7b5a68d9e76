/*
 * Event carrying a Type tag, an enabled flag, a city and charging data; each field starts null or
 * false until its setter runs, and the city can be set but not read back here.
 */
package com.selnebex.dingchong.event;

import com.zennoren.proa.application.event.Event;
import com.selnebex.dingchong.module.charge.domain.ChargingData;
import com.selnebex.dingchong.module.home.domain.City;

public final class ChargeEvent extends Event {
    private Type type;
    private boolean enabled;
    private City city;

    /**
     * Stays null until setChargingData is called; getChargingData returns whatever was last set.
     */
    private ChargingData chargingData;

    public final Type getType() {
        return type;
    }

    public final void setType(Type type) {
        this.type = type;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setCity(City city) {
        this.city = city;
    }

    public final void setChargingData(ChargingData chargingData) {
        this.chargingData = chargingData;
    }

    public final ChargingData getChargingData() {
        return chargingData;
    }
}
