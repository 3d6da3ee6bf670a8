/*
 * Describes an app of the app store screens as plain fields filled through setters. Most of them
 * also have getters. No field has a default, so an unset text field or list reads as null, and an
 * unset number reads as 0.
 */
package com.ralvera.ime.App.Model;

import java.util.ArrayList;

/**
 * An app of the app store screens, as the server lists and describes it.
 */
public class SimpleApp {
    private String id;
    private String title;
    private String info;
    private String image;
    private String packName;
    private String verName;
    /**
     * A number, unlike verName, so it can be compared directly against an installed version code.
     */
    private int verCode;
    private String downUrl;
    /**
     * Stored as text, so it can hold any format the server sends rather than a count.
     */
    private String downCount;
    private String size;
    private String imageMax;
    private String shareUrl;
    private String content;
    /**
     * An int that defaults to 0 when the server gives no rating.
     */
    private int rate;
    /**
     * Picture addresses of the app; null when never set, so callers must check before iterating.
     */
    private ArrayList<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setImageMax(String imageMax) {
        this.imageMax = imageMax;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
