package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// background music and sound effects
public final class SoundManager implements PlayerListener, Runnable
{

	private Player player; // background music player
	private static boolean trackEnded = true; // set again whenever a sound effect ends
	public boolean musicRequested = false; // requested background music state
	private static boolean paused = false; // true when game is paused
	public static boolean ready = false; // true once the sound system is set up
	public static boolean music = true; // true if background music is enabled
	public static boolean effects = true; // true if sound effects are enabled
	public static boolean amr = false; // AMR format supported
	public static boolean midi = false; // MIDI format supported
	public static boolean wav = false; // WAV format supported
	public Player effect;
	public String musicFile = "foggycut.midi";
	public String[] effectNames =
	{ "excelent", "gunshot", "explode", "ricochet" };

	static
	{
		byte[] bytes = new byte[]
		{ -2, 1, -3, 50, -8, 100, 67, 8, 60, 8 };

	}

	public String[] effectFormats =
	{ "amr", "midi" };
	public int current;
	private Thread thread;
	private int executeEffect = -1;

	public SoundManager()
	{
		current = 0;
		// Passing null lists content types for all protocols; each entry must match the MIME type
		// exactly.
		String[] supported = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < supported.length; i++)
		{
			if (supported[i].compareTo("audio/midi") == 0)
			{
				midi = true;
			}
			if (supported[i].compareTo("audio/amr") == 0)
			{
				amr = true;
			}
			if (supported[i].compareTo("audio/wav") == 0)
			{
				wav = true;
			}
			if (supported[i].compareTo("audio/x-wav") == 0)
			{
				wav = true;

			}
		}

		// current indexes effectFormats: 1 selects .midi effect files, 0 selects .amr. AMR support
		// overrides MIDI because it is checked later; WAV counts only with AMR, as the effects
		// ship in no WAV form.
		if (midi)
		{
			current = 1;

		}
		if (amr)
		{
			current = 0;

		}
		if (wav && amr)
		{
			current = 0;

		}

		try
		{
			// The music player is created whatever the format flags say; if it fails, player stays
			// null and the error is only printed.
			player = Manager.createPlayer(getClass().getResourceAsStream("/Saloon/res/suoni/" + musicFile), "audio/midi");
			// A loop count of -1 repeats the track until stopped; realize and prefetch here so
			// later start calls need not load it.
			player.setLoopCount(-1);
			player.realize();
			player.prefetch();
			music = true;
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		ready();
		paused = false;
	}

	private static void ready()
	{
		effects = true;
		ready = true;
	}

	private synchronized void playEffect(int code)
	{
		// Music is stopped and the previous effect closed before a new one is created; music
		// resumes from playerUpdate at END_OF_MEDIA.
		stopPlayback();
		try
		{
			effect = null;
			effect = Manager.createPlayer(getClass().getResourceAsStream("/Saloon/res/suoni/" + effectNames[code] + "." + effectFormats[this.current]), "audio/" + effectFormats[this.current]);
		} catch (Exception e)
		{
			MainMenu.errorMessage = "error Creating";

		}

		try
		{
			effect.realize();
			effect.addPlayerListener(this);
		} catch (Exception e)
		{
			// An error is recorded only while the message still holds the text "null", so the
			// first failure is the one kept.
			if (MainMenu.errorMessage.compareTo("null") == 0)
			{
				MainMenu.errorMessage = "error realizing ";

			}

		}

		try
		{
			if (effect != null)
			{
				effect.start();
				if (effect.getMediaTime() > 0)
					effect.setMediaTime(0);

			}

		} catch (Exception e)
		{
			if (MainMenu.errorMessage.compareTo("null") == 0)
			{
				MainMenu.errorMessage = "error starting";

			}
		}
	}

	private void stopEffect()
	{
		try
		{
			if (effect != null)
			{
				effect.stop();
				effect.deallocate();
				effect.close();
			}
		} catch (Exception e)
		{
			if (MainMenu.errorMessage.compareTo("null") == 0)
			{
				MainMenu.errorMessage = "error closing";
			}
		}
	}

	// Toggles background music
	public final void setMusicPlaying(boolean on)
	{
		applyMusicState(on);
	}

	private void applyMusicState(boolean on)
	{
		// Music changes only when MIDI is supported. musicRequested records the request even when
		// music is disabled, and playerUpdate reads it.
		if (midi)
		{
			musicRequested = on;
			if (!music)
			{
				return;
			}
			if (!on)
			{
				try
				{
					player.stop();
					// Rewind so the next start plays the track from the beginning.
					player.setMediaTime(0);
					return;
				} catch (Exception ee)
				{
					return;
				}
			}
			if (player != null)
			{
				try
				{
					player.start();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public final boolean isMusicEnabled()
	{
		return music;
	}

	public final boolean isEffectsEnabled()
	{
		return effects;
	}

	// Toggles sound effects
	public final void setEffectsEnabled(boolean on)
	{
		effects = on;
	}

	public final void playGunshot()
	{
		// Unlike playRicochet, this effect is skipped while trackEnded is false.
		if (!trackEnded || !ready)
		{
			return;
		}
		if (effects && !paused)
		{
			executeEffect = 1;
			if (thread == null)
			{
				thread = new Thread(this);
				// run() is called directly, so the effect plays on the caller's thread and thread
				// is null again when this returns.
				thread.run();
			}
		}
	}

	public final void playExplode()
	{
		if (!trackEnded || !ready)
		{
			return;
		}
		if (effects && !paused)
		{
			executeEffect = 2;
			if (thread == null)
			{
				thread = new Thread(this);
				thread.run();
			}
		}
	}

	public final void playRicochet()
	{
		if (!ready)
		{
			return;
		}

		if (effects && !paused)
		{
			executeEffect = 3;
			if (thread == null)
			{
				thread = new Thread(this);
				thread.run();
			}

		}
	}

	public final void playExcellent()
	{
		if (!trackEnded || !ready)
		{
			return;
		}
		if (effects && !paused)
		{
			playEffect(0);
		}
	}

	// when a sound effect ends, the background music is started again
	public final void playerUpdate(Player p, String event, Object data)
	{
		// While music is requested off, an ended effect does not restart it.
		if (!musicRequested)
		{
			return;
		}
		if (event == PlayerListener.END_OF_MEDIA)
		{
			try
			{
				trackEnded = true;
				if (music && !paused && player != null)
				{
					player.start();
					return;
				}
				return;
			} catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void stopPlayback()
	{
		if (player != null)
		{
			try
			{
				player.stop();
			} catch (MediaException e)
			{
			}
		}
		stopEffect();
	}

	public final void setPaused(boolean on)
	{
		paused = on;
		// Pausing turns music off and resuming turns it back on.
		applyMusicState(!on);
	}

	public final void setAudioFlags(boolean m, boolean e)
	{
		music = m;
		effects = e;
	}

	public final void run()
	{
		if (executeEffect != -1)
		{
			int id = executeEffect;
			// The request is cleared before playing, so one request plays once.
			executeEffect = -1;
			playEffect(id);
		}
		thread = null;
	}
}
