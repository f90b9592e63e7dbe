package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A point in time shown as local date and time, e.g. "2024.05.17 14:03".
 */
public class DateText
{
	public final long millis;

	public DateText(long millis)
	{
		this.millis = millis;
	}

	@Override
	public String toString()
	{
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(millis));
	}
}
