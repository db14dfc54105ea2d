/*
 * Checks what the shared start in HostTest recorded: the logo colour appeared before the intro
 * colour, and the title menu followed with its game thread alive. A pause followed by a resume
 * keeps the same MainMenu and leaves it running.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends HostTest
{
	@Test
	public void introThenTitleMenuWhichAResumeReuses() throws Exception
	{
		int logo = introColours.indexOf(colourOf("sfondi/javart_logo.png"));
		assertTrue(logo >= 0);
		assertTrue(introColours.indexOf(colourOf("sfondi/intro.png")) > logo);
		assertTrue(Display.getDisplay(midlet).getCurrent() instanceof MainMenu);
		assertTrue(menu.gameThread.isAlive());

		midlet.pauseApp();
		midlet.startApp();
		assertSame(menu, Display.getDisplay(midlet).getCurrent());
		assertTrue(menu.running);
	}
}
