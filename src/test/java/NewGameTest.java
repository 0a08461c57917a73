/*
 * Goes from the menu's first entry through the get-ready and character pages to a dealt hand.
 * Along the way it checks the selection keys, starting scores of 1000, four different characters
 * and 13 tiles per seat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameSelectsCharactersAndDealsAHand() {
        MJ mj = Host.start();
        List menu = Host.menu(mj);
        menu.setSelectedIndex(0, true);
        Host.command(mj, mj.selectCommand, menu);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_GET_READY, PlayScreen.playState);

        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_SELECT_CHARACTER, PlayScreen.playState);
        int left = mj.playscreen.getKeyCode(Canvas.LEFT);
        // Left and 6 fit steps of −1 and +1 mod 8, while 2 and 8 fit steps of −4 and +4 mod 8. So
        // left from 0 gives 7, 2 from 0 gives 4, and 8 from 7 gives 3.
        int[] keys = {left, Canvas.KEY_NUM6, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM4, Canvas.KEY_NUM8};
        int[] selected = {7, 0, 4, 0, 7, 3};
        for (int i = 0; i < keys.length; i++) {
            Host.key(keys[i]);
            assertEquals(selected[i], MJGameScreen.selectedCharacter);
        }

        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_STARTGAME, PlayScreen.playState);
        for (int i = 0; i < 4; i++) {
            assertEquals(1000, MJGameScreen.scores[i]);
            for (int j = 0; j < i; j++) {
                assertTrue(MJGameScreen.players[i].m_intSelectedCharacter != MJGameScreen.players[j].m_intSelectedCharacter);
            }
        }
        // The last selection, 3, goes to seat 0, and no two seats share a character.
        assertEquals(3, MJGameScreen.players[0].m_intSelectedCharacter);

        Host.command(mj, mj.backToPlay, mj.playscreen);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);
        for (int i = 0; i < 4; i++) {
            assertEquals(13, MJGameScreen.players[i].getTilesCount());
        }
        assertNotNull(MJGameScreen.tileFromWall);
        // Thirteen tiles to each of four seats is 52, and the user's drawn tile moves the head to
        // 53.
        assertEquals(53, MJGameScreen.wall.currentHeadTile);
    }
}
