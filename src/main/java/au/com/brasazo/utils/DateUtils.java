package au.com.brasazo.utils;

import android.os.Parcelable;

import unnamed.ega;
import unnamed.egh;
import unnamed.eki;
import unnamed.ekk;
import unnamed.ekz;
import unnamed.elg;
import unnamed.eli;

/**
 * This class provides utils for date manipulation.
 */
public final class DateUtils {

	/**
	 * Returns true if given DateTime is today.
	 *
	 * @param rhs the given DateTime to be compared.
	 *
	 * @return returns true if given DateTime is today.
	 */
	public static boolean isToday(final ega rhs) {
		if (rhs != null) {
			final ega lds = ega.a();

			return (lds.g() == rhs.g() && lds.h() == rhs.h() && lds.i() == rhs.i()) ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if both date times match.
	 *
	 * @param lhs the left hand side date.
	 * @param rhs the right hand side date.
	 * @return true if rhs and lhs match; false if either is null.
	 */
	public static boolean isSameMoment(final ega lhs, final ega rhs) {
		if (rhs == null || lhs == null) {
			return false;
		}
		return lhs.m_().a(rhs.m_());
	}

	public static ega parseDate(final String date) {
		ega result = null;
		try {
			// A null date returns null without parsing. Any exception from the first parser sends
			// the text to the fixed patterns below, and an exception from that fallback reaches
			// the caller.
			result = date == null ? null : elg.c().a(egh.a()).b(date);
		} catch (final Exception ex) {
			// Fall back to a fixed set of date patterns.
			result = new ekk().a(new ekz[] { eli.a(eki.a("yyyy-MM-dd").b),
					eli.a(eki.a("yyyy/MM/dd").b), eli.a(eki.a("dd-MM-yyyy").b),
					eli.a(eki.a("dd/MM/yyyy").b), eli.a(eki.a("yyyy-MM-dd'T'HH:mm:ss'Z'").b),
					eli.a(eki.a("yyyy-MM-dd'T'HH:mm:ssZ").b) }).a().b(date);
		}
		return result;
	}

	public static ega fromParcelable(Parcelable parcelable) {
		// Only the wrapper made by toParcelable is accepted. Null or any other Parcelable throws.
		if (parcelable instanceof DateUtils$ParcelableDateTime) {
			return ega.a(((DateUtils$ParcelableDateTime) parcelable).dateText);
		} else {
			throw new IllegalArgumentException("DateTime parcelable format exception.");
		}
	}

	public static Parcelable toParcelable(ega dateTime) {
		// A null date yields null, which fromParcelable rejects with an exception.
		if (dateTime == null) {
			return null;
		} else {
			DateUtils$ParcelableDateTime result = new DateUtils$ParcelableDateTime();
			result.dateText = dateTime.toString();
			return result;
		}
	}
}
