package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TargetMarker
{
	public Image image;
	public int x;
	public int y;
	public int slot;
	public int timeLeft;
	public boolean visible;

	public TargetMarker(Image image)
	{
		timeLeft = 0;
		this.image = image;
	}

	public final void draw(Graphics g)
	{
		if(visible)
		{
			// The call that finds timeLeft at 0 still draws once, then hides.
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			if(timeLeft > 0)
			{
				timeLeft--;
			} else
			{
				visible = false;
			}
		}
	}

	// centres the image horizontally on the given x and keeps it for three more frames
	public final void showAt(int centerX)
	{
		timeLeft = 3;
		// With centerX 100 and a 20-pixel image, x = 90.
		x = centerX - image.getWidth() / 2;
	}
}
