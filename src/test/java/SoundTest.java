/*
 * Records every sound the game plays by putting an NSound subclass into MJGameScreen.ns before the
 * game starts. The subclass keeps the file name after the last '/' and then calls super, so the
 * sound still plays. The test then triggers a claim, a drawn hand, a scored win and game over in
 * turn, checking the list after each event.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each event plays its file through NSound, which hands it to MicroEmulator's Manager. */
public class SoundTest extends Table {

    /**
     * Static and never cleared, so the indexes checked below depend on the order of every sound
     * since the class started.
     */
    static Vector played = new Vector();

    @BeforeClass
    public static void startAGame() {
        MJGameScreen.ns = new NSound() {
            public void play(String sound, String type, int i) {
                played.addElement(sound.substring(sound.lastIndexOf('/') + 1));
                super.play(sound, type, i);
            }
        };
        Table.startAGame();
    }

    static void heard(String file) {
        assertEquals(file, played.lastElement());
    }

    @Test
    public void titleDiscardClaimScoreDrawAndGameOverPlayTheirSounds() {
        assertEquals("fp.mid", played.firstElement());
        int x = MJGameScreen.tileFromWall.getTileId();
        // Seat 3 holds a pair of the wall tile the user is about to discard, so that discard draws
        // a claim from seat 3.
        hand(3, with(QUIET, new int[] {x, x}));
        Host.key(fire);
        assertEquals("hit.mid", played.elementAt(1));
        waitForState(MJGameScreen.STATE_RUNNING_SHOW_COMPUTER_ACTION);
        heard("effect.mid");

        usersTurn();
        // Moving the head pointer to the tail empties the wall, so the next discard ends the hand
        // as a draw.
        MJGameScreen.wall.currentHeadTile = MJGameScreen.wall.currentTailTile;
        discard(0, H + 0);
        waitForPage(PlayScreen.STATE_RUNNING_DRAWN);
        heard("draw.mid");

        usersTurn();
        MJGameScreen.scores = new int[] {1000, 1000, 1000, 1000};
        hand(0, READY);
        discard(3, C + 8);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        Host.key(fire);
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        heard("score.mid");
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_GAMEOVER, PlayScreen.playState);
        heard("gameover.mid");
    }
}
