package obvatia.util;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ABSUtil {
	/**
	 * 0 when both dates are the same day (or both null), else below or above 0 as d1 is before or after d2.
	 */
	public static int compareSQLDates(java.sql.Date d1, java.sql.Date d2) {
		// A null date sorts before any date: d1 null and d2 set gives 0 - 1 = -1.
		if (d1 == null || d2 == null) {
			return (d1 == null ? 0 : 1) - (d2 == null ? 0 : 1);
		}
		// Compares days in the default time zone, so two times within one day count as equal.
		return d1.toLocalDate().compareTo(d2.toLocalDate());
	}

	public static long fromDateToLong(java.sql.Date date) {
		// Milliseconds since the epoch; null gives 0, the same as the epoch itself.
		return date == null ? 0 : date.getTime();
	}

	public static int getYearNumberOfWeek(Date date) {
		return getYearNumberOfWeek(date, Locale.getDefault());
	}

	/**
	 * The year that the date's week belongs to.
	 */
	public static int getYearNumberOfWeek(Date date, Locale locale) {
		// Near the turn of the year this can differ from the calendar year, by the locale's week
		// rules.
		return toLocalDate(date).get(WeekFields.of(locale).weekBasedYear());
	}

	public static Date getDateFromYearMonthDay(int year, int month, int day) {
		// month counts from 0, so 0 is January; the time is midnight in the default time zone.
		return new GregorianCalendar(year, month, day).getTime();
	}

	public static int getWeeksInYear(Date date, Locale locale) {
		// 52 or 53, by the locale's rules for the date's week-based year.
		return (int) toLocalDate(date).range(WeekFields.of(locale).weekOfWeekBasedYear()).getMaximum();
	}

	private static LocalDate toLocalDate(Date date) {
		// Goes through java.sql.Date for the local date in the default time zone; a null date
		// throws NullPointerException.
		return new java.sql.Date(date.getTime()).toLocalDate();
	}
}
