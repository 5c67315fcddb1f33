/*
 * Mutable record for one sajda entry, locating it by ayah, surah and parah numbers and carrying
 * the ayah text and the surah and parah names. Numbers and names sit side by side with nothing
 * linking them, so a caller that sets a surah or parah number must set the matching name itself.
 * Unset ints read 0 and unset strings read null.
 */
package com.elravia.Models;

public class SajdaModel {

    /**
     * Held separately from startPage; neither is ever derived from the other.
     */
    private int page;
    private int sajdaNumber;
    private int ayahNumber;
    private int surahNumber;
    private int parahNumber;
    private String startPage;
    private String ayahText;
    private String surahName;
    private String parahName;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSajdaNumber() {
        return sajdaNumber;
    }

    public void setSajdaNumber(int sajdaNumber) {
        this.sajdaNumber = sajdaNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public int getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(int surahNumber) {
        this.surahNumber = surahNumber;
    }

    public int getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(int parahNumber) {
        this.parahNumber = parahNumber;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getAyahText() {
        return ayahText;
    }

    public void setAyahText(String ayahText) {
        this.ayahText = ayahText;
    }

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public String getParahName() {
        return parahName;
    }

    public void setParahName(String parahName) {
        this.parahName = parahName;
    }
}
