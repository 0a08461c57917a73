/*
 * Drives periodic redraws: run loops forever, and while stop is false it sleeps sleepTime
 * milliseconds, then asks the canvas to repaint a 128 by 160 area.
 */
import javax.microedition.lcdui.Canvas;

/******************************************************
 *
 *  Run
 *
 ******************************************************/
public class Run implements Runnable 
{
  Canvas mainscreen;
  boolean stop=false;
  int sleepTime=300; 
  public Run(Canvas mainscreen) 
  {
    this.mainscreen = mainscreen;  
  }
  public void run() 
  {
    while (true) 
    {
      if(!stop){
          try{Thread.sleep(sleepTime);}
          catch(Exception e) {}
          mainscreen.repaint(0,0,128,160);
      }
    }
  }
}
