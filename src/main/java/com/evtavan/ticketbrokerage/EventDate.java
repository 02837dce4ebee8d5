/*
 * Persistent occurrence of an Event at a Venue. It holds a date, a flag telling whether the time
 * part is empty, a description, a display flag, a state code and a priority. The venue and event
 * can only be set through the constructor or addVenue/addEvent.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Date;

public class EventDate extends PersistentObjectBase {

	/**
	 * State codes 0, 1 and 2. setState does not check incoming values against them.
	 */
	public static final Integer STATE_ACTIVE = new Integer(0);
	public static final Integer STATE_EXPIRED = new Integer(1);
	public static final Integer STATE_HIDDEN = new Integer(2);
	private Venue venue;
	private Event event;
	private String description;
	private String displayFlag;
	private Date date;
	private Boolean timeIsEmpty;

	/**
	 * Конструктор по умолчанию для гибернейта
	 */
	protected EventDate() {
	}

	public EventDate(Venue venue, Event event) {
		super(true);
		addVenue(venue);
		addEvent(event);
	}

	/**
	 * These initializers run in every constructor, the protected one included, so each new
	 * instance starts with STATE_ACTIVE and priority 1.
	 */
	private Integer state = STATE_ACTIVE;
	private Integer priority = new Integer(1);

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		description = value;
	}

	public Event getEvent() {
		return event;
	}

	private void setEvent(Event value) {
		event = value;
	}

	public void addEvent(Event event) {
		setEvent(event);
	}

	public Venue getVenue() {
		return venue;
	}

	private void setVenue(Venue value) {
		venue = value;
	}

	public void addVenue(Venue venue) {
		setVenue(venue);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date value) {
		date = value;
	}

	public Boolean getTimeIsEmpty() {
		return timeIsEmpty;
	}

	public void setTimeIsEmpty(Boolean value) {
		timeIsEmpty = value;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer value) {
		state = value;
	}

	/**
	 * Returns Priority.
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * Sets value for a Priority field.
	 * 
	 * @param value
	 *            a value for a Priority.
	 */
	public void setPriority(Integer value) {
		// Zero and positive values are accepted. A null or negative value throws before
		// assignment, so the previous priority is kept. For example, 0 is stored and -1 throws.
		if (value == null || value.intValue() < 0) {
			throw new IllegalArgumentException("Priority accept zero or positive values");
		}
		priority = value;
	}

	public String getDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}

}
