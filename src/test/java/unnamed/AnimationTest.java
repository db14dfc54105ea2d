/*
 * Exercises Animation by drawing it onto an off-screen image. Each test builds an animation from
 * SaloonGame's frame, event, duration and value tables, sets isPlaying, then calls draw and checks
 * readValue, the marker flags or the overlay and sequence swap. Every draw loop stops at 100
 * draws, so an animation that never reaches the expected state fails the test instead of hanging
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class AnimationTest extends HostTest
{
	/**
	 * A fresh 176 by 220 image for each test, so no test sees another's drawing.
	 */
	private Image screen;
	private Graphics g;

	/**
	 * JUnit runs HostTest's toTitle before this, so menu is ready when the tests use
	 * menu.spritePaths.
	 */
	@Before
	public void screen()
	{
		screen = Image.createImage(176, 220);
		g = screen.getGraphics();
	}

	/**
	 * Builds a single-sequence animation from the gun tables with the given marker mode. It sets
	 * isPlaying because readValue gives -1 while the animation is not playing.
	 */
	private Animation bandit(short markerMode)
	{
		Animation bandit = new Animation(menu.spritePaths[0], SaloonGame.gunAFrames, SaloonGame.gunAEvents, SaloonGame.gunADurations, SaloonGame.gunAValues, markerMode, "gun", (short) 0);
		bandit.isPlaying = true;
		return bandit;
	}

	@Test
	public void aFramesValueIsReadOncePerRow()
	{
		Animation bandit = bandit((short) 0);
		// The first read returns row 0's value and the second read returns -1. A value is read
		// only once for each row.
		assertEquals(SaloonGame.gunAValues[0][0], bandit.readValue());
		assertEquals(-1, bandit.readValue());
		bandit.draw(g); // the row ends once its value is read
		assertEquals(SaloonGame.gunAValues[1][0], bandit.readValue());
		bandit.isPlaying = false;
		assertEquals(-1, bandit.readValue());
	}

	@Test
	public void theMarkerFrameRaisesTheMarkerModesFlagForOneDraw()
	{
		// Runs the same check for marker mode 0 and for marker mode 1.
		for (short markerMode = 0; markerMode < 2; markerMode++)
		{
			Animation bandit = bandit(markerMode);
			for (int draws = 0; !bandit.markerActive && !bandit.alternateMarker; draws++)
			{
				assertTrue(draws < 100);
				bandit.draw(g);
			}
			// Mode 0 raises only markerActive and mode 1 raises only alternateMarker. The next
			// draw clears both flags.
			assertEquals(markerMode == 0, bandit.markerActive);
			assertEquals(markerMode == 1, bandit.alternateMarker);
			bandit.draw(g);
			assertFalse(bandit.markerActive || bandit.alternateMarker);
		}
	}

	@Test
	public void theOverlayShowsAfterItsFirstSegmentAndTheSequencesSwapOnce() throws Exception
	{
		String[] street = new String[5];
		Arrays.fill(street, "/Saloon/res/176x144/sfondi/level1.png");
		// Combines the mix tables, named "wow", with the gun overlay tables, named "gun", over
		// five copies of the street background.
		Animation mix = new Animation(menu.spritePaths[1], street, SaloonGame.mixAFrames, SaloonGame.mixAEvents, SaloonGame.mixADurations, SaloonGame.mixAValues,
				SaloonGame.gunOverlayFrames, SaloonGame.gunOverlayEvents, SaloonGame.gunOverlayDurations, SaloonGame.gunOverlayValues, (short) 1, (short) 0, "wow", "gun", (short) 0);
		mix.anchorX = 88;
		mix.anchorY = 200;
		mix.isPlaying = true;
		int draws = 0;
		// Clears the image to black before each draw. The loop stops when the pixel at (4, 100)
		// takes the colour of level1.png. For example, if the first overlay duration were 3, the
		// overlay would appear on draw 5.
		while (pixel(screen, 4, 100) != colourOf("sfondi/level1.png"))
		{
			assertTrue(++draws < 100);
			g.setColor(0);
			g.fillRect(0, 0, 176, 220);
			mix.draw(g);
		}
		// hidden through its first segment and the draw that steps past it
		assertEquals(SaloonGame.gunOverlayDurations[0][0] + 2, draws);

		// Draws until the sequence named "gun" has replaced the one named "wow".
		for (draws = 0; mix.animationName == "wow"; draws++)
		{
			assertTrue(draws < 100);
			mix.draw(g);
		}
		assertEquals("gun", mix.animationName);
		assertEquals(0, mix.markerMode);
		// Plays to the end, checking each draw that the name stays "gun", so the swap happens only
		// once.
		for (draws = 0; mix.isPlaying; draws++)
		{
			assertTrue(draws < 100);
			mix.draw(g);
			assertEquals("gun", mix.animationName);
		}
	}
}
