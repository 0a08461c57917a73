/*
 * Plays one sound resource at a time through a single MIDP Player. The start method maps a game
 * sound code to a MIDI resource path and a slot id, then calls play. If that slot was the last one
 * played and its player is still open, play rewinds and restarts it. Otherwise play closes the
 * current player and loads a new one. The static flag ok gates all playback.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class NSound {

    /**
     * Static, so it is shared by every instance; when false, play does nothing.
     */
    static boolean ok = true;
    private Player player;
    /**
     * Starts at -1 so that the first play always loads a player.
     */
    int previousSound = -1;
    InputStream hit;

    public NSound() {
    }

    public void load(String sound, String type, int i) {
        try {
            // Realizing and prefetching here lets start begin at once; if creation fails, the
            // error is printed and player keeps its earlier value.
            player = Manager.createPlayer(getClass().getResourceAsStream(sound), type);
            player.realize();
            player.prefetch();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    public void play(String sound, String type, int i) {
        try {
            if (ok) {
                // A repeat of the same slot rewinds the open player instead of reloading it, e.g.
                // start(6) twice gives slot 1 both times.
                if (i == previousSound && player.getState() != Player.CLOSED) {
                    player.stop();
                    player.setMediaTime(0);
                    player.start();
                } else {
                    // Closes the old player first so only one Player is held at a time.
                    stop();
                    load(sound, type, i);
                    player.start();
                    previousSound = i;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void stop() {
        try {
            player.close();
        } catch (Exception ex) {
        }
    }

    public void start(int what_sound) {
        // Codes with no case play nothing; the slot id passed to play differs from the code, e.g.
        // code 10 uses slot 3.
        switch (what_sound) {
            case 0:
                this.play("/sound/fp.mid", "audio/midi", 0);
                break;
            case 6:
                this.play("/sound/hit.mid", "audio/midi", 1);
                break;
            case 7:
                this.play("/sound/effect.mid", "audio/midi", 2);
                break;
            case 10:
                this.play("/sound/score.mid", "audio/midi", 3);
                break;
            case 3:
                this.play("/sound/draw.mid", "audio/midi", 4);
                break;
            case 8:
                this.play("/sound/gameover.mid", "audio/midi", 5);
                break;
        }
    }
}
