/*
 * Static helpers for Calendar and Date: zeroing or copying fields, a Gregorian leap-year test,
 * adding to a date and truncating to midnight, whole-day differences, and a process-wide, strictly
 * increasing millisecond timestamp. Calendar arguments are changed in place.
 */
package com.evtavan.commons.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class CalendarUtil {
	private static long lastTimestamp = 0;

	public final static Calendar clearDayFields(Calendar value) {
		return clearFields(value, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
				Calendar.SECOND, Calendar.MILLISECOND);
	}

	public final static Calendar clearFields(Calendar value, int... fields) {
		for (int field : fields) {
			value.set(field, 0);
		}
		return value;
	}

	public final static void copyFields(Calendar source, Calendar dest,
			int... fields) {
		for (int field : fields) {
			dest.set(field, source.get(field));
		}
	}

	public static boolean isLeapYear(int year) {
		// 2024 and 2000 are leap years, 1900 is not.
		return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
	}

	public final static synchronized long getTimestamp() {
		long result = System.currentTimeMillis();
		// When the clock has not passed the last value handed out, last+1 is returned instead, so
		// three calls within millisecond 1000 give 1000, 1001, 1002; the class lock keeps this
		// counter consistent across threads.
		if (result <= lastTimestamp) {
			result = ++lastTimestamp;
		} else {
			lastTimestamp = result;
		}
		return result;
	}

	public final static Calendar fromDate(Date source) {
		if (source == null) {
			return null;
		}
		Calendar result = Calendar.getInstance();
		result.setTime(source);
		return result;
	}

	public final static Date add(int field, int amount, Date source) {
		Calendar result = Calendar.getInstance();
		// A null source means the current time.
		if (source != null) {
			result.setTime(source);
		}
		result.add(field, amount);
		result = clearDayFields(result);
		return result.getTime();
	}

	public static long daysBetween(Calendar start, Calendar end) {
		if ((start == null) || (end == null)) {
			return 0;
		}
		// The result is start minus end, so it is positive when start is later, and it truncates
		// toward zero: 36 hours gives 1 day.
		return TimeUnit.DAYS.convert(
				start.getTimeInMillis() - end.getTimeInMillis(),
				TimeUnit.MILLISECONDS);
	}

	public static long daysBetween(Date start, Date end) {
		if ((start == null) || (end == null)) {
			return 0;
		}
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		startCal.setTime(start);
		endCal.setTime(end);
		return daysBetween(startCal, endCal);
	}

	private CalendarUtil() {
		super();
	}
}
