package com.lorriria.nt.ability.plugin.push;

/**
 * Data of the "onConnected" event.
 */
public class RegisterBean {
    public String registrationId;

    public RegisterBean(String registrationId) {
        this.registrationId = registrationId;
    }
}
