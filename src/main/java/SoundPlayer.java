/*
 * Wraps one realized media player built from a resource. If creation fails the player stays null,
 * and setVolume, start and release then do nothing, so callers need no checks. Calling
 * setLooping(true) before start() makes playback repeat without end.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
    private Player player;
    private boolean looping;

    public SoundPlayer(String resource, String mimeType)
    {
        try
        {
            InputStream is = this.getClass().getResourceAsStream(resource);
            this.player = Manager.createPlayer(is, mimeType);
            this.player.realize();
        }
        catch (Exception e)
        {
            // No sound device: the game goes on silent
            System.err.println("no sound: " + e);
            this.player = null;
        }
    }

    public final void setVolume(int level)
    {
        if (this.player != null)
        {
            // A player without a volume control returns null here, and the level is then ignored.
            VolumeControl control = (VolumeControl)this.player.getControl("VolumeControl");

            if (control != null)
            {
                control.setLevel(level);
            }
        }
    }

    public final void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    // Plays the sound the given number of times, or endlessly when looping
    public final void start(int count)
    {
        if (this.player != null)
        {
            try
            {
                // In MMAPI a loop count of -1 repeats forever; a count of 0 is rejected with an
                // exception, which is caught and printed.
                this.player.setLoopCount(this.looping ? -1 : count);
                this.player.start();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void release()
    {
        if (this.player != null)
        {
            this.player.close();
            // Nulling after close turns later calls into no-ops.
            this.player = null;
        }
    }
}
