/*
 * Plays single hands through the claiming and scoring rules. Each case deals chosen tiles to seats
 * and forces a discard. It then waits for a game state or result page and checks who claimed what,
 * tile counts, wall indexes and scores. Keys go through Host so they land between paints, and
 * waitFor lets the computers' timed turns run. Several cases share one test, separated by
 * usersTurn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Playing a hand: a hand is set up by its state and tiles, then played on by keys and the game's own repaints. */
public class HandTest extends Table {

    @Test
    public void theUserDiscardsAndTheComputersDrawAndDiscard() {
        // without a circle the user can claim none of the circles the computers put out here
        hand(0, new int[] {B + 1, B + 3, B + 5, B + 7, CH + 1, CH + 3, CH + 5, CH + 7, H + 0, H + 1, H + 3, H + 5, H + 6});
        Tile out = MJGameScreen.players[0].getTile(12);
        Tile drawn = MJGameScreen.tileFromWall;
        // Left, right, left nets one step left of the starting cursor; the test expects that to be
        // the tile at index 12, so the freshly drawn tile stays in the hand and the hand drops
        // back to 13.
        Host.key(left);
        Host.key(right);
        Host.key(left);
        Host.key(fire);
        assertSame(out, MJGameScreen.tilesOnDesk[0]);
        assertEquals(13, MJGameScreen.players[0].getTilesCount());
        assertTrue(MJGameScreen.players[0].m_objTiles.indexOfTile(drawn.m_intSuit, drawn.m_intFace) >= 0);

        // the three computers draw from the wall's head and discard; then the user draws
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.currentTurn == 0 && MJGameScreen.tileFromWall != null;
            }
        }, 30));
        // From 53 after the deal, as NewGameTest sees it, three computer draws and the user's next
        // draw give 57; the desk holds the user's discard and the three computers', 4.
        assertEquals(57, MJGameScreen.wall.currentHeadTile);
        assertEquals(4, MJGameScreen.tilesOnDeskCount);
        for (int seat = 1; seat < 4; seat++) {
            assertEquals(13, MJGameScreen.players[seat].getTilesCount());
        }
    }

    @Test
    public void aWinBeatsAPongAndAPongBeatsTheNextSeatsChow() {
        // Seat 1, the seat after the discarder, could chow x with C + 2 and C + 3, while seat 3
        // holds a pair of x; the pong must win.
        int x = C + 4;
        hand(1, with(QUIET, new int[] {C + 2, C + 3}));
        hand(3, with(QUIET, new int[] {x, x}));
        discard(0, x);
        waitForState(MJGameScreen.STATE_RUNNING_SHOW_COMPUTER_ACTION);
        assertEquals(3, MJGameScreen.currentTurn);
        assertEquals(Player.ACTION_PONG, MJGameScreen.currentComputerAction);
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.players[3].getTileSetsCount() == 1;
            }
        }, 10));
        assertEquals(Tile.TILESET_PONG, MJGameScreen.players[3].getAllTileSets()[0].m_intTileSetType);
        // 13 held, two of them join the claimed x in the pong, 11, and the discard that follows
        // the pong leaves 10.
        assertEquals(10, MJGameScreen.players[3].getTilesCount());

        usersTurn();
        hand(1, with(QUIET, new int[] {C + 2, C + 3}));
        // Four triples plus a single x leave seat 2 waiting on x, so its win outranks seat 3's
        // pong and the discarder, seat 0, is the loser.
        hand(2, new int[] {C, C, C, C + 1, C + 1, C + 1, C + 2, C + 2, C + 2, C + 3, C + 3, C + 3, x});
        hand(3, with(QUIET, new int[] {x, x}));
        discard(0, x);
        waitForState(MJGameScreen.STATE_RUNNING_SHOW_WIN);
        assertEquals(2, MJGameScreen.currentWinner);
        assertEquals(0, MJGameScreen.currentLoser);

        // only the next seat may chow
        usersTurn();
        hand(3, with(QUIET, new int[] {C + 2, C + 3}));
        // Seat 3 is not the seat after 1, so it may not chow seat 1's x and the turn passes to
        // seat 2; when seat 2 discards, seat 3 is next and chows.
        discard(1, x);
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.currentTurn != 1;
            }
        }, 10));
        assertEquals(2, MJGameScreen.currentTurn);
        usersTurn();
        hand(3, with(QUIET, new int[] {C + 2, C + 3}));
        discard(2, x);
        waitForState(MJGameScreen.STATE_RUNNING_SHOW_COMPUTER_ACTION);
        assertEquals(3, MJGameScreen.currentTurn);
        assertEquals(Player.ACTION_CHOW01, MJGameScreen.currentComputerAction);
    }

    @Test
    public void theUserPongsKongsOrCancelsFromTheActionMenu() {
        int x = B + 4;
        hand(0, with(QUIET, new int[] {x, x}));
        discard(2, x);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        assertEquals(1, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION, MJGameScreen.gameState);
        assertEquals(Tile.TILESET_PONG, MJGameScreen.players[0].getAllTileSets()[0].m_intTileSetType);
        // The pair and the claimed x form the pong: 13 − 2 = 11 held, and the claimed tile leaves
        // the desk. The next fire discards the tile at index 0, leaving 10.
        assertEquals(11, MJGameScreen.players[0].getTilesCount());
        assertEquals(0, MJGameScreen.tilesOnDeskCount);
        Tile first = MJGameScreen.players[0].getTile(0);
        Host.key(fire);
        assertSame(first, MJGameScreen.tilesOnDesk[0]);
        assertEquals(10, MJGameScreen.players[0].getTilesCount());

        // a kong takes its replacement from the wall's tail
        usersTurn();
        hand(0, with(QUIET, new int[] {x, x, x}));
        // The last tile before the tail index, remembered before the kong so it can be found in
        // the hand afterwards.
        Tile tail = MJGameScreen.wall.tiles[MJGameScreen.wall.currentTailTile - 1];
        discard(2, x);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        Host.key(right);
        assertEquals(2, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        assertEquals(Tile.TILESET_KONG, MJGameScreen.players[0].getAllTileSets()[0].m_intTileSetType);
        // 13 − 3 held for the kong, plus the replacement from the tail, is 11; the tail index is
        // then expected at 135.
        assertEquals(11, MJGameScreen.players[0].getTilesCount());
        assertEquals(135, MJGameScreen.wall.currentTailTile);
        assertTrue(MJGameScreen.players[0].m_objTiles.indexOfTile(tail.m_intSuit, tail.m_intFace) >= 0);

        // cancel lets the tile pass
        usersTurn();
        hand(0, with(QUIET, new int[] {x, x}));
        discard(2, x);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        // Starting on 1, the pong, left goes to 0 and then wraps to 4, cancel; the menu has
        // entries 0 to 4, the same five PaintTest paints.
        Host.key(left);
        Host.key(left);
        assertEquals(4, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        // Cancel lets the tile pass, so the seat after the discarder, 3, takes the turn.
        assertEquals(3, MJGameScreen.currentTurn);
        assertEquals(0, MJGameScreen.players[0].getTileSetsCount());
    }

    @Test
    public void theUserChoosesAmongSeveralChowsAndKongsADrawnTile() {
        hand(0, with(QUIET, new int[] {C + 2, C + 3, C + 5, C + 6}));
        discard(3, C + 4);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        assertEquals(0, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_CHOW, MJGameScreen.gameState);
        // C + 4 fits three runs with the held tiles: C + 2 to C + 4, C + 3 to C + 5 and C + 4 to C
        // + 6.
        assertEquals(3, MJGameScreen.chowCount);
        Host.key(right);
        // Right moves to the second choice, which is expected to be recorded as TILESET_CHOW13
        // with C + 4 as the set's tile id.
        Host.key(fire);
        Tile set = MJGameScreen.players[0].getAllTileSets()[0];
        assertEquals(Tile.TILESET_CHOW13, set.m_intTileSetType);
        assertEquals(C + 4, set.getTileId());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION, MJGameScreen.gameState);

        // the user draws the fourth of three held tiles: self-kong, and a replacement from the tail
        usersTurn();
        final int x = CH + 6;
        hand(0, with(QUIET, new int[] {x, x, x}));
        // Plants x as the next tile to draw: setTile gets x / 9 and x % 9, so an id 9·s + f
        // becomes suit s, face f. Seat 3 then discards and the user, next in turn, draws the
        // fourth x.
        MJGameScreen.wall.tiles[MJGameScreen.wall.currentHeadTile].setTile(x / 9, x % 9);
        discard(3, H + 0);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        assertTrue(MJGameScreen.canSelfKong(MJGameScreen.actionResult[0]));
        // With a self-kong possible, the menu opens on entry 2, the kong.
        assertEquals(2, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        assertEquals(Tile.TILESET_KONG, MJGameScreen.players[0].getAllTileSets()[0].m_intTileSetType);
        assertEquals(11, MJGameScreen.players[0].getTilesCount());
        assertEquals(135, MJGameScreen.wall.currentTailTile);
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION, MJGameScreen.gameState);
    }

    @Test
    public void theUserWinsOnADiscardOrSelfDrawn() {
        hand(0, READY);
        discard(3, C + 8);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        // When the discard completes the hand, entry 3, the win, is preselected.
        assertEquals(3, MJGameScreen.USER_SELECTION);
        int[] before = (int[]) MJGameScreen.scores.clone();
        Host.key(fire);
        assertEquals(0, MJGameScreen.currentWinner);
        assertEquals(3, MJGameScreen.currentLoser);
        // a key skips the winner banner
        Host.key(fire);
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        assertSame(mj.playscreen, Host.current());
        // one suit and all pongs: 10 fan, 2^10 points, paid twice by the discarder
        assertEquals(before[0] + 2048, MJGameScreen.scores[0]);
        assertEquals(Math.max(0, before[3] - 2048), MJGameScreen.scores[3]);

        usersTurn();
        hand(0, READY);
        // Suit 0, face 8 is id 8 by the same split as above, the tile the user then draws to win
        // alone.
        MJGameScreen.wall.tiles[MJGameScreen.wall.currentHeadTile].setTile(0, 8);
        discard(3, H + 0);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        assertEquals(3, MJGameScreen.USER_SELECTION);
        Host.key(fire);
        // On a self-drawn win, the loser recorded is the winner's own seat, 0, and the fan list
        // prints its names followed by a number.
        assertEquals(0, MJGameScreen.currentLoser);
        assertEquals("[CYC7, TTW3, CM1, 11]", MJGameScreen.currentWinnerFan.toString());
    }

    @Test
    public void downCyclesTheViewAndTheRightSoftKeyShowsAllDiscards() {
        MJGameScreen.showPlayer = 1;
        // Both the 8 key and down step the view: 1 goes to 3, 3 to 2 and 2 to 1, so one step from
        // 1 skips 0 and lands on 3.
        int[] keys = {Canvas.KEY_NUM8, down, Canvas.KEY_NUM8};
        int[] views = {3, 2, 1};
        for (int i = 0; i < views.length; i++) {
            Host.key(keys[i]);
            assertEquals(views[i], MJGameScreen.showPlayer);
        }
        Host.key(MJGameScreen.KEY_SOFTKEY2);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_SHOW_ALL_TILES, PlayScreen.playState);
        // Back to play returns to the game screen, with the user still choosing a discard.
        Host.command(mj, mj.backToPlay, mj.playscreen);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT, MJGameScreen.gameState);
    }

    @Test
    public void anEmptyWallEndsTheHandDrawnAndNextDealsAgain() {
        int round = MJGameScreen.currentRound;
        // With the head equal to the tail there is nothing to draw, so the discard ends the hand
        // as drawn.
        MJGameScreen.wall.currentHeadTile = MJGameScreen.wall.currentTailTile;
        discard(0, H + 0);
        waitForPage(PlayScreen.STATE_RUNNING_DRAWN);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES, PlayScreen.playState);
        // Back to result goes from the all-scores page back to the drawn page; the two Nexts that
        // follow pass all scores and reach the next round's start page.
        Host.command(mj, mj.backToResult, mj.playscreen);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_RUNNING_DRAWN, PlayScreen.playState);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertSame(mj.playscreen, Host.current());
        assertEquals(PlayScreen.STATE_STARTGAME, PlayScreen.playState);
        assertEquals(round + 1, MJGameScreen.currentRound);
        assertEquals(0, MJGameScreen.tilesOnDeskCount);
        // The desk is cleared and the head is back at 52 on the start page, one below the 53
        // NewGameTest sees once play is shown.
        assertEquals(52, MJGameScreen.wall.currentHeadTile);
    }

    @Test
    public void aWinShowsTheScoresMovesTheDealerOnAndAPayerAtZeroEndsTheGame() {
        MJGameScreen.scores = new int[] {1000, 1000, 1000, 1000};
        hand(2, READY);
        discard(0, C + 8);
        waitForState(MJGameScreen.STATE_RUNNING_SHOW_WIN);
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        // Seat 2 wins from seat 0: 1000 + 2048 = 3048, while 1000 − 2048 stops at 0, and
        // payerAtZero is set to 1.
        assertEquals("[0, 1000, 3048, 1000]", java.util.Arrays.toString(MJGameScreen.scores));
        assertEquals(1, MJGameScreen.payerAtZero);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES, PlayScreen.playState);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertSame(mj.playscreen, Host.current());
        // With a payer at zero, the second Next leads to game over instead of a start page, and
        // the next Next leads to a three-entry menu.
        assertEquals(PlayScreen.STATE_GAMEOVER, PlayScreen.playState);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        List menu = (List) Host.current();
        assertEquals(3, menu.size());

        // a win that leaves every payer above 0: the next hand has the next dealer
        usersTurn();
        MJGameScreen.scores = new int[] {1000, 1000, 1000, 1000};
        hand(2, new int[] {C, C + 1, C + 2, C + 3, C + 4, C + 5, C + 6, C + 7, C + 8, C + 1, C + 1, C + 1, C + 4});
        discard(0, C + 4);
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        // Same hand as CheatTest.SEVEN_FAN: 2 × 2^7 = 256 moves from the discarder to the winner,
        // giving 744 and 1256.
        assertEquals("[744, 1000, 1256, 1000]", java.util.Arrays.toString(MJGameScreen.scores));
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_STARTGAME, PlayScreen.playState);
        // With no payer at zero, the next hand has seat 1 as dealer and first to play, and seat
        // 0's direction becomes 3.
        assertEquals(1, MJGameScreen.currentChong);
        Host.command(mj, mj.backToPlay, mj.playscreen);
        assertSame(mj.gameScreen, Host.current());
        assertEquals(1, MJGameScreen.currentTurn);
        assertEquals(3, MJGameScreen.players[0].m_intDirection);
    }
}
