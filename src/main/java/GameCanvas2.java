/*
 * Draws the game on each repaint according to the static screenState, while a RepaintTimer thread
 * started in the constructor requests repaints in the background. Counters and flags on
 * MyGameCanvas are shared with other code: paint advances timers such as showTimer and
 * showErrorTime and clears their flags once they run out, and keyPressed moves handSeq or passes
 * keys to MyGameCanvas.handCode. When the canvas is hidden in states 11, 13 or 14, hideNotify
 * records the state and opens the pause menu.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 遊戲 Canvas
 */
public class GameCanvas2 extends Canvas
{
  /**
   * Shared by all instances; starts at 18, the splash case in paint.
   */
  static int screenState = 18;
  MIDlet midlet;
  private Thread thread;
  private RepaintTimer repaintTimer; //定時重繪的執行緒
  GameScreen screen; //宣告遊戲顯示
  /**
   * Set by hideNotify; in state 3 it blacks out the top-left 128 by 128 area.
   */
  boolean overlayVisible = false;
  /**
   * Counts paint calls; states 11 and 13 call the MIDlet's GS0 or GS1 once it reaches 30.
   */
  static int seq = 0;
  public GameCanvas2(MIDlet midlet, GameScreen screen)
  {
	  this.midlet=midlet;

    // 將mcThread初始化並用thread來啟動...
    repaintTimer = new RepaintTimer(this);
    thread = new Thread(repaintTimer);
    thread.start();
    this.screen = screen;
DeviceControl.setLights(0, 100);//螢幕背光燈全亮

  }

  /**
   * 遊戲 Canvas 畫面
   */
  public void paint(Graphics g)
  {
    // The error display clears the typed sequence once its counter passes 15 paints.
    if (MyGameCanvas.showErrorSeq)
    {
      MyGameCanvas.showErrorTime++;
      if (MyGameCanvas.showErrorTime > 15)
      {
        MyGameCanvas.inputSeq = "";
        MyGameCanvas.showErrorSeq = false;
        MyGameCanvas.showErrorTime = 0;
      }
    }

    /* 背景顯示 */
    seq++;
    // Blacks out the strip right of x 128 and the area below y 96 before the state's own drawing.
    g.setColor(0x000000);
    g.fillRect(128, 0, 176, 208);
    g.fillRect(0, 96, 176, 208);
    switch (screenState)
    {
      case 3:
        screen.drawTransition(g, MyGameCanvas.handSeq, 0, 115);
        if (overlayVisible)
        {
          g.setColor(0, 0, 0);
          g.fillRect(0, 0, 128, 128);
        }
        break;
      case 11:
        screen.drawMenu(g);
        if (MyGameCanvas.showWinOrLose == 1)
        {
          if (MyGameCanvas.showTimer < 15)
          {
            MyGameCanvas.showTimer++;
            screen.drawWin(g, MyGameCanvas.menuWinText, 1);
          }
        }
        if (seq >= 30)
        {
          ((MJ) midlet).GS0();
        }
        break;
      case 13:
        screen.drawDropScreen(g);
        if (MyGameCanvas.win == 1)
        {
          if (MyGameCanvas.showTimer < 15)
          {
            MyGameCanvas.showTimer++;
            screen.drawWin(g, MyGameCanvas.dropWinText, 0);
          }
        }
        if (seq >= 30)
        {
          ((MJ) midlet).GS1();
        }
        break;
      case 14:
        screen.drawRank(g, seq);
        break;
      case 15:
        screen.drawIntro(g);
        break;
      case 18:
        screen.drawSplash(g, seq);
        break;
      case 20:
        screen.drawPanel(g, 0, 0, MyGameCanvas.panelX, 115, true,0);
        screen.drawTopic(g);
        screen.drawMsg(g);
        break;
      case 26:
        screen.drawBgImg(g);
        break;
    }
    // These end screens draw over any state; the win screen clears after its timer passes 20, the
    // lose screen after 10.
    if (MyGameCanvas.showWin)
    {
      MyGameCanvas.showTimer++;
      screen.drawEndScr(g, MyGameCanvas.showTimer);
      if (MyGameCanvas.showTimer > 20)
      {
        MyGameCanvas.showWin = false;
      }
    }
    else if (MyGameCanvas.showLose)
    {
      MyGameCanvas.showTimer++;
      screen.drawEndScr2(g, MyGameCanvas.showTimer);
      if (MyGameCanvas.showTimer > 10)
      {
        MyGameCanvas.showLose = false;
      }
    }
  }

  public void hideNotify()
  {
	  // Only states 11, 13 and 14 pause; pauseSeq restarts and srcState keeps the interrupted
	  // state.
	  switch (screenState)
	    {
	      case 11:
	      case 13:
	      case 14:
	    	  MyGameCanvas.isPause = true;
              MyGameCanvas.srcState = screenState;
              MyGameCanvas.pauseSeq = 0;
              overlayVisible = true;
	      	((MJ)midlet).showPauseMenu();
	      	break;

	    }

  }
  public void showNotify()
  {
  }

  public void keyPressed(int keyCode)
  {
    // In state 3 the choices 0..7 form two rows of four: left and right step with wraparound, and
    // up and down both jump to the other row. Example: 2 goes to 6 and back to 2.
    int keyAction = getGameAction(keyCode);
    switch (screenState)
    {
      case 3:
        if (keyCode == KEY_NUM6 || keyAction == RIGHT)
        {
          MyGameCanvas.handSeq++;
          if (MyGameCanvas.handSeq > 7)
          {
            MyGameCanvas.handSeq = 0;
          }
        }
        else if (keyCode == KEY_NUM4 || keyAction == LEFT)
        {
          MyGameCanvas.handSeq--;
          if (MyGameCanvas.handSeq < 0)
          {
            MyGameCanvas.handSeq = 7;
          }
        }
        else if (keyCode == KEY_NUM2 || keyAction == UP)
        {
          if (MyGameCanvas.handSeq < 4)
          {
            MyGameCanvas.handSeq += 4;
          }
          else
          {
            MyGameCanvas.handSeq -= 4;
          }
        }
        else if (keyCode == KEY_NUM8 || keyAction == DOWN)
        {
          if (MyGameCanvas.handSeq < 4)
          {
            MyGameCanvas.handSeq += 4;
          }
          else
          {
            MyGameCanvas.handSeq -= 4;
          }
        }
        else if (MyGameCanvas.win == 1 || MyGameCanvas.showWinOrLose == 1)
        {
            MyGameCanvas.handCode(keyCode, 1);
        }
        break;
      default:
        if (MyGameCanvas.win == 1 || MyGameCanvas.showWinOrLose == 1)
        {
          MyGameCanvas.handCode(keyCode, 1);
        }
        break;
    }

    this.repaint();
  }

}
