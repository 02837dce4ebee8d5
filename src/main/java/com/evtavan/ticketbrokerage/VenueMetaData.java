/*
 * Holds display metadata for a venue entry: a link type and uid, a seating type, an ordering, a
 * chart colour, dropdown and legend flags, and a default description with per-language variants.
 * Plain getters and setters expose the fields, and getNameLocalized chooses which description to
 * show for a locale.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Locale;

public class VenueMetaData extends PersistentObjectBase {

	private String linkType;
	private String linkUid;
	private String seatingType;
	/**
	 * An Integer, so an unset ordering is null rather than zero.
	 */
	private Integer ordering;
	private String description;
	private String descriptionEn;
	private String descriptionDk;
	private String descriptionNo;
	private String descriptionFi;
	private String descriptionRu;
	private String descriptionNl;
	private String seatingChartColour;
	/**
	 * Boolean wrappers allow null as well as true and false, so readers must handle an unset flag.
	 */
	private Boolean showInDropdown;
	private Boolean showInLegend;
	
	/**
	 * Protected, so outside the package only subclasses can use it; it defers to the base
	 * no-argument constructor.
	 */
	protected VenueMetaData(){
		super();
	}
	
	public VenueMetaData(boolean toGenerateUid) {
		// The flag is handed unchanged to PersistentObjectBase.
		super(toGenerateUid);
	}
	
	public String getSeatingChartColour() {
		return seatingChartColour;
	}

	public void setSeatingChartColour(String seatingChartColour) {
		this.seatingChartColour = seatingChartColour;
	}

	public Boolean getShowInDropdown() {
		return showInDropdown;
	}

	public void setShowInDropdown(Boolean showInDropdown) {
		this.showInDropdown = showInDropdown;
	}

	public Boolean getShowInLegend() {
		return showInLegend;
	}

	public void setShowInLegend(Boolean showInLegend) {
		this.showInLegend = showInLegend;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUid() {
		return linkUid;
	}

	public void setLinkUid(String linkUid) {
		this.linkUid = linkUid;
	}

	public String getSeatingType() {
		return seatingType;
	}

	public void setSeatingType(String seatingType) {
		this.seatingType = seatingType;
	}

	public Integer getOrdering() {
		return ordering;
	}

	public void setOrdering(Integer ordering) {
		this.ordering = ordering;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public String getDescriptionDk() {
		return descriptionDk;
	}

	public void setDescriptionDk(String descriptionDk) {
		this.descriptionDk = descriptionDk;
	}

	public String getDescriptionNo() {
		return descriptionNo;
	}

	public void setDescriptionNo(String descriptionNo) {
		this.descriptionNo = descriptionNo;
	}

	public String getDescriptionFi() {
		return descriptionFi;
	}

	public void setDescriptionFi(String descriptionFi) {
		this.descriptionFi = descriptionFi;
	}

	public String getDescriptionRu() {
		return descriptionRu;
	}

	public void setDescriptionRu(String descriptionRu) {
		this.descriptionRu = descriptionRu;
	}

	public String getDescriptionNl() {
		return descriptionNl;
	}

	public void setDescriptionNl(String descriptionNl) {
		this.descriptionNl = descriptionNl;
	}
	
	/**
	 * Matches locale.toString() exactly against en, dk, fi, no, nl and ru, so a locale with a
	 * country part such as en_GB never matches and gets the default description. A matching
	 * language whose text is null or empty also falls back to description, which may itself be
	 * null. A null locale throws NullPointerException.
	 */
	public String getNameLocalized(Locale locale) {
		if ("en".equals(locale.toString()) && descriptionEn != null && !"".equals(descriptionEn)) {return descriptionEn;}
		if ("dk".equals(locale.toString()) && descriptionDk != null && !"".equals(descriptionDk)) {return descriptionDk;}
		if ("fi".equals(locale.toString()) && descriptionFi != null && !"".equals(descriptionFi)) {return descriptionFi;}
		if ("no".equals(locale.toString()) && descriptionNo != null && !"".equals(descriptionNo)) {return descriptionNo;}
		if ("nl".equals(locale.toString()) && descriptionNl != null && !"".equals(descriptionNl)) {return descriptionNl;}
		if ("ru".equals(locale.toString()) && descriptionRu != null && !"".equals(descriptionRu)) {return descriptionRu;}
		return description;
	}

	
}
