import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MJ in MicroEmulator without a window, as the host starts it, and drives it on the host's
 * event thread, so keys and commands never run in the middle of a paint.
 */
class Host {

    static MJ start() {
        return start("memory");
    }

    /** rms is memory, or file for record stores kept under the user's home between runs. */
    static MJ start(String rms) {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "MJ"});
        return (MJ) MIDletBridge.getCurrentMIDlet();
    }

    static Display display() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    /** Runs r on the event thread after everything queued before it, and waits for it. */
    static void run(final Runnable r) {
        final CountDownLatch done = new CountDownLatch(1);
        display().callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The shown displayable, once the screen changes queued so far have been made. Each pass lets
     * the events queued before it run; a change can queue up to four (show, hide, and a menu that
     * hideNotify shows, and its hide).
     */
    static Displayable current() {
        for (int i = 0; i < 4; i++) {
            run(new Runnable() { public void run() { } });
        }
        return display().getCurrent();
    }

    /** Presses a key as the device does: the shown canvas gets it on the event thread. */
    static void key(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        current();
    }

    static void command(final MJ mj, final Command c, final Displayable d) {
        run(new Runnable() {
            public void run() {
                mj.commandAction(c, d);
            }
        });
    }

    /** From the title page through the menu's New game, character select and start page into the dealt hand. */
    /** A key on the title page opens the main menu. */
    static List menu(MJ mj) {
        key(mj.gameScreen.getKeyCode(Canvas.FIRE));
        return (List) current();
    }

    static void newGame(MJ mj) {
        newGame(mj, menu(mj));
    }

    static void newGame(MJ mj, List menu) {
        menu.setSelectedIndex(menu.size() - 3, true);
        command(mj, mj.selectCommand, menu);
        command(mj, mj.nextCommand, mj.playscreen);
        command(mj, mj.nextCommand, mj.playscreen);
        command(mj, mj.backToPlay, mj.playscreen);
        current();
    }

    interface Check {
        boolean holds();
    }

    /** Waits up to the given seconds for the check to hold, letting the game's own repaints run. */
    static boolean waitFor(Check check, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            final boolean[] held = new boolean[1];
            final Check c = check;
            run(new Runnable() {
                public void run() {
                    held[0] = c.holds();
                }
            });
            if (held[0]) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
