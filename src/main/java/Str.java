import java.util.Vector;

/**
 * CLDC has no String.split.
 */
public class Str
{
	/**
	 * Splits text at each occurrence of the literal separator; the piece after the last one is
	 * kept even when it is empty.
	 */
	public static String[] split(String text, String separator)
	{
		Vector parts = new Vector();
		int start = 0;
		int at;
		while ((at = text.indexOf(separator, start)) >= 0)
		{
			parts.addElement(text.substring(start, at));
			start = at + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
