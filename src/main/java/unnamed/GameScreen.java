package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas
{
	public int exitKeyCode = -7; // key code for exit
	public int selectKeyCode = 22; // key code for select
	public String resourcePath = "res/176x144"; // path for resources
	public SoundManager soundManager;
	// coordinate offsets and origins
	public short offsetX = 0;
	public short offsetY = 0;
	public short originX = 0;
	public short originY = 0;

	// x offset of the menu column and position of the foreground
	public int menuOffset = 40;
	public int foregroundX = 0;
	public int foregroundY = 143;

	// offsets of the bullet holes, one per life lost
	public short[][] holeOffsets =
	{
	{ -35, -35 },
	{ 0, 60 },
	{ 40, -45 },
	{ -60, 40 },
	{ -20, 60 } };

	// enable key events
	public GameScreen()
	{

		// Passing false keeps key events delivered to keyPressed for game keys.
		super(false);
		setFullScreenMode(true);
	}

	// create sound manager instance
	public final void createSoundManager()
	{
		soundManager = new SoundManager();
	}

	public void paint(Graphics g)
	{
	}

	public void flushGraphics()
	{
		// serviceRepaints blocks until the queued paint has run.
		repaint();
		serviceRepaints();
	}
}
