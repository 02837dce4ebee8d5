package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

/**
 * Place where event dates are held, in a city of a country.
 */
public class Venue extends PersistentObjectBase {
	private String name;
	private String city;
	private Country country;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected Venue() {
	}

	public Venue(boolean toGenerateUid) {
		super(toGenerateUid);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String value) {
		city = value;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country value) {
		country = value;
	}
}
