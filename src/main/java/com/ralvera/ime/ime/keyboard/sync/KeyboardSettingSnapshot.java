/*
 * Holds one set of keyboard settings as plain strings, one field per setting, with a getter and a
 * setter for each and no other logic.
 */
package com.ralvera.ime.ime.keyboard.sync;

/**
 * No constructor is declared, so the default no-argument one creates a snapshot with every field
 * null until its setter is called.
 */
public class KeyboardSettingSnapshot {

    /**
     * Every value is a String, even where the name suggests a number, index or on/off flag, so
     * parsing and range checks are left to the code that reads the value.
     */
    private String autoGetPasteboard;
    private String showCandidate;
    private String soundState;
    private String showZoomWord;
    private String quickInput;
    private String candidateSizeScale;
    private String soundNameIndex;
    private String vibrateSize;
    private String showPinYin;
    /**
     * Five layout choice indexes, EN, ZH, KZ, KG and UG, each in its own field, so every language
     * keeps its own layout choice.
     */
    private String keyboardENLayoutChooseIndex;
    private String keyboardZHLayoutChooseIndex;
    private String keyboardKZLayoutChooseIndex;
    private String keyboardKGLayoutChooseIndex;
    private String keyboardUGLayoutChooseIndex;
    private String soundVolume;
    private String vibrateNameIndex;
    private String vibrateStateOn;
    private String firstWordShift;
    /**
     * The keyboard height, candidate size and word size scales are three separate fields, and
     * setting one leaves the others unchanged.
     */
    private String keyboardHeightScale;
    private String wordSizeScale;
    private String wordStateNormal;
    private String cloudBar;
    /**
     * Getters return the stored reference unchanged, so a field that was never set reads as null.
     */
    public String getAutoGetPasteboard() {return autoGetPasteboard;}
    public String getCandidateSizeScale() {return candidateSizeScale;}
    public String getCloudBar() {return cloudBar;}
    public String getFirstWordShift() {return firstWordShift;}
    public String getKeyboardENLayoutChooseIndex() {return keyboardENLayoutChooseIndex;}
    public String getKeyboardHeightScale() {return keyboardHeightScale;}
    public String getKeyboardKGLayoutChooseIndex() {return keyboardKGLayoutChooseIndex;}
    public String getKeyboardKZLayoutChooseIndex() {return keyboardKZLayoutChooseIndex;}
    public String getKeyboardUGLayoutChooseIndex() {return keyboardUGLayoutChooseIndex;}
    public String getKeyboardZHLayoutChooseIndex() {return keyboardZHLayoutChooseIndex;}
    public String getQuickInput() {return quickInput;}
    public String getShowCandidate() {return showCandidate;}
    public String getShowPinYin() {return showPinYin;}
    public String getShowZoomWord() {return showZoomWord;}
    public String getSoundNameIndex() {return soundNameIndex;}
    public String getSoundState() {return soundState;}
    public String getSoundVolume() {return soundVolume;}
    public String getVibrateNameIndex() {return vibrateNameIndex;}
    public String getVibrateSize() {return vibrateSize;}
    public String getVibrateStateOn() {return vibrateStateOn;}
    public String getWordSizeScale() {return wordSizeScale;}
    public String getWordStateNormal() {return wordStateNormal;}
    /**
     * Setters overwrite the field directly without checks: passing null clears the setting, and
     * setting the same value twice changes nothing.
     */
    public void setAutoGetPasteboard(String val) {autoGetPasteboard = val;}
    public void setCandidateSizeScale(String val) {candidateSizeScale = val;}
    public void setCloudBar(String val) {cloudBar = val;}
    public void setFirstWordShift(String val) {firstWordShift = val;}
    public void setKeyboardENLayoutChooseIndex(String val) {keyboardENLayoutChooseIndex = val;}
    public void setKeyboardHeightScale(String val) {keyboardHeightScale = val;}
    public void setKeyboardKGLayoutChooseIndex(String val) {keyboardKGLayoutChooseIndex = val;}
    public void setKeyboardKZLayoutChooseIndex(String val) {keyboardKZLayoutChooseIndex = val;}
    public void setKeyboardUGLayoutChooseIndex(String val) {keyboardUGLayoutChooseIndex = val;}
    public void setKeyboardZHLayoutChooseIndex(String val) {keyboardZHLayoutChooseIndex = val;}
    public void setQuickInput(String val) {quickInput = val;}
    public void setShowCandidate(String val) {showCandidate = val;}
    public void setShowPinYin(String val) {showPinYin = val;}
    public void setShowZoomWord(String val) {showZoomWord = val;}
    public void setSoundNameIndex(String val) {soundNameIndex = val;}
    public void setSoundState(String val) {soundState = val;}
    public void setSoundVolume(String val) {soundVolume = val;}
    public void setVibrateNameIndex(String val) {vibrateNameIndex = val;}
    public void setVibrateSize(String val) {vibrateSize = val;}
    public void setVibrateStateOn(String val) {vibrateStateOn = val;}
    public void setWordSizeScale(String val) {wordSizeScale = val;}
    public void setWordStateNormal(String val) {wordStateNormal = val;}
}
