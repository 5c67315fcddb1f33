/*
 * Mutable holder for one parah: its number, English and Arabic names, and a page stored both as an
 * int and as a String. Fields are set one by one and nothing checks them, so unset ints read 0 and
 * unset strings read null.
 */
package com.elravia.Models;

public class ParahModel {

    /**
     * Independent of startPage; setting one never updates the other.
     */
    private int page;
    private int parahNumber;
    private String parahNameEnglish;
    private String parahNameArabic;
    private String startPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(int parahNumber) {
        this.parahNumber = parahNumber;
    }

    public String getParahNameEnglish() {
        return parahNameEnglish;
    }

    public void setParahNameEnglish(String parahNameEnglish) {
        this.parahNameEnglish = parahNameEnglish;
    }

    public String getParahNameArabic() {
        return parahNameArabic;
    }

    public void setParahNameArabic(String parahNameArabic) {
        this.parahNameArabic = parahNameArabic;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }
}
