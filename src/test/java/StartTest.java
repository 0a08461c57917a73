/*
 * Starts the game and checks that it opens on the title state of the game screen. A fire key then
 * brings up a menu of three entries, with no Continue entry at the top as the paused menu in
 * PauseTest has.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void titleThenMenuAfterAKey() {
        final MJ mj = Host.start();
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_FRONTPAGE, MJGameScreen.gameState);

        Host.key(mj.gameScreen.getKeyCode(Canvas.FIRE));
        assertTrue(Host.current() instanceof List);
        List menu = (List) Host.current();
        // Three entries here against four in PauseTest's menu.
        assertEquals(3, menu.size());
        assertEquals("New game", menu.getString(0));
        assertEquals("High scores", menu.getString(1));
        assertEquals("Instructions", menu.getString(2));
    }
}
