package com.ralvera.ime.App.Model;

/**
 * A picture of the home slider and what a tap on it does.
 */
public class Slider {
    private String name;
    private String image;
    private String actionType;
    private String actionValue;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
