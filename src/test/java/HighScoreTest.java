/*
 * Wins one hand from scores of 1000 and checks that the result, 1256, lands in the first
 * high-score slot. Next, Next and Back to menu then open the high-score form at menu entry 2.
 */
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class HighScoreTest extends Table {

    static String text(Form form, int i) {
        return ((StringItem) form.get(i)).getText();
    }

    @Test
    public void aBetterScoreIsRankedWithTodaysDateAndTheFormListsFive() {
        MJGameScreen.scores = new int[] {1000, 1000, 1000, 1000};
        hand(0, new int[] {C, C + 1, C + 2, C + 3, C + 4, C + 5, C + 6, C + 7, C + 8, C + 1, C + 1, C + 1, C + 4});
        discard(3, C + 4);
        waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        Host.key(fire);
        waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        assertEquals(1256, MJGameScreen.highScore[0]);

        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.backToMenu, mj.playscreen);
        List menu = (List) Host.current();
        menu.setSelectedIndex(2, true);
        Host.command(mj, mj.selectCommand, menu);
        Form form = (Form) Host.current();
        assertEquals("High scores", form.getTitle());
        // Three items per entry for five entries makes 15. Entry k starts at item 3k with its
        // date, and its score is two items later. So the yyyy-MM-dd: date is at 0 with 1256 at 2,
        // and the empty fifth entry's dashes are at 12 with 0 at 14.
        assertEquals(15, form.size());
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        assertEquals(now.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day + ":",
                text(form, 0));
        assertEquals("1256\n", text(form, 2));
        assertEquals("----------:", text(form, 12));
        assertEquals("0\n", text(form, 14));
        Host.command(mj, mj.back, form);
        assertEquals(menu, Host.current());
    }
}
