/*
 * Drives the running game through HostTest. play() starts a level, spawn() scripts menu.random so
 * that a chosen kind appears in a chosen slot, press() sends keys, and await polls fields that the
 * game thread updates. The tests cover shooting, spawning, lives, stage ends, the final victory,
 * death and the pause menu. Because the game thread changes state between steps, each check after
 * an action waits with await instead of asserting at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest extends HostTest
{
	@Test
	public void startGameCountsDownThenPlays() throws Exception
	{
		press(Canvas.KEY_NUM5);
		// The title menu closes as soon as the key is pressed, but play begins only after the
		// "Level 1 START!" countdown message.
		assertFalse(menu.onTitleMenu);
		await("the countdown", () -> "Level 1 START!".equals(menu.message));
		assertFalse(menu.playing);
		await("play", () -> menu.playing);
		assertFalse(menu.paused);
	}

	@Test
	public void shotsMarkTheirSlotAndCountTheValueOnce() throws Exception
	{
		play();
		// Kind 3 in slot 0 is a bag. KEY_NUM4 shoots slot 0, and the marker is centred on
		// charX[0].
		spawn(0, 3);
		await("a bag", () -> menu.characters[0].isPlaying);
		press(Canvas.KEY_NUM4);
		assertTrue(menu.marker.visible);
		assertEquals(menu.charX[0] - menu.marker.image.getWidth() / 2, menu.marker.x);
		await("the marker to go", () -> !menu.marker.visible);
		// After the marker goes, the bag's first value has been added to the score exactly once.
		assertEquals(SaloonGame.dinAValues[0][0], menu.scoreTotal);

		spawn(1, 1);
		await("a girl", () -> menu.characters[1].isPlaying);
		// Shooting the girl in slot 1 with UP brings the score back to 0.
		press(action(Canvas.UP));
		await("the marker to go", () -> !menu.marker.visible);
		assertEquals(0, menu.scoreTotal);

		// Pairs of key and expected slot: KEY_NUM4 and LEFT select slot 0, KEY_NUM5 selects slot
		// 1, and KEY_NUM6 and RIGHT select slot 2.
		int[][] keys = { { Canvas.KEY_NUM4, 0 }, { action(Canvas.LEFT), 0 }, { Canvas.KEY_NUM5, 1 }, { Canvas.KEY_NUM6, 2 }, { action(Canvas.RIGHT), 2 } };
		for (int[] key : keys)
		{
			press(key[0]);
			assertEquals(key[1], menu.marker.slot);
			assertEquals(menu.charX[key[1]] - menu.marker.image.getWidth() / 2, menu.marker.x);
		}
	}

	@Test
	public void charactersSpawnIntoFreeSlotsCostLivesAndPay() throws Exception
	{
		play();
		spawn(0, 7); // 7 % 4 kinds on stage 1: a bag
		await("a bag", () -> menu.spawns == 1);
		Animation bag = menu.characters[0];
		assertEquals(1, menu.bagsSpawned);
		// The script still spawns into slot 0, so a new character fills it once the bag leaves,
		// and spawns becomes 2.
		await("the bag to go", () -> menu.characters[0] != bag);
		assertEquals(2, menu.spawns);

		spawn(1, 0);
		// A bandit that is not shot costs one life.
		await("a bandit to shoot", () -> menu.lives == menu.maxLives - 1);

		spawn(2, 2);
		// A gift left alone pays its second value, giftAValues[0][1].
		await("a gift", () -> menu.scoreTotal > 0);
		assertEquals(SaloonGame.giftAValues[0][1], menu.scoreTotal);
	}

	@Test
	public void stageEndShowsTheStatisticsOrTheBonus() throws Exception
	{
		play();
		spawn(1, 1);
		await("a girl", () -> menu.spawns == 1);
		press(Canvas.KEY_NUM5);
		// One shot at the girl counts one innocent killed and one gunshot, and the stage
		// statistics show exactly these.
		await("the shot", () -> menu.innocentsKilled == 1 && !menu.marker.visible);
		endStage();
		assertEquals("GREAT!", menu.titleText);
		assertFalse(menu.showBonus);
		assertEquals(1, menu.lastInnocentsKilled);
		assertEquals(0, menu.lastBanditsKilled);
		assertEquals(1, menu.lastGunshots);
		await("stage 2", () -> menu.playing);
		assertEquals("Level 2 START!", menu.message);

		spawn(0, 3);
		await("a bag", () -> menu.spawns == 1);
		press(Canvas.KEY_NUM4);
		// Hitting a bag counts toward bonusHits. The next stage end then shows the bonus and adds
		// 500 to the score.
		await("the hit", () -> menu.bonusHits == 1);
		endStage();
		assertTrue(menu.showBonus);
		assertEquals(SaloonGame.dinAValues[0][0] + 500, menu.scoreTotal);
	}

	/** Lets one more bandit come, the spawnsPerStage-th of the stage. */
	private void endStage() throws Exception
	{
		// Sets spawns one below spawnsPerStage, so the bandit spawned into slot 2 is the last one
		// of the stage. The method returns once stage has gone up by one.
		short stage = menu.stage;
		menu.random = script(10, 10);
		menu.spawns = (short) (menu.spawnsPerStage - 1);
		spawn(2, 0);
		await("the stage end", () -> menu.stage == stage + 1);
	}

	@Test
	public void theSeventhStageEndsInVictoryThenTheTitleMenu() throws Exception
	{
		// stage counts from 0, so stage 6 shows "Level 7 START!". Ending it wins the game and
		// resets stage to 0.
		menu.stage = 6;
		play();
		assertEquals("Level 7 START!", menu.message);
		endStage();
		assertEquals("WELL DONE!!", menu.titleText);
		assertEquals("the city is safer now...", menu.subtitleText);
		assertEquals("REVENUES $" + menu.scoreTotal, menu.footerText);
		await("the title menu", () -> menu.onTitleMenu);
		assertEquals(0, menu.stage);
	}

	@Test
	public void theLastLifeLostShowsDeathThenAFreshTitleMenu() throws Exception
	{
		play();
		spawn(0, 3);
		await("a bag", () -> menu.spawns == 1);
		press(Canvas.KEY_NUM4);
		await("the hit", () -> menu.scoreTotal > 0);
		// With one life left, the next bandit ends the game. The return to the title menu then
		// resets lives, score, spawns and the bonus counters.
		menu.lives = 1;
		spawn(1, 0);
		await("death", () -> menu.dead);
		assertEquals(0, menu.lives);
		await("the title menu", () -> menu.onTitleMenu);
		assertFalse(menu.dead);
		assertEquals(menu.maxLives, menu.lives);
		assertEquals(0, menu.scoreTotal);
		assertEquals(0, menu.spawns);
		assertEquals(0, menu.bonusHits);
		assertEquals(0, menu.bagsSpawned);
	}

	@Test
	public void pauseMenuContinuesTogglesSoundAndQuits() throws Exception
	{
		play();
		// KEY_NUM0 opens the pause screen (screen 1). KEY_NUM8 followed by KEY_NUM5 returns to
		// play (screen 0).
		press(Canvas.KEY_NUM0);
		assertEquals(1, menu.screen);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals(0, menu.screen);

		// hideNotify also opens the pause screen. Two moves down and FIRE then open screen 2,
		// where the first and second items toggle music and effects.
		menu.hideNotify();
		assertEquals(1, menu.screen);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM8);
		press(action(Canvas.FIRE));
		assertEquals(2, menu.screen);
		boolean music = menu.soundManager.isMusicEnabled();
		boolean effects = menu.soundManager.isEffectsEnabled();
		press(Canvas.KEY_NUM5);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals(!music, menu.soundManager.isMusicEnabled());
		assertEquals(!effects, menu.soundManager.isEffectsEnabled());
		// Moves back up and toggles both settings again to restore them, then leaves screen 2 and
		// ends on screen 0.
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_NUM5);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals(music, menu.soundManager.isMusicEnabled());
		assertEquals(effects, menu.soundManager.isEffectsEnabled());
		assertEquals(0, menu.screen);

		// pauseApp opens the pause screen too. Moving up twice and picking the item returns to the
		// title menu.
		midlet.pauseApp();
		assertEquals(1, menu.screen);
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_NUM5);
		assertTrue(menu.onTitleMenu);
	}
}
