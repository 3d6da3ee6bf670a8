package com.ralvera.ime.othor.modle;

/**
 * A translation language: its shown name and its code ("zh", "ug", "kz").
 */
public class LanBean {
    public String name;
    public String type;
}
