/*
 * Persistent category entity that links to a CommonCategory and holds a default name, six optional
 * per-language names and a show flag. getNameLocalized picks one of those names for a locale.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Locale;

public class Category extends PersistentObjectBase {
	private CommonCategory commonCategory;
	private String name;
	private String nameEn;
	private String nameDk;
	private String nameFi;
	private String nameNo;
	private String nameNl;
	private String nameRu;
	private Boolean show;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected Category() {
	}

	/**
	 * Passes the uid-generation choice on to PersistentObjectBase; every other field starts null
	 * until it is set.
	 */
	public Category(boolean toGenerateUid) {
		super(toGenerateUid);
	}

	public CommonCategory getCommonCategory() {
		return commonCategory;
	}

	public void setCommonCategory(CommonCategory value) {
		commonCategory = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameDk() {
		return nameDk;
	}

	public void setNameDk(String nameDk) {
		this.nameDk = nameDk;
	}

	public String getNameFi() {
		return nameFi;
	}

	public void setNameFi(String nameFi) {
		this.nameFi = nameFi;
	}

	public String getNameNo() {
		return nameNo;
	}

	public void setNameNo(String nameNo) {
		this.nameNo = nameNo;
	}

	public Boolean getShow() {
		return show;
	}

	public void setShow(Boolean show) {
		this.show = show;
	}

	public String getNameNl() {
		return nameNl;
	}

	public void setNameNl(String nameNl) {
		this.nameNl = nameNl;
	}

	public String getNameRu() {
		return nameRu;
	}

	public void setNameRu(String nameRu) {
		this.nameRu = nameRu;
	}

	/**
	 * The locale must be non-null. Its full toString() must equal one of the literal codes en, dk,
	 * fi, no, nl or ru. Locale("en","GB") gives "en_GB", which matches no code, so the method
	 * returns the default name. A matched field that is null or "" also falls back to name, but a
	 * field holding only spaces is returned as it is. The result is null only when name itself is
	 * null and no language field was chosen.
	 */
	public String getNameLocalized(Locale locale) {
		
		if ("en".equals(locale.toString()) && nameEn != null && !"".equals(nameEn)) {
			return nameEn;
		}
		
		if ("dk".equals(locale.toString()) && nameDk != null && !"".equals(nameDk)) {
			return nameDk;
		}
		
		if ("fi".equals(locale.toString()) && nameFi != null && !"".equals(nameFi)) {
			return nameFi;
		}

		if ("no".equals(locale.toString()) && nameNo != null && !"".equals(nameNo)) {
			return nameNo;
		}
		
		if ("nl".equals(locale.toString()) && nameNl != null && !"".equals(nameNl)) {
			return nameNl;
		}
		
		if ("ru".equals(locale.toString()) && nameRu != null && !"".equals(nameRu)) {
			return nameRu;
		}
		
		return name;
	}

}
