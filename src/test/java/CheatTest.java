/*
 * Drives the cheat codes end to end on top of Table's dealt game. Three user wins in a row, or two
 * draws in a row, set an enable flag and a three-digit code. Typing that code as number keys
 * starts an animation whose flag then clears itself. winAHand and drawAHand force each result and
 * type turns a code into key presses. Each test first zeroes the static streak counters, since
 * MJGameScreen keeps them between hands and between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Cheat codes: made after a streak, shown on the result page, typed as digits to start an animation. */
public class CheatTest extends Table {

    static final int[] SEVEN_FAN = {C, C + 1, C + 2, C + 3, C + 4, C + 5, C + 6, C + 7, C + 8, C + 1, C + 1, C + 1, C + 4};

    /**
     * Resets every score to 1000 before dealing so the loser stays above zero and the game goes
     * on; the next seat round then discards C + 4, which completes the hand. Only seat 0 is shown
     * the action menu, where fire takes the preselected win; computer seats claim on their own.
     */
    static void winAHand(int seat) {
        MJGameScreen.scores = new int[] {1000, 1000, 1000, 1000};
        hand(seat, SEVEN_FAN);
        discard((seat + 1) % 4, C + 4);
        if (seat == 0) {
            waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
            Host.key(fire);
        }
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
    }

    static void drawAHand() {
        MJGameScreen.wall.currentHeadTile = MJGameScreen.wall.currentTailTile;
        discard(0, H + 0);
        waitForPage(PlayScreen.STATE_RUNNING_DRAWN);
    }

    static void type(String code) {
        for (int i = 0; i < code.length(); i++) {
            // '0' + c - '0' is just c, the digit's character code, which MIDP also uses as that
            // number key's code: '7' gives 55, Canvas.KEY_NUM7.
            Host.key('0' + code.charAt(i) - '0');
        }
    }

    static void assertCode(String code) {
        // Exactly three characters, each one of 0–3 or 7–9: deleting those leaves nothing for
        // "307" but leaves "5" for "357".
        assertTrue(code, code.length() == 3 && code.replaceAll("[0-37-9]", "").length() == 0);
    }

    @Test
    public void threeUserWinsInARowMakeAWinCodeThatStartsTheSlotRoll() {
        MJGameScreen.cheatWinCount = 0;
        MJGameScreen.cheatPreResult = -1;
        for (int i = 0; i < 3; i++) {
            assertEquals(0, MJGameScreen.enableCheatWin);
            usersTurn();
            winAHand(0);
        }
        assertEquals(1, MJGameScreen.enableCheatWin);
        String code = MJGameScreen.cheatCodeWin;
        assertCode(code);
        // the result page shows the code for 15 paints
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.cheatFlag == 15;
            }
        }, 10));

        // Changes only the first digit, 0 to 1 and anything else to 0, so "307" becomes "007" and
        // can never equal the code.
        String wrong = (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
        type(wrong);
        assertFalse(MJGameScreen.startWinCheat);
        type(code);
        assertTrue(MJGameScreen.startWinCheat);
        assertEquals(0, MJGameScreen.enableCheatWin);
        // Next waits for the animation
        Host.command(mj, mj.nextCommand, mj.playscreen);
        assertEquals(PlayScreen.STATE_RUNNING_SHOW_SCORE, PlayScreen.playState);
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return !MJGameScreen.startWinCheat;
            }
        }, 15));
    }

    @Test
    public void twoDrawsInARowMakeADrawCodeTypedDuringPlay() {
        MJGameScreen.cheatDrawCount = 0;
        MJGameScreen.enableCheatDraw = 0;
        drawAHand();
        assertEquals(0, MJGameScreen.enableCheatDraw);
        usersTurn();
        drawAHand();
        assertEquals(1, MJGameScreen.enableCheatDraw);
        String code = MJGameScreen.cheatCodeDraw;
        assertCode(code);

        usersTurn();
        type(code);
        assertTrue(MJGameScreen.startDrawCheat);
        assertEquals(0, MJGameScreen.enableCheatDraw);
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return !MJGameScreen.startDrawCheat;
            }
        }, 15));
    }

    @Test
    public void anotherResultBreaksTheStreak() {
        MJGameScreen.cheatWinCount = 0;
        MJGameScreen.cheatDrawCount = 0;
        MJGameScreen.enableCheatWin = MJGameScreen.enableCheatDraw = 0;
        winAHand(0);
        usersTurn();
        winAHand(0);
        usersTurn();
        // Streak trace: two user wins count 2, seat 2's win resets it, the next user win makes 1,
        // a draw clears it to 0, and the last win then draw leave one draw counted with no code
        // enabled.
        winAHand(2);
        usersTurn();
        winAHand(0);
        assertEquals(1, MJGameScreen.cheatWinCount);
        usersTurn();
        drawAHand();
        assertEquals(0, MJGameScreen.cheatWinCount);
        usersTurn();
        winAHand(0);
        usersTurn();
        drawAHand();
        assertEquals(1, MJGameScreen.cheatDrawCount);
        assertEquals(0, MJGameScreen.enableCheatWin + MJGameScreen.enableCheatDraw);
    }
}
