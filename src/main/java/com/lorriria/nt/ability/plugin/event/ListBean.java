/*
 * A bean with one field, list, of strings, which stays null until something sets it.
 */
package com.lorriria.nt.ability.plugin.event;

import java.util.ArrayList;

public class ListBean {
    public ArrayList<String> list;
}
