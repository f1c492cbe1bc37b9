package com.quavafen.funelements.module.main.bean;

/**
 * One tab of the main screen, as the server lists it.
 */
public class MainTabBean {
    public int id;
    public String name;
}
