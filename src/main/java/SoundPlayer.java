/*
 * Plays one MIDI resource at a time, chosen by game state. playSoundFor maps a state to a file and
 * an order number; play rewinds the loaded player when the number matches, or closes it and loads
 * the new file. Errors are swallowed, and nothing plays while soundEnabled is false.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 如果有聲音，就播放
 */
class SoundPlayer {

  private Player player;
  /** true 出聲音 , false 不出聲音 */
  static boolean soundEnabled = true;

  public SoundPlayer() {}

  /** 載入聲音 */
  public void load(String name, String type, int order){

    try{
        player = Manager.createPlayer(this.getClass().getResourceAsStream(name),type);
        player.realize();
        player.prefetch();
    }catch(Exception e){
      System.out.println(e);
    }

  }

  /** 目前載入的聲音編號 */
  int order = -1;
  public void play(String name, String type, int o){
    try{
	if(soundEnabled){
	     // With order still -1 the getState call is skipped while player is null; a closed player
	     // is loaded again rather than restarted.
	     if(o==order && player.getState() != Player.CLOSED) {//如果現在的聲音與將來要用到的聲音相同就重頭播一次，否則就進else
	    	 player.stop();
	    	 player.setMediaTime(0);
	    	 player.start();
	     }
	     else{
                closePlayer();
		  load(name, type, o);
		  player.start();
		  order=o;
              }
	}
    }catch(Exception e){
    }

  }

  /** 卸載 */
  public void closePlayer(){
    try{
      player.close();
    }catch(Exception e){
       }
  }

  /** 依State播放聲音 */
  public void playSoundFor(int state){

    switch(state){
      case 0:
        play("/sound/fp.mid","audio/midi",0);
        break;
      case 3:
        play("/sound/draw.mid","audio/midi",4);
        break;
      case 6:
        play("/sound/hit.mid","audio/midi",1);
        break;
      case 7:
        play("/sound/effect.mid","audio/midi",2);
        break;
      case 8:
        play("/sound/gameover.mid","audio/midi",5);
        break;
      case 10:
        play("/sound/score.mid","audio/midi",3);
        break;
    }
  }
}
