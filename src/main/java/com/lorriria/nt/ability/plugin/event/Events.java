package com.lorriria.nt.ability.plugin.event;

import com.lorriria.core.Emitter;

/**
 * App-wide event bus; the event plugin fires on it and forwards its events to the game.
 */
public class Events {
    public static Emitter emitter = new Emitter();
}
