/*
 * Pairs a permit decision with the collection of errors behind it. Only permit can be changed
 * later.
 */
package com.evtavan.ticketbrokerage;

import java.util.Collection;

public class CheckResult {
	private boolean permit;
	private Collection errors;

	public CheckResult(boolean permit, Collection errors) {
		this.permit = permit;
		this.errors = errors;
	}

	public boolean getPermit() {
		return permit;
	}

	public void setPermit(boolean permit) {
		this.permit = permit;
	}

	public Collection getErrors() {
		return errors;
	}
}
