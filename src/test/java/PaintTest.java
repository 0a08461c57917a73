/*
 * Paints each game-screen and play-screen state the tests reach onto an off-screen 176 × 208 image
 * after a new game. Before each paint it sets the static fields that state reads. Every failure is
 * collected into one string so a single assertion reports them all. The sweep runs on the event
 * thread, so no game repaint changes state between setting it and painting.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Every page the jobs reach paints with the shipped texts and art, without the "painting error" path. */
public class PaintTest {

    MJ mj;
    Graphics g;
    StringBuffer failures = new StringBuffer();

    /**
     * Sets both gameState and nextState so the painted state is the one asked for. The game screen
     * reports trouble by printing "painting error" rather than throwing, so System.out is captured
     * and searched. The finally block restores it even if paint throws.
     */
    void game(int state) {
        MJGameScreen.gameState = MJGameScreen.nextState = state;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            mj.gameScreen.paint(g);
        } finally {
            System.setOut(old);
        }
        if (out.toString().indexOf("painting error") >= 0) {
            failures.append(" game state ").append(state);
        }
    }

    /**
     * The play screen is checked by catching RuntimeException, and the failure names the state and
     * the exception.
     */
    void play(int state) {
        PlayScreen.playState = state;
        try {
            mj.playscreen.paint(g);
        } catch (RuntimeException e) {
            failures.append(" play state ").append(state).append(": ").append(e);
        }
    }

    @Test
    public void everyPagePaints() {
        mj = Host.start();
        g = Image.createImage(176, 208).getGraphics();
        Host.newGame(mj);
        Host.run(new Runnable() {
            public void run() {
                paintAll();
            }
        });
        assertEquals("", failures.toString());
    }

    void paintAll() {
        // One tile on the desk, so states that draw the latest discard have one to draw.
        MJGameScreen.tilesOnDesk[0] = new Tile(0, 4);
        MJGameScreen.tilesOnDeskCount = 1;
        game(2);
        game(6);
        MJGameScreen.actionResult[0] = 0x7f;
        MJGameScreen.timer = 10;
        // One paint for each action-menu entry, 0 to 4, then one each for two and three chow
        // choices.
        for (int i = 0; i < 5; i++) {
            MJGameScreen.USER_SELECTION = i;
            game(7);
        }
        for (int n = 2; n <= 3; n++) {
            MJGameScreen.chowCount = n;
            game(8);
        }
        for (int a = 0; a < 3; a++) {
            MJGameScreen.actionPerformed[0] = a;
            MJGameScreen.isFirst = true;
            for (int f = 0; f < 4; f++) {
                MJGameScreen.frame = f;
                game(10);
            }
        }
        for (int w = 0; w < 4; w++) {
            MJGameScreen.currentWinner = w;
            game(12);
        }
        // For each computer seat, a turn, an action and an action result are set, with the action
        // counter at zero, before painting.
        for (int t = 1; t < 4; t++) {
            MJGameScreen.currentTurn = t;
            MJGameScreen.actionPerformed[t] = t - 1;
            MJGameScreen.actionResult[t] = 0x1f;
            MJGameScreen.computerActionCount = 0;
            game(17);
        }
        Drawer.canChange = true;
        // frame2 steps through 0 to 4, with canChange set before each paint.
        for (int f = 0; f < 5; f++) {
            Drawer.frame2 = f;
            Drawer.canChange = true;
            game(25);
        }
        MJGameScreen.startWinCheat = true;
        MJGameScreen.cheatFlag = 0;
        game(6);
        MJGameScreen.startWinCheat = false;
        MJGameScreen.startDrawCheat = true;
        MJGameScreen.cheatFlag = 0;
        game(6);
        MJGameScreen.startDrawCheat = false;

        for (int f = 0; f < 6; f++) {
            Drawer.frame = f;
            play(PlayScreen.STATE_GET_READY);
        }
        play(PlayScreen.STATE_SELECT_CHARACTER);
        play(PlayScreen.STATE_STARTGAME);
        play(PlayScreen.STATE_SHOW_ALL_TILES);
        MJGameScreen.enableCheatDraw = 1;
        MJGameScreen.cheatFlag = 0;
        PlayScreen.frame = 0;
        play(PlayScreen.STATE_RUNNING_DRAWN);
        Vector fan = new Vector();
        // Thirteen names followed by an Integer, the same shape currentWinnerFan prints in
        // HandTest.
        String[] names = {"CYC7", "WYC3", "TTW3", "PW1", "M1", "F1", "P1", "E1", "S1", "W1", "N1", "EP1", "CM1"};
        for (int i = 0; i < names.length; i++) {
            fan.addElement(names[i]);
        }
        fan.addElement(new Integer(13));
        MJGameScreen.currentWinnerFan = fan;
        MJGameScreen.enableCheatWin = 1;
        MJGameScreen.cheatFlag = 0;
        PlayScreen.frame = 0;
        play(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        play(PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES);
        for (int f = 0; f < 12; f++) {
            Drawer.frame = f;
            play(PlayScreen.STATE_GAMEOVER);
        }
        MJGameScreen.startWinCheat = true;
        // cheatFlag runs 0 to 20 for the win animation and 0 to 10 for the draw animation, with
        // the start flag set again before each paint.
        for (int f = 0; f <= 20; f++) {
            MJGameScreen.cheatFlag = f;
            MJGameScreen.startWinCheat = true;
            play(PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES);
        }
        MJGameScreen.startWinCheat = false;
        for (int f = 0; f <= 10; f++) {
            MJGameScreen.cheatFlag = f;
            MJGameScreen.startDrawCheat = true;
            play(PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES);
        }
        MJGameScreen.startDrawCheat = false;
        // Clears the cheat flags and puts both states back to 6, the state painted at the start.
        MJGameScreen.enableCheatDraw = MJGameScreen.enableCheatWin = 0;
        MJGameScreen.gameState = MJGameScreen.nextState = 6;
    }
}
