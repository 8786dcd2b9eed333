/*
 * Five distinct int codes, 0 through 4, matched by value wherever they are used.
 */
package com.prinera.ituyi.config;

public class Configs {
    public static final int hot = 0;
    public static final int history = 1;
    public static final int hot_title = 2;
    public static final int history_title = 3;
    public static final int more = 4;
}
