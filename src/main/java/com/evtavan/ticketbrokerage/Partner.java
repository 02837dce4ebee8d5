/*
 * Persistent affiliate record holding a name, login, password and an enabled or disabled state,
 * each a plain property with a getter and setter, extending PersistentObjectBase.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

/**
 * Affiliate partner that brings buyers; it logs in with login and password.
 */
public class Partner extends PersistentObjectBase {
	public enum PartnerStates {
		ENABLED, DISABLED
	}

	private String name;
	private String login;
	private String password;
	/**
	 * Null until setState is called, and the no-argument constructor leaves every field null.
	 */
	private PartnerStates state;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected Partner() {
	}

	/**
	 * Passes the uid-generation flag on to PersistentObjectBase.
	 */
	public Partner(boolean toGenerateUid) {
		super(toGenerateUid);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String value) {
		login = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = value;
	}

	public PartnerStates getState() {
		return state;
	}

	public void setState(PartnerStates value) {
		state = value;
	}
}
