/*
 * Maps each supported interface language to an index, a locale id and a label key, and finds an
 * option from either an index or a locale id. Both lookups return PORTUGUESE for null and ENGLISH
 * for any unmatched value.
 */
package com.cyvavik.umovandroid.type;

public enum LanguageOption {
    ENGLISH(0, "en_US", "settings.language.english"),
    PORTUGUESE(1, "pt_BR", "settings.language.portuguese"),
    SPANISH(2, "es_ES", "settings.language.spanish"),
    ;

    private Integer index;
    private String localeId;
    private String label;


    LanguageOption(Integer index, String localeId, String label) {
        this.index = index;
        this.localeId = localeId;
        this.label = label;
    }

    /**
     * Compares Integer values with equals: 2 gives SPANISH, while 0 and any unlisted index such as
     * 5 give ENGLISH.
     */
    public static LanguageOption getOptionByIndex(Integer index) {
        if (index == null) {
            return PORTUGUESE;
        }

        if (index.equals(PORTUGUESE.index)) {
            return PORTUGUESE;
        }

        if (index.equals(SPANISH.index)) {
            return SPANISH;
        }

        return ENGLISH;
    }

    /**
     * Exact, case-sensitive match: pt_BR gives PORTUGUESE, but pt_br or plain pt gives ENGLISH.
     */
    public static LanguageOption getOptionByLocaleId(String localeId){
        if (localeId == null) {
            return PORTUGUESE;
        }

        if (localeId.equals(PORTUGUESE.localeId)) {
            return PORTUGUESE;
        }

        if (localeId.equals(SPANISH.localeId)) {
            return SPANISH;
        }

        return ENGLISH;
    }

    public Integer getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the part of the locale id before its first underscore, so pt_BR gives pt.
     */
    public String getLanguage() {
        String [] splitedLocaleId = localeId.split("_");
        return splitedLocaleId[0];
    }

    public String getLocaleId() {
        return localeId;
    }

}
