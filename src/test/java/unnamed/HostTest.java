package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Saloon.JAMain;

/**
 * Starts Saloon.JAMain once per test JVM the way the host does (MicroEmulator's Headless), and
 * puts its MainMenu back on the title menu before each test, with no characters on the street.
 */
public abstract class HostTest
{
	static JAMain midlet;
	/** The colours at the screen's centre while the intro ran, each change once, in order. */
	static List<Integer> introColours = new ArrayList<Integer>();
	MainMenu menu;

	interface Condition
	{
		boolean holds() throws Exception;
	}

	@Before
	public final void toTitle() throws Exception
	{
		if (midlet == null)
		{
			start();
		}
		menu = (MainMenu) Display.getDisplay(midlet).getCurrent();
		Method reset = MainMenu.class.getDeclaredMethod("resetGame");
		reset.setAccessible(true);
		reset.invoke(menu);
		menu.screen = 0;
		menu.mainIndex = 0;
		menu.showCredits = false;
		menu.marker.visible = false;
		for (Animation character : menu.characters)
		{
			character.reset();
		}
		menu.random = script(10, 10);
	}

	static void start() throws Exception
	{
		introColours.clear();
		Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Saloon.JAMain" }));
		host.start();
		while (host.isAlive())
		{
			MIDlet starting = MIDletBridge.getCurrentMIDlet();
			Display display = starting instanceof JAMain ? ((JAMain) starting).theDisplay : null;
			Displayable shown = display == null ? null : display.getCurrent();
			if (shown instanceof IntroScreen)
			{
				int colour = colourAt((IntroScreen) shown, shown.getWidth() / 2, shown.getHeight() / 2);
				if (introColours.isEmpty() || introColours.get(introColours.size() - 1) != colour)
				{
					introColours.add(colour);
				}
			}
			Thread.sleep(20);
		}
		midlet = (JAMain) MIDletBridge.getCurrentMIDlet();
		await("the title menu", () -> Display.getDisplay(midlet).getCurrent() instanceof MainMenu);
	}

	/** Paints the canvas into a screen-sized image and gives the colour at that point. */
	static int colourAt(GameScreen canvas, int x, int y)
	{
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		try
		{
			canvas.paint(screen.getGraphics());
		} catch (NullPointerException dropped)
		{
			// the intro dropped an image while this paint ran
		}
		return pixel(screen, x, y);
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** The colour of a placeholder picture, as the game loads it. */
	static int colourOf(String picture) throws Exception
	{
		return pixel(Image.createImage("/Saloon/res/176x144/" + picture), 0, 0);
	}

	/** Polls until the condition holds, failing after a minute. */
	static void await(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Stands in for the game's Random: nextInt() gives the values in turn, over and over. The game
	 * draws two a tick, a slot then a kind; a slot of 10 spawns nothing.
	 */
	static Random script(int... values)
	{
		return new Random()
		{
			int next;

			public int nextInt()
			{
				return values[next++ % values.length];
			}
		};
	}

	/** Spawns the kind (a case of updateGame's switch) into the slot whenever that slot is free. */
	void spawn(int slot, int kind)
	{
		menu.random = script(slot, kind);
	}

	/** Picks Start Game on the title menu and waits for the countdown to end. */
	void play() throws Exception
	{
		press(Canvas.KEY_NUM5);
		await("play", () -> menu.playing);
	}

	void press(int keyCode)
	{
		menu.keyPressed(keyCode);
	}

	/** The key code whose game action is the given one (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
	int action(int gameAction)
	{
		return menu.getKeyCode(gameAction);
	}
}
