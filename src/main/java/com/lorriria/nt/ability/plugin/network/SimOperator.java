package com.lorriria.nt.ability.plugin.network;

/**
 * SIM operator of the device: code (MCC+MNC), display name and TelephonyManager SIM state.
 */
public class SimOperator {
    public String networkOperator;
    public String simOperatorName;
    public Integer simState;

    public SimOperator(String networkOperator, String simOperatorName, Integer simState) {
        this.networkOperator = networkOperator;
        this.simOperatorName = simOperatorName;
        this.simState = simState;
    }
}
