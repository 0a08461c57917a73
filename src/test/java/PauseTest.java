import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Pause and continue in a run: the menu gets Continue first, which returns to the same page or state. */
public class PauseTest extends Table {

    static List menu() {
        List menu = (List) Host.current();
        assertEquals(4, menu.size());
        assertEquals("Continue", menu.getString(0));
        return menu;
    }

    static void choose(List menu, int index) {
        menu.setSelectedIndex(index, true);
        Host.command(mj, mj.selectCommand, menu);
    }

    /** Something else takes the screen mid-hand, as a call does on a phone. */
    static void call() {
        Host.run(new Runnable() {
            public void run() {
                Host.display().setCurrent(new Form("call"));
            }
        });
    }

    @Test
    public void leavingOrMenuPausesAndContinueReturns() {
        call();
        choose(menu(), 0);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);

        // Back on the discards page opens the menu; Continue returns to that page
        toMenu();
        choose(menu(), 0);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_SHOW_ALL_TILES, PlayScreen.playState);
        Host.command(mj, mj.backToPlay, mj.playscreen);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);

        // New game from the paused menu starts afresh
        MJGameScreen.scores[2] = 5;
        toMenu();
        choose(menu(), 1);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_GET_READY, PlayScreen.playState);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_STARTGAME, PlayScreen.playState);
        assertEquals(1000, MJGameScreen.scores[2]);

        // Continue later returns to the new game, not to the page the old one was left on
        Host.command(mj, mj.backToPlay, mj.playscreen);
        usersTurn();
        call();
        choose(menu(), 0);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);
    }

    @Test
    public void theHostsPauseAndResumeKeepTheGame() {
        MJGameScreen screen = mj.gameScreen;
        Tile[] hand = MJGameScreen.players[0].getAllTiles();
        Host.run(new Runnable() {
            public void run() {
                mj.pauseApp();
                mj.startApp();
            }
        });
        assertSame(screen, mj.gameScreen);
        assertSame(screen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);
        assertSame(hand, MJGameScreen.players[0].getAllTiles());
    }
}
