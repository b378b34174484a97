package app;

import java.io.IOException;
import java.io.InputStream;

import javassist.runtime.DotClass;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.XConnection;
import unnamed.XMessage;

public class MusicPlayer {
   
	public static MusicPlayer instance = null;
	private Player player = null;
	
	// Constants that represent the playable tracks
	public final static int menuTrack = 0;
	public final static int rapTrack = 1;
	public final static int countryTrack = 2;
	public final static int jazzTrack = 3;
	public final static int popTrack = 4;
	public final static int rockTrack = 5;
	public final static int loveTrack = 6;
	public final static int nationalTrack = 7;
	public final static int halloweenTrack = 8;
	public final static int christmasTrack = 9;

	// If currentTrack is not equal to int requestedTrack, a new
	// player is created for the new track
	public static int currentTrack = -1;
	
	// The requested track to be played
	public static int requestedTrack = 0;

	private String[] trackPaths = {"/music/menu.mid", "/music/rap.mid",
	"/music/country.mid","/music/jazz.mid",
		"/music/pop.mid","/music/rock.mid","/music/love.mid",
		"/music/national.mid","/music/halloween.mid","/music/christmas.mid"};

                
	private String[] trackMimeTypes = {"audio/midi","audio/midi","audio/midi",
		"audio/midi","audio/midi","audio/midi","audio/midi","audio/midi",
		"audio/midi","audio/midi","audio/midi"};

	// Sets the track to be played
	public void loadTrack(int track) {
		// Only the upper bound is checked here; any index at or beyond trackPaths.length just
		// prints a message and leaves the current player untouched.
		if (track < trackPaths.length) {
			try {
				// Picks the class whose getResourceAsStream() loads the track
				Class c = null;
				// The resource is looked up through one of the messaging classes when this object
				// is an XMessage or XConnection, otherwise through this object's own class.
				if(this instanceof XMessage)
					try {
						c = Class.forName("javax.wireless.messaging.TextMessage");
					} catch(ClassNotFoundException ex) {
						throw DotClass.fail(ex);
					}
				else if(this instanceof unnamed.XConnection)
					try {
						c = Class.forName("javax.wireless.messaging.MessageConnection");
					} catch(ClassNotFoundException ex) {
						throw DotClass.fail(ex);
					}
				else
					c = this.getClass();
							
				InputStream is = 
	c.getResourceAsStream(trackPaths[track]);

				
				// The player of the track played before is stopped and closed, not left behind.
				stop(1);
				// currentTrack is set before the player is built, so if creation fails player
				// stays null and the next play() still reloads because of the null check.
				currentTrack = track;
				player = Manager.createPlayer(is, trackMimeTypes[track]);
				// Prefetching acquires the resources up front so that start() in play() can begin
				// with less delay.
				player.prefetch();
			} catch (IOException e) {
			} catch (MediaException e) {
			}
		}
		else {
			// Out-of-range tracks are only reported to the console; no exception reaches the
			// caller.
			System.out.print("Error in PlayMusic");
		}
	}

	/** Creates a singleton of this class.
	 *	@param track The track to be played. Negative values keep the
	 * previously requested track.
	 */
	public static MusicPlayer getInstance(int track) {
		// Negative values are ignored
		if(track >= 0)
			requestedTrack = track;

		// Create the instance
		if (instance == null)
		{
			// Only the first call creates the instance; later calls only update requestedTrack.
			instance = new MusicPlayer();
		}

		return instance;
	}

	// Returns the current track being played
	public int getCurrentTrack()
	{
		return currentTrack;
	}

   public void play(int volume) {
		// If the requested track differs from the current track or no
		// player exists yet, load the requested track in the player
		if(currentTrack != requestedTrack || player == null)
		{
			loadTrack(requestedTrack);
		}
		
		try {
			setVolume(volume);
			// A count of -1 makes the track loop indefinitely.
			setLoopCount(-1);
			// A track whose player could not be created stays silent.
			if (player != null)
				player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/** Stops a track. If doClose == 1, the player is also closed
	* @param doClose
	* <p>doClose should be set to 1 only if the player is no longer needed,
	*  or else it will dispose the player while it should still be used.</p>
	* */
	public void stop(int doClose)
	{

		try 
		{	
			if(player != null)
			{	
				// Only doClose == 1 releases the player; any other value only pauses it so play()
				// can resume without reloading.
				if(doClose == 1)
				{
					player.stop();
					player.close();
					player = null;
					// Resetting to -1 makes the next play() reload even if the same track is
					// requested.
					currentTrack = -1;
				}
				else
					player.stop();
			}
			
		} catch (MediaException e) {
			// If the music cant be stopped there is no problem.
		}
	}

	// Sets the number of times the player will play a certain piece of music
	public void setLoopCount(int numberOfLoops) {
	
		try
		{
			if(player != null)
			{
				// Zero and negative counts are both mapped to -1 (loop forever), since MMAPI
				// rejects a loop count of 0.
				if(numberOfLoops <= 0)
				{
					player.setLoopCount(-1);
				}
				else
				{
					player.setLoopCount(numberOfLoops);
				}
			}
		}
		catch(Exception e) {
			// Loop settings can not be set.
		}
	}

	VolumeControl volumeControl;
	
	// Sets the volume for the player
	public void setVolume(int level)
	{
		try
		{
			if (player != null) {
				// If several volume controls are reported, the last one found is kept.
				Control c[] = player.getControls();
				for (int i = 0; i < c.length; i++) {
					if (c[i] instanceof VolumeControl) {
						volumeControl = (VolumeControl) c[i];
					}
				}

				// Levels outside 0..100 leave the volume as it was.
				if(level <= 100 && level >= 0)
				{
					volumeControl.setLevel(level);
				}
			}
		}
		
		catch(Exception e) {
			// Volume can not be changed.
		}
	}
}
