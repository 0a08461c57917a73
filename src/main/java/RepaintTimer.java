/*
 * Runs a loop that, while not paused, sleeps timesleep milliseconds and then asks the canvas to
 * repaint its top-left 128 by 160 area; the loop never ends.
 */
import javax.microedition.lcdui.Canvas;

public class RepaintTimer implements Runnable {
  Canvas canvas;       // 要每隔一段時間重繪的Canvas
  boolean paused = false;
  int timesleep = 300;      // 每幾ms重繪
  public RepaintTimer(Canvas c) {
      canvas = c;

  }
  public void run() {     // 執行緒執行function
      while (true) {
          if (!paused) {
              try {
                  Thread.sleep(timesleep);
              } catch (Exception e) {}

              canvas.repaint(0, 0, 128, 160);
          }
      }
  }// run
}
