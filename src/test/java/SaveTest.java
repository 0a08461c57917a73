import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit saves the hand and the ranks in record stores kept in files; later runs of the game read them. */
public class SaveTest {

    /** Starts NextRun in a JVM of its own with the same home and returns what it printed. */
    static String nextRun(String mode, File home) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Duser.home=" + home, "-Djava.awt.headless=true", "-Dmicroedition.locale=en-US", "NextRun", mode});
        pb.redirectErrorStream(true);
        Process p = pb.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        StringBuffer out = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.startsWith("menu=") || line.startsWith("game=") || line.startsWith("state=") || line.startsWith("Exception in thread")) {
                out.append(line).append('\n');
            }
        }
        p.waitFor();
        return out.toString();
    }

    @Test
    public void exitMidHandSavesItAndTheNextRunsOfferToContinueIt() throws Exception {
        File home = File.createTempFile("mjhome", "");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        MJ mj = Table.mj = Host.start("file");
        Host.newGame(mj);
        int fire = mj.gameScreen.getKeyCode(Canvas.FIRE);

        // the user wins the first hand with 7 fan, which makes the first high score
        Table.hand(0, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 1, 1, 4});
        Table.discard(3, 4);
        Table.waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        Host.key(fire);
        Table.waitForPage(PlayScreen.STATE_RUNNING_SHOW_SCORE);
        Host.command(mj, mj.nextCommand, mj.playscreen);
        // late in the game: the north wind's round, and the next hand is dealt by seat 3
        MJGameScreen.currentWind = 3;
        MJGameScreen.currentChong = 2;
        Host.command(mj, mj.nextCommand, mj.playscreen);
        Host.command(mj, mj.backToPlay, mj.playscreen);
        // seat 3 discards first; then the user draws, or is offered a claim on that discard
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean holds() {
                return MJGameScreen.gameState == MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT
                        || MJGameScreen.gameState == MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION;
            }
        }, 15));

        // the user pongs a discard, then goes mid-hand through the discards page to the menu, and exits
        Table.hand(0, Table.with(Table.QUIET, new int[] {Table.B + 4, Table.B + 4}));
        Table.discard(2, Table.B + 4);
        Table.waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION);
        Host.key(fire);
        NextRun.exitMidHand(mj);
        String saved = NextRun.describe();
        assertNotSame(mj, MIDletBridge.getCurrentMIDlet());

        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + ":" + (now.get(Calendar.MONTH) < 9 ? "0" : "") + (now.get(Calendar.MONTH) + 1)
                + ":" + (now.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + now.get(Calendar.DAY_OF_MONTH);
        assertTrue(saved, saved.endsWith("| high 1256 " + today + " 0"));

        // a run that quits from the menu keeps the saved game for the next one
        String menu = "menu=Continue,New game,High scores,Instructions\n";
        assertEquals(menu, nextRun("quit", home));
        assertEquals(menu + "game=" + saved + "\nstate=10\n", nextRun("continue", home));

        // a new game exited mid-hand is the one the next run continues
        String next = nextRun("new", home);
        assertTrue(next, next.startsWith(menu + "game=") && !next.equals(menu + "game=" + saved + "\n"));
        assertEquals(next + "state=6\n", nextRun("continue", home));
    }
}
