/*
 * Persistent shared category with a default name, six optional per-language names and a show flag.
 * Category instances point to it, and it keeps no link back to them.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Locale;

public class CommonCategory extends PersistentObjectBase {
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
	protected CommonCategory() {
	}

	/**
	 * Passes the uid-generation choice on to PersistentObjectBase; the names and the flag stay
	 * null until they are set.
	 */
	public CommonCategory(boolean toGenerateUid) {
		super(toGenerateUid);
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

	public Boolean getShow() {
		return show;
	}

	public void setShow(Boolean show) {
		this.show = show;
	}

	/**
	 * Picks a name the same way as Category. The whole locale string is compared, so Locale("ru")
	 * matches but Locale("ru","RU") gives "ru_RU" and falls through. A matched language field that
	 * is null or empty falls back to name.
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
