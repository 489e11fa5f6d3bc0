/*
 * Talks to a line-based dictionary server over one socket. run opens the socket, reads it byte by
 * byte into lines, and parses each line by its leading code, filling headwords and meanings and
 * setting done, noMatch and failed. getWord, called from another thread, resets the parse state,
 * waits for the output stream and sends a Define request. dictPanel reads the arrays, the flags
 * and contentHeight when it paints, and it is repainted at each stage.
 */
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class dictConnection implements Runnable {
	
	private SocketConnection soc = null;
	private InputStream in = null;
	private OutputStream out = null;
	private dictPanel panel;
	private String countText = "";
	private String[] lines;
	String[] headwords = new String[1];
	String[] meanings;
	private int index = 0;
	int contentHeight=1000;
	/**
	 * True from the first 151 line until a 250 line; other lines in that span are collected in
	 * bodyBuffer.
	 */
	private boolean inBody = false;
	boolean done = false;
	private StringBuffer responseBuffer;
	private StringBuffer bodyBuffer;
	boolean noMatch = false;
	boolean failed = false;
	
	
	public dictConnection(dictPanel p, int width)
	{
		panel = p;
		headwords[0] = "";
		responseBuffer = new StringBuffer();
		bodyBuffer = new StringBuffer();
		
		
	}
	
	public void run()
	{
		try
		{
			String server = System.getProperty("dict.server");
			// The dict.server system property, when set, replaces the default host and port.
			soc = (SocketConnection)Connector.open("socket://" + (server == null ? "dict.org:2628" : server));
			soc.setSocketOption(SocketConnection.KEEPALIVE, 0);
			in = soc.openInputStream();
			out = soc.openOutputStream();
			
			int c = 0;
			
			// There is no break, so the loop ends only when a read or parse throws, which lands in
			// the catch below.
			while(true)
			{
				// read one line of the server response
				while(c != 10)
				{
					c = in.read();
					// -1: the server has closed the connection
					if (c == -1) throw new EOFException();
					responseBuffer.append((char)c);
				}
				// Resetting c lets the inner loop read again; left at 10, it would skip reading
				// and parse the emptied buffer over and over.
				c = 0;
				
				String response = responseBuffer.toString();
				lines = panel.splitter.split(response,"\n");
				String line;
				for (int i = 0; i < lines.length; i++)
				{
					line = lines[i];
					
					// 150: number of definitions found
					if (line.startsWith("150"))
					{
						String[] parts = panel.splitter.split(line, " ");
						countText = parts.length > 1 ? parts[1] : "";
						headwords = new String[0];
						meanings = new String[0];
						panel.repaint();
						contentHeight += 15;
						
					}
					// 151: start of a definition
					else if (line.startsWith("151"))
					{
						noMatch = false;
						
						// A second or later 151 closes the previous entry by storing its body at
						// index - 1.
						if (inBody == false) inBody = true;
						
						else
						{
							if (index > 0)
							{
								meanings[index - 1] = bodyBuffer.toString();
							}
							bodyBuffer.delete(0, bodyBuffer.length());
						}
				
						String[] tokens = panel.splitter.split(line," ");
						ensureCapacity(index + 1);
						String headword = "";
						// Tokens from the fourth on are joined, each with a leading space, then
						// two characters are cut from each end; a joined string of length 11 keeps
						// characters 2 to 8, and one shorter than 4 is kept whole.
						for (int j = 3; j < tokens.length; j++)
						{
							headword += " " + tokens[j];
						}
						headwords[index] = headword.length() >= 4 ? headword.substring(2, headword.length()-2) : headword;
						index++;
						contentHeight+= 15;
						panel.repaint();
						
					}
					else if (inBody == true && !line.startsWith("250"))
					{
						// Body lines are appended with no separator.
						bodyBuffer.append(line);
					}
					
					// 552: no match
					else if (line.startsWith("552"))
					{
						// Reached only outside a body, since the branch above takes every body
						// line.
						noMatch = true;
						panel.repaint();
					}
					
					// 250: command completed
					if (line.startsWith("250"))
					{
						// Tested outside the else-if chain, so it runs for every line; with no 151
						// line, index stays 0 and no meaning is stored.
						inBody = false;
						done = true;
						if (index > 0 && meanings != null && index <= meanings.length)
						{
							meanings[index - 1] = bodyBuffer.toString();
						}
						bodyBuffer.delete(0, bodyBuffer.length());
						panel.repaint();
					}
					
					
					
								}
				// Height grows by 18 per line read, plus 15 per 150 or 151, starting from 1000 for each lookup.
				// The panel sizes its buffer from this value.
				contentHeight += 18;
				responseBuffer.delete(0, responseBuffer.length());
			}	
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
			// The connection is gone: getWord stops waiting, the panel shows the failure, and the
			// socket and its streams are closed.
			failed = true;
			panel.repaint();
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
				if (soc != null) soc.close();
			}
			catch (Exception x)
			{
			}
		}
			
		}
	
	/**
	 * Grows each array to exactly size, copying the old contents; from length 2, size 3 gives a
	 * new array of 3 with the first two kept.
	 */
	private void ensureCapacity(int size)
	{
		if (meanings == null || meanings.length < size)
		{
			String[] grown = new String[size];
			if (meanings != null)
			{
				System.arraycopy(meanings, 0, grown, 0, meanings.length);
			}
			meanings = grown;
		}
		if (headwords.length < size)
		{
			String[] grown = new String[size];
			System.arraycopy(headwords, 0, grown, 0, headwords.length);
			headwords = grown;
		}
	}
	
	/**
	 * meanings and headwords are left as they are here; the next 150 line empties them.
	 */
	public void getWord(String word)
	{
		
		
		responseBuffer.delete(0, responseBuffer.length());
		bodyBuffer.delete(0, bodyBuffer.length());
		done = false;
		inBody = false;
		index = 0;
		contentHeight = 1000;
		
	
		
		try
		{
			// This waits in 1 ms steps until run has opened the output stream, or has failed.
			while(out == null && !failed)
			{
				Thread.sleep(1);
			}
			if (failed) return;
			
			// The word goes in double quotes, with a newline ending the request.
			out.write(("Define moby-thes \"" + word + "\"\n").getBytes());
			out.flush();
			
			
		}
		catch (Exception e)
		{
			
			System.out.println(e);
		}
	
	
	}
	
	
	

}
