/*
 * Declares five voltage tiers in the order LV, MV, HV, EV, IV.
 */
package ru.lorreno.power.core;

public enum Voltage { LV, MV, HV, EV, IV; }
