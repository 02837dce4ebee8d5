/*
 * Persistent country with only a name. UK_KEY and SE_KEY are public two-letter key strings exposed
 * to other code.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

/**
 * Страна
 */
public class Country extends PersistentObjectBase {
	public static final String UK_KEY = "UK";
	public static final String SE_KEY = "SE";
	private String name;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected Country() {
	}

	public Country(boolean toGenerateUid) {
		super(toGenerateUid);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
