/*
 * Word-wraps a set of paragraphs into lines that fit the screen, centres the block vertically and
 * paints a scrollable window of them on a dark red panel. layoutLines fills the static layout
 * fields once at construction; paint reads them and clamps the scroll position, keyPressed moves
 * it and repaints, and run only waits until select or exit clears panelRunning.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPanel extends SaloonGame implements Runnable
{
	public static final Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Layout values are static, so the panel built last sets them for every instance.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int textTop;
	public static int visibleLines;
	private int viewStart;
	private int alignment = 0;
	/**
	 * Half the small monospace font height.
	 */
	public static final int halfLineGap = textFont.getHeight() / 2;
	private String[] lines;
	private int scrollIndex;
	private Thread repaintThread;
	private boolean panelRunning;
	private int frameCounter = 0;
	private Vector wrappedLines = new Vector();

	public TextPanel(String first, String second, String[] texts)
	{
		layoutLines(texts);
	}

	private void layoutLines(String[] texts)
	{
		screenWidth = getWidth();
		// Height is at least 208 pixels even on a shorter screen.
		TextPanel.screenHeight = 208;
		if (getHeight() > screenHeight)
		{
			screenHeight = getHeight();
		}
		scrollIndex = 0;
		Vector words = new Vector();

		for (int m = 0; m < texts.length; m++)
		{
			words.removeAllElements();
			final String text = texts[m];
			int start = 0;
			// every word after the first keeps its leading space
			while (start != -1)
			{
				// Example: "a bc d" splits into "a", " bc" and " d"; an empty paragraph yields one
				// empty word and so one empty line.
				int wordStart = start;
				start++;
				int spacePos;
				start = spacePos = text.indexOf(" ", start);
				if (spacePos == -1)
				{
					spacePos = text.length();
				}
				words.addElement(text.substring(wordStart, spacePos));
			}

			int j = 0;
			boolean done = false;

			while (!done)
			{
				StringBuffer line = new StringBuffer();
				// Greedy fill: a word is added while the line stays narrower than screenWidth -
				// 14, leaving 7 pixels each side. A wider word gets a line of its own.
				while (j < words.size() && (line.length() == 0 || textFont.stringWidth(line.toString() + words.elementAt(j)) < screenWidth - 14))
				{
					line.append((String) words.elementAt(j));
					j++;

				}

				if (j >= words.size())
				{
					done = true;
				}
				wrappedLines.addElement(line.toString().trim());
			}

		}

		lines = new String[wrappedLines.size()];
		for (int m = 0; m < wrappedLines.size(); m++)
		{
			lines[m] = (String) wrappedLines.elementAt(m);
		}

		// textTop centres the block: if the font is 12 pixels high (half gap 6), five lines on 208
		// pixels give (208 - 90) / 2 + 7 = 66; a block taller than the screen starts at 7.
		TextPanel.textTop = (TextPanel.textFont.getHeight() + TextPanel.halfLineGap) * lines.length;
		TextPanel.textTop = (TextPanel.screenHeight - TextPanel.textTop) / 2;
		if (TextPanel.textTop < 0)
		{
			TextPanel.textTop = 0;
		}
		TextPanel.textTop += 7;
		// One more line than fits, capped at lines.length - 1; paint draws visibleLines + 1 lines,
		// so five lines cap it at 4 and all five are drawn.
		TextPanel.visibleLines = TextPanel.screenHeight / (TextPanel.textFont.getHeight() + TextPanel.halfLineGap) + 1;
		if (lines.length - 1 < TextPanel.visibleLines)
		{
			TextPanel.visibleLines = lines.length - 1;
		}
		this.viewStart = 0;
		panelRunning = true;
	}

	/**
	 * Paints once, then waits in 60 ms steps until panelRunning is cleared; later repaints come
	 * from keyPressed.
	 */
	public final void run()
	{
		long time = 60;
		flushGraphics();
		while (panelRunning)
		{
			try
			{
				Thread.sleep(time);

			} catch (Exception ee)
			{
			}
		}
		repaintThread = null;

	}

	public final void paint(Graphics g)
	{

		g.setColor(0x800000);
		g.fillRect(0, 0, TextPanel.screenWidth, TextPanel.screenHeight);
		g.setColor(0xf2e425);
		g.drawRect(0, 0, TextPanel.screenWidth, TextPanel.screenHeight);
		viewStart = scrollIndex;

		for (int j = 0; j <= visibleLines; j++)
		{
			// While the start is at or past lines.length - visibleLines, it and scrollIndex step
			// back one per drawn row, settling at lines.length - visibleLines - 1 so the last
			// index drawn is the final line; 20 lines with visibleLines 12 settle at 7.
			if (viewStart >= lines.length - visibleLines)
			{
				if (scrollIndex > 0)
				{
					viewStart--;

					scrollIndex--;
				}
			}

			g.setFont(textFont);

			switch (alignment)
			{
			case 0:
				g.setColor(0x000000);
				// Each case draws a black copy one pixel down-right, then the gold text; rows sit
				// one font height apart, starting halfLineGap below textTop.
				g.drawString(lines[j + viewStart], 7 + 1, textTop + (j * textFont.getHeight() + halfLineGap) + 1, Graphics.LEFT | Graphics.BASELINE);
				g.setColor(0xd2c405);

				g.drawString(lines[j + viewStart], 7, textTop + (j * textFont.getHeight() + halfLineGap), Graphics.LEFT | Graphics.BASELINE);
				break;
			case 1:
				g.setColor(0x000000);
				g.drawString(lines[j + viewStart], (screenWidth / 2) + 7 + 1, textTop + (j * textFont.getHeight() + halfLineGap) + 1, Graphics.HCENTER | Graphics.BASELINE);
				g.setColor(0xd2c405);
				g.drawString(lines[j + viewStart], (screenWidth / 2) + 7, textTop + (j * textFont.getHeight() + halfLineGap), Graphics.HCENTER | Graphics.BASELINE);
				break;
			case 2:
				g.setColor(0x000000);
				g.drawString(lines[j + viewStart], 7 + 1, textTop + (j * textFont.getHeight() + halfLineGap) + 1, Graphics.RIGHT | Graphics.BASELINE);
				g.setColor(0xd2c405);
				g.drawString(lines[j + viewStart], 7, textTop + (j * textFont.getHeight() + halfLineGap), Graphics.RIGHT | Graphics.BASELINE);
				break;

			}
			g.setColor(0xff0000);

			g.setFont(boldFont);
			if (viewStart != 0)
			{
				g.drawString("-", screenWidth, 0, Graphics.RIGHT | Graphics.TOP);
			}
			if (viewStart < lines.length - visibleLines - 1)
			{

				g.drawString("+", screenWidth - boldFont.stringWidth("+"), screenHeight, Graphics.RIGHT | Graphics.BASELINE);
			}

		}
		// frameCounter runs 1 to 6, so the exit hint is drawn on three paints and hidden on the
		// next three.
		if (frameCounter >= 3 * 2)
		{
			frameCounter = 0;
		}
		frameCounter++;
		if (frameCounter <= 3)
		{

			g.setFont(textFont);

			g.setColor(0xf2e425);
			g.drawString("right softKey to exit", screenWidth / 2, screenHeight - 2, Graphics.HCENTER | Graphics.BASELINE);
		}

	}

	public final void flushGraphics()
	{
		repaint();
		serviceRepaints();
	}

	// handle keypad events
	public final void keyPressed(int keyCode)
	{
		// A game action equal to selectKeyCode or exitKeyCode ends run's wait loop; up and down
		// keep scrollIndex within 0 to lines.length - 1, and paint clamps it further.
		if (getGameAction(keyCode) == selectKeyCode || getGameAction(keyCode) == exitKeyCode)
		{
			panelRunning = false;
		}

		if (getGameAction(keyCode) == UP)
		{
			if (scrollIndex - 1 >= 0)
			{
				scrollIndex--;
			}
		} else if (getGameAction(keyCode) == DOWN)
		{
			if (scrollIndex + 1 < lines.length)
			{
				scrollIndex++;
			}
		}
		flushGraphics();
	}
}
