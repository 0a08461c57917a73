/*
 * Canvas that draws the game's current phase, chosen by the static playState, and hands all
 * drawing to the Drawer. It reads and updates static cheat and selection fields in MJGameScreen.
 * The constructor starts a thread that runs Run with this screen. Each paint counts a frame,
 * clears partial cheat input after a timeout, and blacks out everything outside the top-left
 * 128x96 area. It then draws the phase, and on the two result pages it calls the MIDlet's next
 * step once frame reaches 30. Keys move the character selection or feed cheat input, and hiding on
 * a result page saves the page and shows the menu.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class PlayScreen extends Canvas {

    public static final int STATE_SELECT_CHARACTER = 3;
    public static final int STATE_RUNNING_DRAWN = 11;
    public static final int STATE_RUNNING_SHOW_SCORE = 13;
    public static final int STATE_RUNNING_SHOW_ALL_SCORES = 14;
    public static final int STATE_GAMEOVER = 15;
    public static final int STATE_SHOW_ALL_TILES = 18;
    public static final int STATE_STARTGAME = 20;
    public static final int STATE_GET_READY = 26;
    /**
     * Static, so the phase is shared by all instances; it starts on the tile display.
     */
    static int playState = STATE_SHOW_ALL_TILES;
    MIDlet midlet;
    private Thread thread;
    private Run run;
    Drawer drawer;
    boolean blankSelectCharacter = false;

    public PlayScreen(MIDlet midlet, Drawer drawer) {
        this.midlet = midlet;
        run = new Run(this);
        thread = new Thread(run);
        thread.start();

        this.drawer = drawer;
        DeviceControl.setLights(0, 100);
    }
    /**
     * Counts paint calls; it is never reset in this class, and the result pages wait for it to
     * reach 30.
     */
    static int frame = 0;

    public void paint(Graphics g) {

        // Once cheat entry starts, typed input is kept for 15 paints and cleared on the 16th.
        if (MJGameScreen.startTimer == true) {
            MJGameScreen.cheatTimer += 1;
            if (MJGameScreen.cheatTimer > 15) {
                MJGameScreen.enterStr = "";
                MJGameScreen.startTimer = false;
                MJGameScreen.cheatTimer = 0;
            }
        }
        frame++;

        g.setColor(0, 0, 0);

        // The two rectangles cover x from 128 rightward and y from 96 downward, leaving only the
        // top-left 128x96 visible.
        g.fillRect(128, 0, 176, 208);
        g.fillRect(0, 96, 176, 208);

        switch (playState) {
            case STATE_SHOW_ALL_TILES:
                drawer.paintAllTilesOnDesk(g, frame);
                break;
            case STATE_GET_READY:
                drawer.paintGetReady(g);
                break;
            case STATE_SELECT_CHARACTER:

                drawer.paintSelectCharacter(g, MJGameScreen.selectedCharacter, 0, 115);
                // Set by hideNotify; it hides the 128x128 top-left area on every later
                // select-character paint.
                if (blankSelectCharacter) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                }
                break;
            case STATE_STARTGAME:
                drawer.paintBoard(g, 0, 0, MJGameScreen.screenWidth, 115, true, 0);
                drawer.paintWind(g);
                drawer.paintChong(g);
                break;
            case STATE_RUNNING_DRAWN:
                drawer.paintDrawPage(g);
                // The cheat message shows only while cheatFlag is below 15, which gives at most 15
                // paints.
                if (MJGameScreen.enableCheatDraw == 1 && MJGameScreen.cheatFlag < 15) {
                    MJGameScreen.cheatFlag++;
                    drawer.paintCheatCodeMess(g, MJGameScreen.cheatCodeDraw,1);
                }

                // This runs on every paint while the phase stays here and frame is 30 or more.
                if (frame >= 30) {
                    ((MJ) midlet).callDrawNext();
                }
                break;
            case STATE_RUNNING_SHOW_SCORE:
                drawer.paintShowScore(g);
                if (MJGameScreen.enableCheatWin == 1 && MJGameScreen.cheatFlag < 15) {
                    MJGameScreen.cheatFlag++;
                    drawer.paintCheatCodeMess(g, MJGameScreen.cheatCodeWin,0);
                }
                if (frame >= 30) {
                    ((MJ) midlet).callShowScoreNext();
                }
                break;
            case STATE_RUNNING_SHOW_ALL_SCORES:
                drawer.paintAllScores(g, frame);

                break;
            case STATE_GAMEOVER:
                drawer.paintGameOver(g);

                break;
        }

        // Only one cheat animation runs per paint; the win one stops after cheatFlag passes 20,
        // and the draw one after it passes 10.
        if (MJGameScreen.startWinCheat == true) {
            MJGameScreen.cheatFlag++;

            drawer.paintCheatWin(g, MJGameScreen.cheatFlag);

            if (MJGameScreen.cheatFlag > 20) {
                MJGameScreen.startWinCheat = false;
            }
        } else if (MJGameScreen.startDrawCheat == true) {
            MJGameScreen.cheatFlag++;

            drawer.paintCheatDraw(g, MJGameScreen.cheatFlag);

            if (MJGameScreen.cheatFlag > 10) {
                MJGameScreen.startDrawCheat = false;
            }
        }
    }

    /**
     * If the canvas is hidden on a result page, that page is stored so continue returns to it on
     * this canvas (optionScreen MJ.PLAYSCREEN).
     */
    public void hideNotify() {
        // Only these three result pages record a continue point; hiding in any other phase is
        // ignored.
        switch (playState) {
            case STATE_RUNNING_DRAWN:
            case STATE_RUNNING_SHOW_SCORE:
            case STATE_RUNNING_SHOW_ALL_SCORES:
                MJGameScreen.haveContinue = true;
                MJGameScreen.optionState = playState;
                MJGameScreen.optionScreen = MJ.PLAYSCREEN;
                blankSelectCharacter = true;
                ((MJ) midlet).showMenu();
                break;
        }
    }

    public void showNotify() {
    }

    public void keyPressed(int keyCode) {
        // Each direction accepts either its digit key or the mapped game action.
        int action = this.getGameAction(keyCode);

        switch (playState) {
            case STATE_SELECT_CHARACTER:
                // Eight characters, 0 to 7, wrap around: 7 plus right gives 0, and 0 plus left
                // gives 7.
                if (keyCode == KEY_NUM6 || action == Canvas.RIGHT) {
                    MJGameScreen.selectedCharacter++;
                    if (MJGameScreen.selectedCharacter > 7) {
                        MJGameScreen.selectedCharacter = 0;
                    }
                } else if (keyCode == KEY_NUM4 || action == Canvas.LEFT) {
                    MJGameScreen.selectedCharacter--;
                    if (MJGameScreen.selectedCharacter < 0) {
                        MJGameScreen.selectedCharacter = 7;
                    }
                } else if (keyCode == KEY_NUM2 || action == Canvas.UP) {
                    // The characters form two rows of four, so up and down both switch rows: 2
                    // becomes 6, and 6 becomes 2.
                    if (MJGameScreen.selectedCharacter < 4) {
                        MJGameScreen.selectedCharacter += 4;
                    } else {
                        MJGameScreen.selectedCharacter -= 4;
                    }
                } else if (keyCode == KEY_NUM8 || action == Canvas.DOWN) {
                    if (MJGameScreen.selectedCharacter < 4) {
                        MJGameScreen.selectedCharacter += 4;
                    } else {
                        MJGameScreen.selectedCharacter -= 4;
                    }
                } else if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                    MJGameScreen.enterCode(keyCode, 1);
                }
                break;

            default:
                if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                    MJGameScreen.enterCode(keyCode, 1);
                }

        }
        // Repaints after every key, even one that changed nothing.
        this.repaint();
    }
}
