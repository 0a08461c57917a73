/*
 * Checks three record helpers of MJGameScreen through its static fields. The first is the colon
 * split of record fields. The second is the high-score insertion that keeps five ranks in order.
 * The third is a save-and-load round trip through saveRank and getRank. That round trip zeroes
 * every field between the two calls, so each value asserted afterwards can only have come back
 * from the store. The page PlayScreen.playState shows at save time decides the newGame flag that
 * the load sets.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ranks and the record strings that keep them and the cheat state in the record store. */
public class RecordTest {

    /**
     * Runs once for the class; the tests then share MJGameScreen's static fields, so each test
     * sets every field it reads before asserting.
     */
    @BeforeClass
    public static void start() {
        Host.start();
    }

    @Test
    public void fieldsSplitOnEveryColon() {
        // Two adjacent colons yield an empty field rather than being merged, so every field keeps
        // its position in the record.
        assertArrayEquals(new String[] {"3", "", "5"}, MJGameScreen.getIntData("3::5"));
        // Empty input still yields one empty field, not an empty array.
        assertArrayEquals(new String[] {""}, MJGameScreen.getIntData(""));
        assertArrayEquals(new String[] {"----", "--", "--"}, MJGameScreen.getIntData("----:--:--"));
    }

    @Test
    public void aScoreIsRankedOnceAtTheFirstPlaceItBeatsAndTheFifthFallsOff() {
        // Worked case: 350 first beats 300 at index 2, so it goes in there; 300 and 200 shift to
        // indexes 3 and 4, and 100 drops off.
        MJGameScreen.highScore = new int[] {500, 400, 300, 200, 100};
        MJGameScreen.rankDate = new String[] {"a", "b", "c", "d", "e"};
        MJGameScreen.scores = new int[] {350, 0, 0, 0};
        assertTrue(MJGameScreen.checkScore());
        MJGameScreen.updateRank();
        assertArrayEquals(new int[] {500, 400, 350, 300, 200}, MJGameScreen.highScore);
        // The dates shift with their scores, so "d" moves from index 3 to 4 and "e" is gone.
        assertEquals("d", MJGameScreen.rankDate[4]);
        assertEquals(MJGameScreen.getYear() + ":" + MJGameScreen.getMonth() + ":" + MJGameScreen.getDate(), MJGameScreen.rankDate[2]);
        MJGameScreen.scores[0] = 200;
        // 200 only equals the lowest rank now held, and checkScore returns false, so a score must
        // exceed a rank to enter.
        assertFalse(MJGameScreen.checkScore());
        // insertRank takes the position from its caller; at index 0 every rank moves down one and
        // 300 remains last.
        MJGameScreen.insertRank(900, "z", 0);
        assertArrayEquals(new int[] {900, 500, 400, 350, 300}, MJGameScreen.highScore);
    }

    @Test
    public void theRankRecordKeepsRanksSavedGameFlagAndCheatState() {
        MJGameScreen.highScore = new int[] {900, 800, 0, 0, 0};
        MJGameScreen.rankDate = new String[] {"2026:12:17", "2026:01:02", "----:--:--", "----:--:--", "----:--:--"};
        MJGameScreen.haveData = 1;
        MJGameScreen.enableCheatWin = 1;
        MJGameScreen.cheatWinCount = 2;
        MJGameScreen.cheatPreResult = 1;
        MJGameScreen.cheatCodeWin = "007";
        MJGameScreen.cheatCodeDraw = "039";
        MJ.screen = MJ.PLAYSCREEN;
        PlayScreen.playState = PlayScreen.STATE_RUNNING_SHOW_SCORE;
        // The screen and page fields are set above because the page at save time decides what
        // getRank later sets newGame to.
        MJGameScreen.saveRank();

        MJGameScreen.highScore = new int[5];
        MJGameScreen.rankDate = new String[5];
        MJGameScreen.haveData = MJGameScreen.enableCheatWin = MJGameScreen.cheatWinCount = MJGameScreen.cheatPreResult = 0;
        MJGameScreen.cheatCodeWin = MJGameScreen.cheatCodeDraw = "";
        MJGameScreen.getRank();
        assertArrayEquals(new int[] {900, 800, 0, 0, 0}, MJGameScreen.highScore);
        assertEquals("2026:01:02", MJGameScreen.rankDate[1]);
        assertEquals("----:--:--", MJGameScreen.rankDate[4]);
        assertEquals(1, MJGameScreen.haveData);
        assertEquals(1, MJGameScreen.enableCheatWin);
        assertEquals(2, MJGameScreen.cheatWinCount);
        assertEquals(1, MJGameScreen.cheatPreResult);
        assertEquals("007", MJGameScreen.cheatCodeWin);
        assertEquals("039", MJGameScreen.cheatCodeDraw);
        // saved from a result page, the game continues with a new deal
        assertTrue(MJGameScreen.newGame);

        // A mid-hand page this time; the other fields still hold the values just loaded.
        PlayScreen.playState = PlayScreen.STATE_SHOW_ALL_TILES;
        MJGameScreen.saveRank();
        MJGameScreen.getRank();
        assertFalse(MJGameScreen.newGame);
    }
}
