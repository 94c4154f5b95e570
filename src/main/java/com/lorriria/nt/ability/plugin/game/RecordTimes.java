package com.lorriria.nt.ability.plugin.game;

/** Start and end of the last package-config query, in ms. */
public class RecordTimes {
    public static long startMs;
    public static long endMs;
}
