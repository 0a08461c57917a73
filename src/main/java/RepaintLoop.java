/*
 * Runs as a Runnable on its own thread, sleeping and then requesting a whole-screen repaint sized
 * by MJGameScreen's static dimensions.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Repaints the full screen every delayMs (300 ms) while not paused.
 */
public class RepaintLoop implements Runnable {
    int delayMs;
    Canvas canvas;
    boolean paused;

    public RepaintLoop(Canvas canvas) {
        paused = false;
        delayMs = 300;
        this.canvas = canvas;
    }

    public void run() {
        while (true) {
            if (!paused) {
                try {
                    // An interrupted sleep is ignored and the repaint still follows.
                    Thread.sleep(delayMs);
                } catch (Exception e) {
                }
                this.canvas.repaint(0, 0, MJGameScreen.screenWidth, MJGameScreen.screenHeight);
            }
        }
    }
}
