/*
 * Describes a font of the font shop as plain text fields filled through setters and read back
 * through getters. Flags such as isFree, payStatus and isGift are kept as raw text rather than
 * booleans, so callers compare them against the server's values. Every field is null until its
 * setter runs.
 */
package com.ralvera.ime.App.Model;

import java.util.ArrayList;

/**
 * A font of the font shop, as the server lists and describes it.
 */
public class SimpleFont {
    private String id;
    private String image;
    /**
     * Text, not a boolean; its meaning depends on the exact string the server sends.
     */
    private String isFree;
    /**
     * Raw payment state text from the server; no state is worked out locally.
     */
    private String payStatus;
    private String price;
    /**
     * The price as display text. The raw price field above has only a setter.
     */
    private String priceText;
    private String title;
    private String author;
    private String content;
    /**
     * Kept as text exactly as received, with no date parsing.
     */
    private String overTime;
    /**
     * Size as readable text, for example a value with its unit, rather than a byte count.
     */
    private String sizeTxt;
    private String downCount;
    private String downUrl;
    /**
     * Another text flag, compared by callers like isFree.
     */
    private String isGift;
    /**
     * Preview picture addresses, null unless set, for example for FontUltraPagerAdapter.
     */
    private ArrayList<String> imgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getSizeTxt() {
        return sizeTxt;
    }

    public void setSizeTxt(String sizeTxt) {
        this.sizeTxt = sizeTxt;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIsGift() {
        return isGift;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
