import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A game started from the menu, and a hand set up by its state and tiles for each test, then played
 * on by keys and the game's own repaints.
 */
abstract class Table {

    static final int C = 0, B = 9, CH = 18, H = 27; // first tile id of circles, bamboos, characters, honors
    static final int[] READY = {C + 1, C + 1, C + 1, C + 3, C + 3, C + 3, C + 5, C + 5, C + 5, C + 7, C + 7, C + 7, C + 8};
    static final int[] QUIET = {B + 1, B + 3, B + 5, B + 7, CH + 1, CH + 3, CH + 5, CH + 7, H + 1, H + 3, H + 5, H + 6, C + 8};
    static MJ mj;
    static int fire, left, right, down;

    @BeforeClass
    public static void startAGame() {
        mj = Host.start();
        Host.newGame(mj);
        fire = mj.gameScreen.getKeyCode(Canvas.FIRE);
        left = mj.gameScreen.getKeyCode(Canvas.LEFT);
        right = mj.gameScreen.getKeyCode(Canvas.RIGHT);
        down = mj.gameScreen.getKeyCode(Canvas.DOWN);
    }

    /** A fresh deal with the user to discard and every seat holding QUIET, which claims nothing here. */
    @Before
    public void usersTurn() {
        Host.run(new Runnable() {
            public void run() {
                MJGameScreen.currentChong = 0;
                MJGameScreen.initGame();
                for (int seat = 0; seat < 4; seat++) {
                    give(seat, QUIET);
                }
                MJGameScreen.tileFromWall = MJGameScreen.wall.getNextHeadTile();
                MJGameScreen.USER_POINTER_INDEX = 13;
                MJGameScreen.gameState = MJGameScreen.nextState = 6;
                if (Host.display().getCurrent() != mj.gameScreen) {
                    PlayScreen.playState = PlayScreen.STATE_STARTGAME;
                    mj.callGameScreen();
                }
            }
        });
        assertSame(mj.gameScreen, Host.current());
    }

    /** Mid-hand, the right soft key shows all discards, whose Back opens the menu. */
    static void toMenu() {
        Host.key(MJGameScreen.KEY_SOFTKEY2);
        Host.command(mj, mj.backToMenu, mj.playscreen);
    }

    /** Gives the seat these tiles, between two repaints. */
    static void hand(final int seat, final int[] ids) {
        Host.run(new Runnable() {
            public void run() {
                give(seat, ids);
            }
        });
    }

    static void give(int seat, int[] ids) {
        Player p = MJGameScreen.players[seat];
        p.init(new Wall(0), MJGameScreen.currentWind, (seat - MJGameScreen.currentChong + 4) % 4);
        for (int i = 0; i < ids.length; i++) {
            p.addTile(tile(ids[i]));
        }
        p.sortTiles();
    }

    static Tile tile(int id) {
        return new Tile(id / 9, id % 9);
    }

    static int[] with(int[] ids, int[] first) {
        int[] h = (int[]) ids.clone();
        System.arraycopy(first, 0, h, 0, first.length);
        return h;
    }

    /** Seat puts the tile on the desk, and the others are asked for their claims on the next repaint. */
    static void discard(final int seat, final int id) {
        Host.run(new Runnable() {
            public void run() {
                MJGameScreen.tileFromWall = null;
                MJGameScreen.tilesOnDeskCount = 0;
                MJGameScreen.putTileOnDesk(tile(id));
                MJGameScreen.currentTurn = seat;
                MJGameScreen.gameState = MJGameScreen.nextState = MJGameScreen.STATE_CHECK_ACTION_FOR_ALL;
            }
        });
    }

    static void waitForState(final int state) {
        assertTrue("state " + state + ", is " + MJGameScreen.gameState, Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.gameState == state;
            }
        }, 15));
    }

    static void waitForPage(final int playState) {
        assertTrue("page " + playState + ", is " + PlayScreen.playState, Host.waitFor(new Host.Check() {
            public boolean holds() {
                return Host.display().getCurrent() == mj.playscreen && PlayScreen.playState == playState;
            }
        }, 15));
    }
}
