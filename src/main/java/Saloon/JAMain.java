/*
 * MIDlet entry point: the first start shows the intro, then builds the main menu; each start makes
 * that menu current and running, and a pause opens its pause menu.
 */
package Saloon;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.IntroScreen;
import unnamed.MainMenu;

public class JAMain extends MIDlet
{
	private MainMenu mainMenu;
	public Display theDisplay;
	public static String type;
	public static String path;

	public void startApp()
	{
		theDisplay = Display.getDisplay(this);
		// Only the first start builds the menu, so later starts skip the intro.
		if (mainMenu == null)
		{
			IntroScreen intro = new IntroScreen();
			theDisplay.setCurrent(intro);
			intro.showIntro();

			System.gc();
			theDisplay = Display.getDisplay(this);
			mainMenu = new MainMenu(this);
		}

		theDisplay.setCurrent(mainMenu);
		mainMenu.running = true;
	}

	public void pauseApp()
	{
		mainMenu.showPauseMenu();
	}

	public void destroyApp(boolean unconditional)
	{
		mainMenu = null;
		theDisplay = null;
	}

	public static String SoundClass;
}
