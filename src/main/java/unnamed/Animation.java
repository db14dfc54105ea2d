/*
 * Plays frame animations one step per draw call: draw walks rows of frame indexes, shows each
 * frame for its duration plus frameDelay calls, and draws it bottom-centred on the anchor. Images
 * are loaded through a static cache shared by all instances. The two-sequence form times a second
 * sequence alongside the first and, when the first reaches the end of a row, swaps them so the
 * second carries on alone. Callers set isPlaying to start, may call readValue to take a frame's
 * value and set up a jump to the next row, and read markerActive and alternateMarker for the
 * marker frame.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// frame animation with an optional second sequence
public final class Animation
{

	public int anchorX;
	public int anchorY;
	/**
	 * segmentIndex and rowIndex locate the current frame: frameSequences[rowIndex][segmentIndex]
	 * indexes frameNames, and the same pair indexes frameDurations and frameValues.
	 */
	private short segmentIndex;
	private short overlaySegment;
	private short tempSegment;
	private short rowIndex;
	private short savedRow;
	private short overlayRow;
	public short[][] frameDurations; // display times for each frame
	public short[][] savedDurations;
	public short[][] overlayDurations; // display times for each frame
	public short markerMode; // selects which marker flag is raised
	private short nextMarkerMode;
	private int frameTime;
	private int overlayTime;
	private short[][] frameSequences;
	/**
	 * Only entries 2 and 3 are read: the marker frame index and the trigger frame index.
	 */
	private short[] frameEvents;
	private short[][] overlaySequences;
	private short[] overlayEvents;
	private short[][] frameValues;
	private short[][] overlayValues;
	private short tempMarkerMode;
	private short[][] tempSequences;
	private short[] tempEvents;
	private short[][] tempValues;
	private short frameDelay;
	private String tempName;
	public String animationName; // animation name
	private String overlayName;
	public boolean isPlaying;
	private boolean triggerFired; // trigger frame reached
	private boolean valueRead; // value of the current frame read
	private boolean markerReached; // marker frame reached
	public boolean markerActive = false;
	public boolean alternateMarker = false;
	private boolean valueShown; // enables drawing of the value
	private short currentValue; // value of the current frame
	// cached images
	private static Image[] imageCache = new Image[19];
	// cached image paths
	private static String[] imagePaths = new String[19];
	private static final Font moneyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private Image frameImage; // current frame image
	private Image overlayImage; // current overlay image
	private String[] frameNames; // frame images array
	private String[] savedFrameNames;
	private String[] overlayNames; // overlay images array
	private boolean hasOverlay; // animation with overlay
	/**
	 * Stays false until the first overlay segment has run its time, so that segment is timed but
	 * not drawn.
	 */
	private boolean overlayVisible; // controls overlay drawing

	// constructor for single animation
	public Animation(String[] frameNames, short[][] frameSeq, short[] trigger, short[][] duration, short[][] value, short mode, String name, short delay)
	{
		frameDurations = duration;
		overlayDurations = null;
		this.frameNames = frameNames;
		overlayNames = null;
		frameSequences = frameSeq;
		frameEvents = trigger;
		overlaySequences = null;
		overlayEvents = null;
		markerMode = mode;
		frameValues = value;
		animationName = name;
		frameDelay = delay;
		hasOverlay = false;
		triggerFired = false;
		overlayVisible = false;
		// reset leaves isPlaying false, so a new animation stays idle until a caller sets it.
		reset();
	}

	// animation divided into two sequences
	public Animation(String[] frameNames, String[] overlayNames, short[][] frameSeq, short[] trigger, short[][] duration, short[][] value,
			short[][] overSeq, short[] overTrigger, short[][] overDuration, short[][] overValue, short mode, short nextMode,
			String name, String overName, short delay)
	{
		frameDurations = duration;
		overlayDurations = overDuration;
		this.overlayNames = overlayNames;
		this.frameNames = frameNames;
		frameSequences = frameSeq;
		frameEvents = trigger;
		overlaySequences = overSeq;
		overlayEvents = overTrigger;
		markerMode = mode;
		nextMarkerMode = nextMode;
		frameValues = value;
		overlayValues = overValue;
		animationName = name;
		overlayName = overName;
		frameDelay = delay;
		hasOverlay = true;
		triggerFired = false;
		overlayVisible = false;
		reset();

	}

	/**
	 * Rewinds the main sequence and clears the value state; overlay position, marker flags and
	 * overlayVisible are left as they are.
	 */
	public final void reset()
	{
		segmentIndex = 0;
		frameTime = 0;
		rowIndex = 0;
		valueRead = false;
		markerReached = false;
		valueShown = false;
		currentValue = 0;
		isPlaying = false;
	}

	// animation control and drawing
	public final void draw(Graphics g)
	{
		try
		{
			if (isPlaying)
			{

				if (hasOverlay && overlayRow < overlaySequences.length)
				{
					if (overlaySegment < overlaySequences[overlayRow].length)
					{

						// A segment is shown on duration + frameDelay calls, and the call after
						// that draws no overlay and moves on; duration 3 with delay 2 draws on
						// five calls and advances on the sixth.
						if (overlayTime < overlayDurations[overlayRow][overlaySegment] + frameDelay)
						{
							overlayImage = loadImage(overlayNames[overlaySequences[overlayRow][overlaySegment]]);
							int x = anchorX - overlayImage.getWidth() / 2;
							int y = anchorY - overlayImage.getHeight();
							if (overlayVisible)
							{
								g.drawImage(overlayImage, x, y, Graphics.LEFT | Graphics.TOP);
							}
							// markerReached is shared with the main sequence, so whichever
							// sequence reaches its marker frame first raises the one marker before
							// the next reset.
							if (!markerReached && (overlaySequences[overlayRow][overlaySegment] == overlayEvents[2]))
							{
								markerReached = true;
								markerActive = true;
							} else
							{
								markerActive = false;
							}
							overlayTime++;
						} else
						{
							overlayVisible = true;
							overlaySegment++;
							overlayTime = 0;
						}
					}
				}
				if (rowIndex < frameSequences.length)
				{
					if (segmentIndex < frameSequences[rowIndex].length)
					{
						// Same timing as the overlay: duration 2 with delay 1 draws this frame on
						// three calls, and the fourth only advances segmentIndex.
						if (frameTime < frameDurations[rowIndex][segmentIndex] + frameDelay)
						{
							// After readValue, reaching the trigger frame latches triggerFired,
							// which reset never clears and which blocks row skips; otherwise, with
							// no marker pending, this draw jumps to the next row's start and
							// readValue works again.
							if (valueRead && (frameSequences[rowIndex][segmentIndex] == frameEvents[3]))
							{
								triggerFired = true;
							}
							if (valueRead && !triggerFired && !markerActive && !markerReached)
							{
								segmentIndex = 0;
								rowIndex++;
								frameTime = 0;
								valueRead = false;
							}
							frameImage = loadImage(frameNames[frameSequences[rowIndex][segmentIndex]]);
							// Bottom-centre anchor: a 40x30 image at anchor (88, 120) is drawn
							// with its top-left at (68, 90).
							int x = anchorX - frameImage.getWidth() / 2;
							int y = anchorY - frameImage.getHeight();
							g.drawImage(frameImage, x, y, Graphics.LEFT | Graphics.TOP);
							// A zero value is not drawn; the amount is drawn black one pixel
							// down-right, then red, for a shadow, starting at the image's top
							// edge.
							if (valueShown && currentValue != 0)
							{
								g.setFont(moneyFont);
								g.setColor(0x000000);
								g.drawString("$" + currentValue, anchorX + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xff0000);
								g.drawString("$" + currentValue, anchorX, y, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0x000000);
							}
							if (!markerReached && (frameSequences[rowIndex][segmentIndex] == frameEvents[2]))
							{
								markerReached = true;
								// markerMode 0 raises markerActive and any other mode raises
								// alternateMarker. Either flag lasts one draw call and is cleared
								// on the next.
								if (markerMode == 0)
								{
									markerActive = true;
									alternateMarker = false;
								} else
								{
									markerActive = false;
									alternateMarker = true;
								}
							} else
							{
								markerActive = false;
								alternateMarker = false;
							}
							frameTime++;
						} else
						{
							segmentIndex++;
							frameTime = 0;
						}
					} else if (!hasOverlay)
					{
						// End of a row with no overlay left: play stops and the flag that
						// markerMode selects is cleared before reset.
						isPlaying = false;
						if (markerMode == 0)
						{
							markerActive = false;
						}
						if (markerMode == 1)
						{
							alternateMarker = false;
						}
						reset();
					} else
					{
						// With an overlay pending the sequences trade places; clearing hasOverlay
						// makes the swap happen once and stops the old main sequence from being
						// drawn, and clearing valueRead lets readValue work again.
						switchToOverlay();
						hasOverlay = false;
						valueRead = false;
					}
				} else
				{
					reset();
				}
			} else
			{
				reset();
			}
		} catch (Exception ee)
		{
			reset();
		}
	}

	// reads the value of the current frame once per row
	public final int readValue()
	{
		// Returns -1 when idle or when this row's value was already taken, else frameValues at the
		// current position, or -1 if that entry is missing; setting valueRead arms the row skip in
		// draw.
		if (isPlaying && !valueRead)
		{
			valueRead = true;
			try
			{
				currentValue = frameValues[rowIndex][segmentIndex];
			} catch (Exception e)
			{
				e.printStackTrace();
				currentValue = -1;
			}
			return currentValue;
		} else
		{
			return -1;
		}
	}

	// show the value above the frame
	public final void showValue()
	{
		valueShown = true;
	}

	// swap the main sequence with the overlay sequence
	private void switchToOverlay()
	{
		// Every main-sequence field trades places with its overlay counterpart through the temp
		// fields, marker modes included; the temps are then cleared.
		tempMarkerMode = markerMode;
		savedRow = rowIndex;
		tempSegment = segmentIndex;
		tempEvents = frameEvents;
		tempSequences = frameSequences;
		savedFrameNames = frameNames;
		savedDurations = frameDurations;
		tempValues = frameValues;
		tempName = animationName;
		markerMode = nextMarkerMode;
		frameTime = overlayTime;
		rowIndex = overlayRow;
		segmentIndex = overlaySegment;
		frameEvents = overlayEvents;
		frameSequences = overlaySequences;
		frameNames = overlayNames;
		frameDurations = overlayDurations;
		frameValues = overlayValues;
		animationName = overlayName;
		nextMarkerMode = tempMarkerMode;
		overlayRow = savedRow;
		overlaySegment = tempSegment;
		overlayEvents = tempEvents;
		overlaySequences = tempSequences;
		overlayNames = savedFrameNames;
		overlayDurations = savedDurations;
		overlayValues = tempValues;
		overlayName = tempName;
		tempMarkerMode = 0;
		savedRow = 0;
		tempSegment = 0;
		tempEvents = null;
		tempSequences = null;
		savedFrameNames = null;
		savedDurations = null;
		tempValues = null;
		tempName = null;
		// The new main sequence continues from the row after the overlay's current row, keeping
		// the overlay's segment and time.
		rowIndex++;
	}

	// image caching and retrieval
	private static Image loadImage(String name)
	{
		// Lookup compares with ==, so a hit needs the same String instance that filled the slot; a
		// new name takes the first empty slot, and if loading fails that slot keeps the name with
		// a null image.
		for (int j = 0; j < imagePaths.length; j++)
		{
			if (imagePaths[j] != null)
			{
				if (name == imagePaths[j])
				{
					return imageCache[j];
				}
			} else
			{
				imagePaths[j] = name;
				try
				{
					imageCache[j] = Image.createImage(name);

				} catch (Exception ee)
				{
				}
				return imageCache[j];
			}
		}

		// All 19 slots are in use, so the image is loaded on every call without caching.
		try
		{
			return Image.createImage(name);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
