/*
 * Mutable holder for one surah: its number, ayah and ruku totals, English and Arabic names, an
 * origin string and a start page kept as both int and String. No setter validates or derives
 * anything, so the totals accept any int and unset fields read 0 or null.
 */
package com.elravia.Models;

public class SurahModel {

	private int surahNumber;
	private int totalAyahs;
	private int totalRukus;
	/**
	 * Set independently of startPage; readers must not assume the two match unless the caller set
	 * both.
	 */
	private int page;
	private String surahNameEnglish;
	private String surahNameArabic;
	private String startPage;
	private String origin;

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSurahNumber() {
		return surahNumber;
	}

	public void setSurahNumber(int surahNumber) {
		this.surahNumber = surahNumber;
	}

	public int getTotalAyahs() {
		return totalAyahs;
	}

	public void setTotalAyahs(int totalAyahs) {
		this.totalAyahs = totalAyahs;
	}

	public int getTotalRukus() {
		return totalRukus;
	}

	public void setTotalRukus(int totalRukus) {
		this.totalRukus = totalRukus;
	}

	public String getSurahNameEnglish() {
		return surahNameEnglish;
	}

	public void setSurahNameEnglish(String surahNameEnglish) {
		this.surahNameEnglish = surahNameEnglish;
	}

	public String getSurahNameArabic() {
		return surahNameArabic;
	}

	public void setSurahNameArabic(String surahNameArabic) {
		this.surahNameArabic = surahNameArabic;
	}

	public String getStartPage() {
		return startPage;
	}

	public void setStartPage(String startPage) {
		this.startPage = startPage;
	}

}
