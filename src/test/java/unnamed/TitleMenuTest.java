/*
 * Drives the title menu with KEY_NUM2 and KEY_NUM8 or the UP and DOWN actions, and picks with
 * KEY_NUM5 or FIRE. Menu index 1 opens options (screen 3), index 3 shows the credits, index 4
 * opens help (screen 4), and index 2 quits. Each test starts from index 0, because HostTest resets
 * the menu before every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

import Saloon.JAMain;

public class TitleMenuTest extends HostTest
{
	@Test
	public void highlightMovesHoldsAtTheEndsAndFivePicks()
	{
		// Moving up at index 0 stays at 0, and four more moves down stop at the last index, 4.
		press(Canvas.KEY_NUM2);
		press(action(Canvas.UP));
		assertEquals(0, menu.mainIndex);
		press(Canvas.KEY_NUM8);
		press(action(Canvas.DOWN));
		assertEquals(2, menu.mainIndex);
		for (int i = 0; i < 4; i++)
		{
			press(Canvas.KEY_NUM8);
		}
		assertEquals(4, menu.mainIndex);
		press(action(Canvas.UP));
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_NUM2);
		assertEquals(1, menu.mainIndex);

		press(Canvas.KEY_NUM5);
		assertEquals(3, menu.screen);
	}

	@Test
	public void optionsToggleMusicAndSoundAndCycleTheLives()
	{
		SoundManager sound = menu.soundManager;
		press(Canvas.KEY_NUM8);
		press(action(Canvas.FIRE));
		assertEquals(3, menu.screen);

		boolean music = sound.isMusicEnabled();
		press(Canvas.KEY_NUM5);
		assertEquals(!music, sound.isMusicEnabled());
		press(Canvas.KEY_NUM5);
		assertEquals(music, sound.isMusicEnabled());

		press(Canvas.KEY_NUM8);
		boolean effects = sound.isEffectsEnabled();
		press(Canvas.KEY_NUM5);
		assertEquals(!effects, sound.isEffectsEnabled());
		press(Canvas.KEY_NUM5);
		assertEquals(effects, sound.isEffectsEnabled());

		press(Canvas.KEY_NUM8);
		// Each press steps maxLives, and lives with it, through 4, 5 and then back to 3.
		for (int lives : new int[] { 4, 5, 3 })
		{
			press(Canvas.KEY_NUM5);
			assertEquals(lives, menu.maxLives);
			assertEquals(lives, menu.lives);
		}

		// The item two below the lives setting returns to the title menu.
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals(0, menu.screen);
	}

	@Test
	public void creditsShowOverTheMenuUntilZeroOrFire()
	{
		for (int i = 0; i < 3; i++)
		{
			press(Canvas.KEY_NUM8);
		}
		press(Canvas.KEY_NUM5);
		assertTrue(menu.showCredits);
		// While the credits show, the pixel at (2, 2) is 0xFFFFFF. KEY_NUM0 or a second FIRE hides
		// them again.
		assertEquals(0xFFFFFF, colourAt(menu, 2, 2));
		press(Canvas.KEY_NUM0);
		assertFalse(menu.showCredits);
		assertNotEquals(0xFFFFFF, colourAt(menu, 2, 2));

		press(action(Canvas.FIRE));
		assertTrue(menu.showCredits);
		press(action(Canvas.FIRE));
		assertFalse(menu.showCredits);
	}

	@Test
	public void helpShowsTheTextPanelUntilZeroOrFire()
	{
		for (int i = 0; i < 4; i++)
		{
			press(Canvas.KEY_NUM8);
		}
		press(Canvas.KEY_NUM5);
		assertEquals(4, menu.screen);
		// The help panel paints 0x800000 at (2, 2). KEY_NUM0 or FIRE returns to the menu.
		assertEquals(0x800000, colourAt(menu, 2, 2));
		press(Canvas.KEY_NUM0);
		assertEquals(0, menu.screen);

		press(action(Canvas.FIRE));
		assertEquals(4, menu.screen);
		press(action(Canvas.FIRE));
		assertEquals(0, menu.screen);
	}

	@Test
	public void quitEndsTheGameLoopAndTheMidlet() throws Exception
	{
		// The thread is saved before quitting, so the test can wait for the game loop to end.
		Thread loop = menu.gameThread;
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		JAMain ended = midlet;
		midlet = null; // the next test starts the MIDlet again
		loop.join(5000);
		assertFalse(loop.isAlive());
		// After quitting, the emulator no longer holds a context for the MIDlet.
		assertNull(MIDletBridge.getMIDletContext(ended));
	}
}
