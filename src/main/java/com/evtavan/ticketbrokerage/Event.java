/*
 * Persistent event with a name, one Category and a show-in-title flag.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

public class Event extends PersistentObjectBase {
	private String name;
	private Category category;
	private Boolean showInTitle;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected Event() {
	}

	/**
	 * Always asks the base class to generate a uid, then attaches the category through
	 * addCategory. setCategory is private, so the category can only be set here or through
	 * addCategory.
	 */
	public Event(Category value) {
		super(true);
		addCategory(value);
	}

	private void setCategory(Category value) {
		category = value;
	}

	public Category getCategory() {
		return category;
	}

	public void addCategory(Category category) {
		setCategory(category);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public Boolean getShowInTitle() {
		return showInTitle;
	}

	public void setShowInTitle(Boolean value) {
		showInTitle = value;
	}
}
