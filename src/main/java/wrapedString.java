import javax.microedition.lcdui.Font;

/**
 * The text with "\n" put between words so that no line is wider than width pixels in the
 * default font. Other white space, such as the '\r' that ends each DICT line, only separates
 * words, and a word wider than a line is broken.
 */
public class wrapedString
{
	private StringBuffer wrapped = new StringBuffer();

	public wrapedString(String text, int width)
	{
		Font font = Font.getDefaultFont();
		String line = "";
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			if (c == '\n')
			{
				wrapped.append(line).append('\n');
				line = "";
			}
			if (c <= ' ')
			{
				i++;
				continue;
			}
			int end = i;
			while (end < text.length() && text.charAt(end) > ' ')
			{
				end++;
			}
			String word = text.substring(i, end);
			i = end;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width)
			{
				line = joined;
				continue;
			}
			if (line.length() > 0)
			{
				wrapped.append(line).append('\n');
			}
			while (word.length() > 1 && font.stringWidth(word) > width)
			{
				int cut = word.length() - 1;
				while (cut > 1 && font.stringWidth(word.substring(0, cut)) > width)
				{
					cut--;
				}
				wrapped.append(word.substring(0, cut)).append('\n');
				word = word.substring(cut);
			}
			line = word;
		}
		wrapped.append(line);
	}

	public String returnString()
	{
		return wrapped.toString();
	}
}
