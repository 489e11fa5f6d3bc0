/*
 * Builds the address from the setting's base, the path and the name/value pairs, fetches it with
 * one HTTP GET, and returns the body decoded as UTF-8. An unset setting or a status other than 200
 * becomes an IOException, and the connection is closed either way.
 */
package QMobileEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends one GET request to the server whose base address is in a setting, and returns the
 * text it answers. Activation and Highscore use it.
 */
public class ServerRequest
{
	private static final String HEX = "0123456789ABCDEF";

	public static String get(String setting, String path, String[] names, String[] values) throws IOException
	{
		String base = System.getProperty(setting);
		if (base == null)
		{
			throw new IOException(setting + " is not set");
		}
		StringBuffer url = new StringBuffer(base).append(path);
		for (int i = 0; i < names.length; i++)
		{
			url.append(i == 0 ? '?' : '&').append(names[i]).append('=');
			byte[] bytes = values[i].getBytes("UTF-8");
			for (int j = 0; j < bytes.length; j++)
			{
				// Java bytes are signed, so the UTF-8 byte 0xC3 reads as -61 and is masked to 195,
				// which is written "%C3". A space becomes "%20", so "New Player" goes out as
				// "New%20Player".
				int b = bytes[j] & 0xFF;
				if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9'))
				{
					url.append((char) b);
				}
				else
				{
					url.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
				}
			}
		}
		HttpConnection connection = (HttpConnection) Connector.open(url.toString());
		try
		{
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1)
			{
				answer.write(c);
			}
			in.close();
			return new String(answer.toByteArray(), "UTF-8");
		}
		finally
		{
			connection.close();
		}
	}
}
