package app.text;

/**
 * Small helpers for building text.
 */
public final class TextBuilder
{
	public static StringBuilder start(String s)
	{
		return new StringBuilder(s);
	}

	/**
	 * Returns prefix + text + suffix.
	 */
	public static String join(StringBuilder prefix, String text, String suffix)
	{
		return prefix.append(text).append(suffix).toString();
	}
}
