/*
 * Checks Player and MJGameScreen rules on hands built from tile ids, with no display involved.
 * Claims come from getPossibleAction, and MJGameScreen.canWin reads the returned action bits. A
 * fan list comes from getMahjongedTilesFan and holds fan codes followed by the total as an
 * Integer. The score, dealer and wind tests write MJGameScreen's static fields directly before
 * each call. The last test deals a whole shuffled Wall from both ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The rules the game's jobs rest on: claims, the winning-hand search and its fans, scores, turns and the wall. */
public class RulesTest {

    static final int C = 0, B = 9, CH = 18, H = 27; // first tile id of circles, bamboos, characters, honors

    /**
     * Maps each id to suit id / 9 and rank id % 9; for example H + 4 is 31, which becomes suit 3,
     * rank 4. Sorting lets tests find tiles by hand index.
     */
    static Player player(int[] ids) {
        Player p = new Player();
        for (int i = 0; i < ids.length; i++) {
            p.addTile(new Tile(ids[i] / 9, ids[i] % 9));
        }
        p.sortTiles();
        return p;
    }

    static Tile tile(int id) {
        return new Tile(id / 9, id % 9);
    }

    @Test
    public void claimBitsDependOnWhereTheTileComesFrom() {
        Player p = player(new int[] {C + 2, C + 3, C + 5, C + 6, B + 1, B + 1, B + 7, B + 7, B + 7, H + 4, H + 4, CH + 8, CH + 8});
        // C + 4 fits the runs 2-3-4, 3-4-5 and 4-5-6 in this hand, so the seat before gets the
        // three chow bits OR-ed together.
        assertEquals(Player.ACTION_CHOW01 | Player.ACTION_CHOW13 | Player.ACTION_CHOW34,
                p.getPossibleAction(tile(C + 4), Player.FROM_UP));
        // The same tile from either other seat gives 0, since runs are only offered from the seat
        // before.
        assertEquals(0, p.getPossibleAction(tile(C + 4), Player.FROM_OTHER_TWO));
        assertEquals(Player.ACTION_PONG, p.getPossibleAction(tile(B + 1), Player.FROM_OTHER_TWO));
        // Three B + 7 in hand allow a pong or a kong from a discard, but a drawn B + 7 allows only
        // the self kong.
        assertEquals(Player.ACTION_PONG | Player.ACTION_KONG, p.getPossibleAction(tile(B + 7), Player.FROM_OTHER_TWO));
        assertEquals(Player.ACTION_SELFKONG, p.getPossibleAction(tile(B + 7), Player.FROM_SELF));
        // honors make no runs
        Player honors = player(new int[] {H + 0, H + 1, H + 3});
        assertEquals(0, honors.getPossibleAction(tile(H + 2), Player.FROM_UP));
        // a drawn tile turns an earlier pong into a kong
        p.takeAction(Player.ACTION_PONG, tile(H + 4));
        assertEquals(Tile.TILESET_PONG, p.getAllTileSets()[0].m_intTileSetType);
        // The pong takes two tiles out of the 13-tile hand into the set, leaving 11.
        assertEquals(11, p.getTilesCount());
        assertEquals(Player.ACTION_SELFKONG, p.getPossibleAction(tile(H + 4), Player.FROM_SELF));
        p.takeAction(Player.ACTION_SELFKONG, tile(H + 4));
        assertEquals(Tile.TILESET_KONG, p.getAllTileSets()[0].m_intTileSetType);
        // The count stays 11 because the fourth tile is the drawn one, not a hand tile.
        assertEquals(11, p.getTilesCount());
    }

    @Test
    public void aCompleteHandWinsOnlyWithAFan() {
        // runs and a pair in two suits, waiting on bamboo 2 or 5: all chows is one fan
        Player p = player(new int[] {C + 0, C + 1, C + 2, C + 3, C + 4, C + 5, B + 0, B + 1, B + 2, B + 3, B + 4, CH + 0, CH + 0});
        // B + 5 completes B 3-4-5, but B + 6 completes nothing, so canWin gets no win bit.
        assertTrue(MJGameScreen.canWin(p.getPossibleAction(tile(B + 5), Player.FROM_OTHER_TWO)));
        assertFan(p.getMahjongedTilesFan(), new Object[] {"PW1", new Integer(1)});
        assertFalse(MJGameScreen.canWin(p.getPossibleAction(tile(B + 6), Player.FROM_OTHER_TWO)));

        // 111 222 333 also splits as three pongs, which have no fan: the three runs win
        Player r = player(new int[] {C + 1, C + 1, C + 1, C + 2, C + 2, C + 2, C + 3, C + 3, C + 3, B + 4, B + 5, CH + 0, CH + 0});
        assertTrue(MJGameScreen.canWin(r.getPossibleAction(tile(B + 6), Player.FROM_OTHER_TWO)));
        // The fan list is the code "PW1" followed by the total 1.
        assertFan(r.getMahjongedTilesFan(), new Object[] {"PW1", new Integer(1)});

        // with a pong among the sets it has no fan, unless it is self-drawn
        Player q = player(new int[] {C + 0, C + 1, C + 2, C + 3, C + 4, C + 5, B + 0, B + 1, B + 2, CH + 5, CH + 5, CH + 0, CH + 0});
        int action = q.getPossibleAction(tile(CH + 5), Player.FROM_OTHER_TWO);
        // From a discard the hand is complete, yet only the pong bit comes back, because the hand
        // would have no fan.
        assertEquals(Player.ACTION_PONG, action);
        action = q.getPossibleAction(tile(CH + 5), Player.FROM_SELF);
        assertTrue(MJGameScreen.canWin(action));
        assertFan(q.getMahjongedTilesFan(), new Object[] {"CM1", new Integer(1)});
    }

    @Test
    public void fansAddUp() {
        // one suit of pongs: 7 + 3
        Player p = player(new int[] {C + 1, C + 1, C + 1, C + 3, C + 3, C + 3, C + 5, C + 5, C + 5, C + 7, C + 7, C + 7, C + 8});
        assertTrue(MJGameScreen.canWin(p.getPossibleAction(tile(C + 8), Player.FROM_OTHER_TWO)));
        // Four circle pongs plus a C + 8 pair score 7 + 3 = 10.
        assertFan(p.getMahjongedTilesFan(), new Object[] {"CYC7", "TTW3", new Integer(10)});

        // one suit with honors, a dragon pong, the round wind and the seat wind
        Player q = player(new int[] {B + 0, B + 1, B + 2, B + 3, B + 4, B + 5, H + 4, H + 4, H + 4, H + 0, H + 0, H + 1, H + 1});
        q.m_intWind = 0;
        q.m_intDirection = 1;
        assertTrue(MJGameScreen.canWin(q.getPossibleAction(tile(H + 1), Player.FROM_OTHER_TWO)));
        // Either winning tile leaves one wind as a pong and the other as the pair; the total is 3
        // + 1 + 1 = 5 each time, with the wind fan code changing.
        assertFan(q.getMahjongedTilesFan(), new Object[] {"WYC3", "M1", "SP1", new Integer(5)});
        assertTrue(MJGameScreen.canWin(q.getPossibleAction(tile(H + 0), Player.FROM_OTHER_TWO)));
        assertFan(q.getMahjongedTilesFan(), new Object[] {"WYC3", "M1", "E1", new Integer(5)});

        // a set claimed earlier counts in the winning hand
        Player r = player(new int[] {B + 0, B + 1, B + 2, B + 3, B + 4, B + 5, H + 6, H + 6, H + 2, H + 2, H + 2, CH + 1, CH + 5});
        r.takeAction(Player.ACTION_PONG, tile(H + 6));
        // Suit 2, rank 5 is CH + 5; removing it takes the place of the discard that follows the
        // claim, leaving ten hand tiles and one set.
        r.removeTile(r.m_objTiles.indexOfTile(2, 5));
        assertTrue(MJGameScreen.canWin(r.getPossibleAction(tile(CH + 1), Player.FROM_OTHER_TWO)));
        assertFan(r.getMahjongedTilesFan(), new Object[] {"P1", new Integer(1)});
    }

    /**
     * Compares size and then each element in order, so the order of the fan codes matters.
     */
    static void assertFan(Vector fan, Object[] expected) {
        assertEquals(expected.length, fan.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], fan.elementAt(i));
        }
    }

    /**
     * The fan vector holds only the total, which is all these calculateScores calls are given.
     */
    static void scores(int winner, int loser, int fan, int[] before) {
        MJGameScreen.scores = before;
        MJGameScreen.currentWinner = winner;
        MJGameScreen.currentLoser = loser;
        MJGameScreen.currentWinnerFan = new Vector();
        MJGameScreen.currentWinnerFan.addElement(new Integer(fan));
    }

    @Test
    public void winsPayTwoToThePowerOfTheFan() {
        // A winner equal to the loser means self-drawn, as the results show: each other seat pays
        // 2^3 = 8, and the winner gains 24.
        scores(2, 2, 3, new int[] {1000, 1000, 1000, 1000});
        assertEquals(0, MJGameScreen.calculateScores());
        assertEquals("[992, 992, 1024, 992]", java.util.Arrays.toString(MJGameScreen.scores));

        scores(0, 3, 3, new int[] {1000, 1000, 1000, 1000});
        assertEquals(0, MJGameScreen.calculateScores());
        // From a discard only the loser pays, 16 for fan 3, and the other seats are unchanged.
        assertEquals("[1016, 1000, 1000, 984]", java.util.Arrays.toString(MJGameScreen.scores));

        // payers stop at 0, and the winner still gets the full amount
        scores(1, 1, 3, new int[] {5, 1000, 1000, 1000});
        // Seat 0 owes 8 but holds 5, so it stops at 0 while seat 1 still gains 24; the return of 1
        // flags a payer at 0.
        assertEquals(1, MJGameScreen.calculateScores());
        assertEquals("[0, 1024, 992, 992]", java.util.Arrays.toString(MJGameScreen.scores));
        scores(0, 2, 1, new int[] {1000, 1000, 4, 1000});
        assertEquals(1, MJGameScreen.calculateScores());
        // Seat 2 owes exactly its 4 and lands on 0, which also returns 1.
        assertEquals("[1004, 1000, 0, 1000]", java.util.Arrays.toString(MJGameScreen.scores));
    }

    @Test
    public void computersDiscardFromTheirSmallestSuit() {
        MJGameScreen.players[1] = player(new int[] {C + 1, C + 2, C + 3, C + 4, B + 1, B + 2, B + 5, CH + 1, CH + 2, CH + 3, H + 0, H + 1, H + 2});
        MJGameScreen.tilesOnDeskCount = 0;
        // counts 4, 3, 3, 3 with a bamboo drawn: honors are smallest by the tie rule, a hand honor goes out
        MJGameScreen.runComputerPutTile(1, tile(B + 7));
        assertEquals(H + 0, MJGameScreen.lastTileOnDesk.getTileId());
        assertEquals(13, MJGameScreen.players[1].getTilesCount());
        // The drawn tile stays in the hand: after sorting, C1 to C4 fill indexes 0 to 3 and
        // bamboos 1, 2, 5 and 7 fill 4 to 7.
        assertEquals(B + 7, MJGameScreen.players[1].getTile(7).getTileId());
        // counts 4, 4, 3, 2: a drawn honor goes out at once
        Tile honor = tile(H + 5);
        MJGameScreen.runComputerPutTile(1, honor);
        assertSame(honor, MJGameScreen.lastTileOnDesk);
        // after a claim there is no drawn tile: counts 4, 4, 3, 2 put out an honor from the hand
        MJGameScreen.runComputerPutTile(1, null);
        assertEquals(H + 1, MJGameScreen.lastTileOnDesk.getTileId());
        assertEquals(12, MJGameScreen.players[1].getTilesCount());
        // Each discard adds one desk tile, so three calls take the count from 0 to 3.
        assertEquals(3, MJGameScreen.tilesOnDeskCount);
    }

    @Test
    public void theDealerKeepsTheSeatOnAWinAndTheWindTurnsAfterTheLastSeat() {
        MJGameScreen.currentRound = 0;
        MJGameScreen.currentWind = 0;
        MJGameScreen.currentChong = 2;
        MJGameScreen.currentWinner = 2;
        MJGameScreen.changeChongAndWind();
        // A winner in the dealer's seat keeps the seat for dealer 2.
        assertEquals(2, MJGameScreen.currentChong);
        MJGameScreen.currentWinner = 1;
        MJGameScreen.changeChongAndWind();
        assertEquals(3, MJGameScreen.currentChong);
        assertEquals(0, MJGameScreen.currentWind);
        MJGameScreen.changeChongAndWind();
        assertEquals(0, MJGameScreen.currentChong);
        assertEquals(1, MJGameScreen.currentWind);
        // currentRound rises once per call, including when the dealer stayed, so three calls give
        // 3.
        assertEquals(3, MJGameScreen.currentRound);
        MJGameScreen.currentWind = 3;
        MJGameScreen.currentChong = 3;
        MJGameScreen.changeChongAndWind();
        // The wind wraps from 3 back to 0 after the last seat deals.
        assertEquals(0, MJGameScreen.currentWind);
    }

    @Test
    public void theWallDealsFromBothEndsUntilTheyMeet() {
        Wall wall = new Wall();
        wall.initTiles();
        wall.randomizeTiles();
        int[] count = new int[34];
        // The head draws from index 0 and the tail from index 135, so the wall holds 136 tiles,
        // four of each of 34 ids.
        Tile first = wall.tiles[0], last = wall.tiles[135];
        assertSame(first, wall.getNextHeadTile());
        assertSame(last, wall.getNextTailTile());
        count[first.getTileId()]++;
        count[last.getTileId()]++;
        for (int i = 0; i < 134; i++) {
            assertFalse(wall.isEnd());
            Tile t = i % 2 == 0 ? wall.getNextHeadTile() : wall.getNextTailTile();
            count[t.getTileId()]++;
        }
        // After 2 + 134 draws the ends have met; from then on both ends return null.
        assertTrue(wall.isEnd());
        assertNull(wall.getNextHeadTile());
        assertNull(wall.getNextTailTile());
        for (int id = 0; id < 34; id++) {
            assertEquals(4, count[id]);
        }
    }
}
