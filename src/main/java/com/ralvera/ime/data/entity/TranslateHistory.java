/*
 * Holds one translation history record: source and target languages, original and translated text,
 * a TTS voice value, a creation time and a usage count. The database schema maps these fields to
 * the columns of the translate_history table.
 */
package com.ralvera.ime.data.entity;

public class TranslateHistory {

    /**
     * Stays null until the row is inserted. The repository passes the generated id to
     * OnInsertCallback instead of writing it back here.
     */
    private Long id; // 主键ID

    private String fromLanguage; // 源语言

    private String toLanguage; // 目标语言

    private String originalText; // 原文

    private String translatedText; // 译文

    private String voiceTts; // TTS音色

    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis() by the five-argument
     * constructor.
     */
    private Long createdAt; // 创建时间

    /**
     * Boxed, so it is null on objects built with the no-argument constructor. Callers that unbox
     * it must set it first.
     */
    private Integer usageCount; // 使用次数

    // 构造函数
    public TranslateHistory() {
    }

    public TranslateHistory(String fromLanguage, String toLanguage, String originalText, String translatedText, String voiceTts) {
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.voiceTts = voiceTts;
        // A new record starts with the current time and a count of 1, so its first use is already
        // counted.
        this.createdAt = System.currentTimeMillis();
        this.usageCount = 1;
    }

    // Getter 和 Setter 方法
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getVoiceTts() {
        return voiceTts;
    }

    public void setVoiceTts(String voiceTts) {
        this.voiceTts = voiceTts;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }
}
