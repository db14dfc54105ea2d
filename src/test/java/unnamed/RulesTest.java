/*
 * Checks rules that do not depend on timing, reaching private members through reflection: how
 * TextPanel wraps help lines, how padNumber pads the score, and when SoundManager plays effects or
 * which effect format it chooses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class RulesTest extends HostTest
{
	@Test(timeout = 20000)
	public void helpLinesWrapNarrowerThanTheScreenLess14KeepingEveryWord() throws Exception
	{
		Field field = TextPanel.class.getDeclaredField("lines");
		field.setAccessible(true);
		String[] lines = (String[]) field.get(menu.helpPanel);
		// Wrapping yields more lines than there are help paragraphs, and every line is narrower
		// than screenWidth minus 14.
		assertTrue(lines.length > SaloonGame.helpText.length);
		for (String line : lines)
		{
			assertTrue(line, TextPanel.textFont.stringWidth(line) < TextPanel.screenWidth - 14);
		}
		// Joining the lines gives back the help text, with each double space reduced to one, so no
		// word is lost or split.
		assertEquals(String.join(" ", SaloonGame.helpText).replace("  ", " "), String.join(" ", lines));

		// A word wider than the screen gets its own line and is not broken.
		String wide = "x".repeat(TextPanel.screenWidth);
		lines = (String[]) field.get(new TextPanel("", "", new String[] { "a " + wide + " b" }));
		assertArrayEquals(new String[] { "a", wide, "b" }, lines);
	}

	@Test
	public void theStatusLinePadsTheScoreToFiveDigits() throws Exception
	{
		Method pad = MainMenu.class.getDeclaredMethod("padNumber", int.class, int.class);
		pad.setAccessible(true);
		assertEquals("00042", pad.invoke(null, 42, 5));
		// A number with more digits than the width is returned whole, not cut short.
		assertEquals("123456", pad.invoke(null, 123456, 5));
	}

	@Test
	public void effectsPlayOnlyWhenOnAndNotPaused()
	{
		SoundManager sound = menu.soundManager;
		// The string "null" is used as a marker. It survives a gunshot made while paused or while
		// effects are off, which shows that neither call tried to play.
		MainMenu.errorMessage = "null";
		sound.setPaused(true);
		sound.playGunshot();
		sound.setPaused(false);
		sound.setEffectsEnabled(false);
		sound.playGunshot();
		assertEquals("null", MainMenu.errorMessage);

		sound.setEffectsEnabled(true);
		sound.playGunshot();
		// this host has no AMR player, so the attempt leaves its error behind
		assertNotEquals("null", MainMenu.errorMessage);

		// The static midi and wav flags steer a new SoundManager's choice of effect format. The
		// finally block sets them back to false for later tests.
		SoundManager.midi = true; // a phone with MIDI and WAV players but none for AMR
		SoundManager.wav = true;
		try
		{
			SoundManager phone = new SoundManager();
			assertEquals("midi", phone.effectFormats[phone.current]);
		} finally
		{
			SoundManager.midi = false;
			SoundManager.wav = false;
		}
	}
}
