package au.com.brasazo.utils;

import android.os.Parcelable;
import android.os.Parcel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.ParcelableDateTimeCreator;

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
	public static boolean isToday(final DateTime rhs) {
		if (rhs != null) {
			final DateTime lds = DateTime.now();

			return (lds.getYear() == rhs.getYear() && lds.getMonthOfYear() == rhs.getMonthOfYear() && lds.getDayOfMonth() == rhs.getDayOfMonth()) ? true : false;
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
	public static boolean isSameMoment(final DateTime lhs, final DateTime rhs) {
		if (rhs == null || lhs == null) {
			return false;
		}
		return lhs.toInstant().isEqual(rhs.toInstant());
	}

	public static DateTime parseDate(final String date) {
		DateTime result = null;
		try {
			// A null date returns null without parsing. Any exception from the first parser sends
			// the text to the fixed patterns below, and an exception from that fallback reaches
			// the caller.
			result = date == null ? null : ISODateTimeFormat.dateTime().withZone(DateTimeZone.getDefault()).parseDateTime(date);
		} catch (final Exception ex) {
			// Fall back to a fixed set of date patterns.
			result = new DateTimeFormatterBuilder().append(null, new DateTimeParser[] { DateTimeFormat.forPattern("yyyy-MM-dd").getParser(),
					DateTimeFormat.forPattern("yyyy/MM/dd").getParser(), DateTimeFormat.forPattern("dd-MM-yyyy").getParser(),
					DateTimeFormat.forPattern("dd/MM/yyyy").getParser(), DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").getParser(),
					DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").getParser() }).toFormatter().parseDateTime(date);
		}
		return result;
	}

	public static DateTime fromParcelable(Parcelable parcelable) {
		// Only the wrapper made by toParcelable is accepted. Null or any other Parcelable throws.
		if (parcelable instanceof ParcelableDateTime) {
			return DateTime.parse(((ParcelableDateTime) parcelable).dateText);
		} else {
			throw new IllegalArgumentException("DateTime parcelable format exception.");
		}
	}

	public static Parcelable toParcelable(DateTime dateTime) {
		// A null date yields null, which fromParcelable rejects with an exception.
		if (dateTime == null) {
			return null;
		} else {
			ParcelableDateTime result = new ParcelableDateTime();
			result.dateText = dateTime.toString();
			return result;
		}
	}

	/**
	 * Parcelable wrapper holding a date time's string form.
	 */
	public static class ParcelableDateTime implements Parcelable {
		String dateText;

		// Entry point for the creator; the byte argument is unused.
		public ParcelableDateTime(Parcel in, byte marker) {
			this(in);
		}

		public ParcelableDateTime() {
		}

		private ParcelableDateTime(Parcel in) {
			// Must read in the same order that writeToParcel writes. The only field is one string.
			this.dateText = in.readString();
		}

		/**
		 * Android looks up this field by the name CREATOR when unparcelling.
		 */
		public static final Creator<ParcelableDateTime> CREATOR = new ParcelableDateTimeCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.dateText);
		}
	}
}
