/*
 * Runs a tile game as a MIDlet, switching the display between a menu list, high-score and
 * instruction forms, and two canvases: the game canvas and a play canvas for the pages around each
 * hand. commandAction routes every command: it matches the fired Command by identity, reads the
 * play canvas's playState and flags on the game canvas, then sets a new state and shows a canvas.
 * Fields such as backState, backScreen, result and haveContinue carry state from one command to
 * the next. screen records the last canvas shown, so destroyApp can decide whether to save the
 * game before exit.
 */
import com.nokia.mid.appl.mah2.Local;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MJ extends MIDlet implements CommandListener {

    Display display;
    /**
     * Several of these share a label but are separate objects; commandAction tells them apart only
     * by identity, so each one fires its own branch.
     */
    Command back, backToPlay, backToMenu, exitCommand, next, ok, backCommand;
    MJGameScreen gameScreen;
    Form instructionForm;
    PlayScreen playscreen;
    List menuList;
    /**
     * Play state of the last result page, drawn or score, shown before the all-scores page; the
     * backToResult branch and the all-scores Next branch read it.
     */
    int result = 0;
    Command selectCommand;
    Command nextCommand, backToResult;
    Form scoreForm;
    /**
     * Play state saved when backToMenu leaves one of four pre-hand pages; Continue restores it
     * while backScreen is 1.
     */
    int backState = 0;
    /**
     * Set to 1 when backToMenu saves backState, otherwise 0; Continue picks its branch from it and
     * resets it to 0.
     */
    int backScreen = 0;
    /**
     * Labels of the left, right, fire and down keys at indices 0 to 3, filled in startApp and
     * passed in that order with the instruction text.
     */
    String keyName[] = new String[4];
    /**
     * Set once the player chooses Continue or New Game; destroyApp reads it to decide whether to
     * restore the saved-data flag.
     */
    boolean menuActionTaken = false;

    /**
     * The first call builds the screens and commands. A later call, when the host resumes the
     * MIDlet after pauseApp, keeps them, so the game goes on where it was.
     */
    public void startApp() {
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        gameScreen = new MJGameScreen(this);
        // The play canvas shares the game canvas's drawer, so gameScreen must be built first.
        playscreen = new PlayScreen(this, gameScreen.drawer);

        selectCommand = new Command(Local.getText(Local.QTJ_GAME_SELECT), Command.ITEM, 1);

        exitCommand = new Command(Local.getText(Local.QTJ_GAME_EXIT), Command.EXIT, 1);
        nextCommand = new Command(Local.getText(Local.QTJ_GAME_NEXT), Command.SCREEN, 1);
        backToPlay = new Command(Local.getText(Local.QTJ_GAME_NEXT), Command.SCREEN, 1);

        back = new Command(Local.getText(Local.QTJ_GAME_BACK), Command.BACK, 1);
        backToResult = new Command(Local.getText(Local.QTJ_GAME_BACK), Command.BACK, 1);
        backToMenu = new Command(Local.getText(Local.QTJ_GAME_BACK), Command.BACK, 1);
        next = new Command(Local.getText(Local.QTJ_GAME_NEXT), Command.SCREEN, 1);
        ok = new Command(Local.getText(Local.QTJ_GAME_OK), Command.SCREEN, 1);
        backCommand = new Command(Local.getText(Local.QTJ_GAME_BACK), Command.BACK, 1);
        // getKeyCode maps each game action to the device's key code and getKeyName gives that
        // key's label, so the help text names the handset's real keys.
        keyName[1] = gameScreen.getKeyName(gameScreen.getKeyCode(Canvas.RIGHT));
        keyName[0] = gameScreen.getKeyName(gameScreen.getKeyCode(Canvas.LEFT));
        keyName[2] = gameScreen.getKeyName(gameScreen.getKeyCode(Canvas.FIRE));
        keyName[3] = gameScreen.getKeyName(gameScreen.getKeyCode(Canvas.DOWN));

        // Only the play canvas gets the listener here; the forms and the menu list set it when
        // they are built.
        playscreen.setCommandListener(this);
        // Startup shows the game canvas, not the menu.
        callGameScreen();
    }

    /**
     * Builds a new form on each call with five entries: a date from rankDate, split by getIntData
     * into three parts for getDate, then highScore at the same rank. Its back command returns to
     * menuList.
     */
    private void showScore() {
        scoreForm = new Form(Local.getText(Local.QTJ_GAME_HIGH_SCORES_HDR));
        scoreForm.addCommand(back);
        scoreForm.setCommandListener(this);

        for (int i = 0; i < 5; i++) {
            String s[] = gameScreen.getIntData(gameScreen.rankDate[i]);//Date

            scoreForm.append(gameScreen.getDate(s[0], s[1], s[2]) + ":");
            scoreForm.append("\n");
            scoreForm.append("" + gameScreen.highScore[i] + "\n");

        }
        display.setCurrent(scoreForm);
    }

    /**
     * Removes the four play-canvas page commands; MIDP ignores removing a command that is not
     * present, so this works whatever the canvas holds.
     */
    void removeAllCommand() {
        playscreen.removeCommand(backToMenu);
        playscreen.removeCommand(backToPlay);
        playscreen.removeCommand(nextCommand);
        playscreen.removeCommand(backToResult);


    }

    /**
     * Called right after removeAllCommand for a new game, so Next and Back to menu are the only
     * page commands.
     */
    void addNextBack() {
        playscreen.addCommand(nextCommand);
        playscreen.addCommand(backToMenu);
    }

    void addNext() {
        playscreen.addCommand(nextCommand);
    }

    void addContinueBack() {
        playscreen.addCommand(backToPlay);
        playscreen.addCommand(backToMenu);
    }

    void removeBackResult() {
        playscreen.removeCommand(backToResult);
    }

    public void showHelp() {
        instructionForm = new Form(Local.getText(Local.QTJ_GAME_INSTR_HDR));
        instructionForm.append(Local.getText(Local.QHJ_MAH2_INSTR, keyName));
        instructionForm.addCommand(back);
        instructionForm.setCommandListener(this);

        display.setCurrent(instructionForm);
    }

    /**
     * With haveContinue, Continue is item 0 and the other three items move down by one. The
     * selectCommand branch in commandAction relies on these same two layouts, so the order must
     * change in both places together.
     */
    public void showMenu() {
        String menu[];

        if (gameScreen.haveContinue) {
            menu = new String[]{Local.getText(Local.QTJ_GAME_CONTINUE),
                Local.getText(Local.QTJ_GAME_NEW_GAME),
                Local.getText(Local.QTJ_GAME_HIGH_SCORES),
                Local.getText(Local.QTJ_GAME_INSTR)
            };
        } else {
            menu = new String[]{
                Local.getText(Local.QTJ_GAME_NEW_GAME),
                Local.getText(Local.QTJ_GAME_HIGH_SCORES),
                Local.getText(Local.QTJ_GAME_INSTR)
            };
        }

        // A new IMPLICIT list on each call, so the items always match haveContinue; picking an
        // item fires selectCommand.
        menuList = new List(Local.getText(Local.QTJ_MAH2_NAME), List.IMPLICIT, menu, null);
        menuList.setSelectCommand(selectCommand);
        menuList.addCommand(exitCommand);
        menuList.setCommandListener(this);

        display.setCurrent(menuList);
    }

    /**
     * Each test compares by identity, and a command matches at most one of them, so the separate
     * ifs act like an else chain.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == back) {
            display.setCurrent(menuList);
        }
        if (c == backToMenu) {
            // Only these four pre-hand pages record a return point; from any other play state the
            // menu still opens, but backScreen keeps its value.
            if (s == playscreen && (playscreen.playState == playscreen.STATE_GET_READY)) {
                gameScreen.optionState = playscreen.STATE_GET_READY;
                backState = playscreen.STATE_GET_READY;
                backScreen = 1;
            } else if (s == playscreen && (playscreen.playState == playscreen.STATE_SELECT_CHARACTER)) {
                gameScreen.optionState = playscreen.STATE_SELECT_CHARACTER;
                backState = playscreen.STATE_SELECT_CHARACTER;
                backScreen = 1;
            } else if (s == playscreen && (playscreen.playState == playscreen.STATE_SHOW_ALL_TILES)) {
                gameScreen.optionState = playscreen.STATE_SHOW_ALL_TILES;
                backState = playscreen.STATE_SHOW_ALL_TILES;
                backScreen = 1;
            } else if (s == playscreen && (playscreen.playState == playscreen.STATE_STARTGAME)) {
                gameScreen.optionState = playscreen.STATE_STARTGAME;
                backState = playscreen.STATE_STARTGAME;
                backScreen = 1;
            }
            // Marks a game in progress, so the rebuilt menu offers Continue.
            gameScreen.haveContinue = true;


            showMenu();
            display.setCurrent(menuList);
        }
        // Next moves the play canvas forward one page. While either cheat flag on the game canvas
        // is set, every branch except game over does nothing.
        if (c == nextCommand) {
            if (playscreen.playState == playscreen.STATE_GET_READY) {
                if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                    playscreen.playState = playscreen.STATE_SELECT_CHARACTER;
                }
            } else if (playscreen.playState == playscreen.STATE_SELECT_CHARACTER) {
                if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                    gameScreen.resetGame();
                    gameScreen.continueGame();
                }
            } else if (playscreen.playState == playscreen.STATE_RUNNING_DRAWN) {
                if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                    callDrawNext();
                }
            } else if (playscreen.playState == playscreen.STATE_RUNNING_SHOW_SCORE) {
                if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                    callShowScoreNext();
                }
            } else if (playscreen.playState == playscreen.STATE_RUNNING_SHOW_ALL_SCORES) {
                if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                    // The next hand starts after a drawn hand or when payerAtZero is 0.
                    // Otherwise the game ends.
                    if (result == PlayScreen.STATE_RUNNING_DRAWN) {
                        gameScreen.changeChongAndWind();
                        gameScreen.initGame();
                        gameScreen.continueGame();
                    } else if (gameScreen.payerAtZero == 0) {
                        gameScreen.changeChongAndWind();
                        gameScreen.initGame();
                        gameScreen.continueGame();
                    } else {
                        // Game over: the frame counter restarts at 0, the end sound plays, and
                        // backToResult is removed so the game-over page cannot go back to a result
                        // page.
                        Drawer.frame = 0;
                        gameScreen.playSound(MJGameScreen.GAME_END);
                        playscreen.playState = playscreen.STATE_GAMEOVER;

                        removeBackResult();
                        callPlayScreen();
                    }
                }
            } else if (playscreen.playState == playscreen.STATE_GAMEOVER) {
                // Clearing haveContinue drops Continue from the rebuilt menu, so New Game becomes
                // item 0.
                gameScreen.haveContinue = false;

                showMenu();
                display.setCurrent(menuList);
            }
        }
        // Goes back from the all-scores page to the result page that result names and restarts its
        // frame count at 0. Any other result value leaves playState as it was, but the command is
        // still removed and the play canvas shown.
        if (c == backToResult) {
            if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                if (result == PlayScreen.STATE_RUNNING_DRAWN) {
                    playscreen.playState = playscreen.STATE_RUNNING_DRAWN;
                    playscreen.frame = 0;
                } else if (result == PlayScreen.STATE_RUNNING_SHOW_SCORE) {
                    playscreen.playState = playscreen.STATE_RUNNING_SHOW_SCORE;
                    playscreen.frame = 0;
                }
                playscreen.removeCommand(backToResult);
                callPlayScreen();
            }
        }
        if (c == exitCommand) {
            destroyApp(true);
        } else if (c == selectCommand) {
            // Indices follow showMenu: with haveContinue, 0 is Continue, 1 New Game, 2 High Scores
            // and 3 Instructions; without it the same list starts at New Game.
            if (gameScreen.haveContinue) {
                if (menuList.getSelectedIndex() == 0) {
                    menuActionTaken = true;
                    // haveData 1 means a saved record exists, so the game canvas loads it.
                    if (gameScreen.haveData == 1) {
                        gameScreen.nextState = MJGameScreen.STATE_LOAD_DATA;
                        gameScreen.gameState = MJGameScreen.STATE_LOAD_DATA;
                        callGameScreen();
                    } else {
                        // With backScreen 0, optionScreen chooses the canvas: GAMESCREEN resumes the
                        // game canvas, anything else the play canvas, both at optionState.
                        if (backScreen == 0) {
                            if (gameScreen.optionScreen == GAMESCREEN) {
                                gameScreen.nextState = gameScreen.optionState;
                                gameScreen.gameState = gameScreen.optionState;
                                callGameScreen();
                            } else {
                                playscreen.playState = gameScreen.optionState;
                                callPlayScreen();

                            }
                        } else {
                            // backToMenu saved a pre-hand page, so that page opens again on the
                            // play canvas and the marker is cleared.
                            playscreen.playState = backState;
                            backScreen = 0;
                            callPlayScreen();

                        }
                    }
                } else if (menuList.getSelectedIndex() == 1) {
                    // New Game: resets the page commands, starts at the get-ready page, and sets
                    // haveData to 0, so Continue no longer loads a saved record.
                    menuActionTaken = true;
                    removeAllCommand();
                    addNextBack();
                    Drawer.frame = 0;
                    playscreen.playState = playscreen.STATE_GET_READY;
                    backScreen = 0;
                    gameScreen.haveData = 0;
                    gameScreen.loadImgOnce();
                    gameScreen.getNewTile = true;
                    callPlayScreen();
                } else if (menuList.getSelectedIndex() == 2) {
                    showScore();
                } else if (menuList.getSelectedIndex() == 3) {
                    showHelp();
                }
            } else {
                if (menuList.getSelectedIndex() == 0) {
                    // Same steps as New Game in the four-item menu above; the two blocks have to
                    // stay alike.
                    menuActionTaken = true;
                    removeAllCommand();
                    addNextBack();
                    Drawer.frame = 0;
                    playscreen.playState = playscreen.STATE_GET_READY;
                    backScreen = 0;
                    gameScreen.haveData = 0;
                    gameScreen.loadImgOnce();
                    gameScreen.getNewTile = true;
                    callPlayScreen();

                } else if (menuList.getSelectedIndex() == 1) {
                    showScore();
                } else if (menuList.getSelectedIndex() == 2) {
                    showHelp();
                }
            }

        }
        // Leaves the play canvas for the game canvas. From SHOW_ALL_TILES it resumes the state
        // held in tmpState; from STARTGAME it runs startgameAction first. Either cheat flag blocks
        // both.
        if (c == backToPlay) {
            if (!gameScreen.startWinCheat && !gameScreen.startDrawCheat) {
                if (playscreen.playState == playscreen.STATE_SHOW_ALL_TILES) {
                    gameScreen.haveContinue = true;
                    gameScreen.nextState = gameScreen.tmpState;
                    gameScreen.gameState = gameScreen.tmpState;
                    callGameScreen();
                } else if (playscreen.playState == playscreen.STATE_STARTGAME) {
                    gameScreen.startgameAction();
                    callGameScreen();
                }
            }
        }
        if (s == instructionForm && c == backCommand) {
            callGameScreen();
            instructionForm = null;
        }
    }

    /**
     * result keeps this page's state, so backToResult can return to it.
     */
    void callDrawNext() {
        result = PlayScreen.STATE_RUNNING_DRAWN;
        playscreen.playState = playscreen.STATE_RUNNING_SHOW_ALL_SCORES;
        playscreen.frame = 0;
        // The all-scores page gets backToResult, which is removed again by the backToResult branch
        // or on game over.
        playscreen.addCommand(backToResult);
        callPlayScreen();
    }

    /**
     * result keeps this page's state, so backToResult can return to it.
     */
    void callShowScoreNext() {
        result = PlayScreen.STATE_RUNNING_SHOW_SCORE;
        playscreen.playState = playscreen.STATE_RUNNING_SHOW_ALL_SCORES;
        playscreen.frame = 0;
        playscreen.addCommand(backToResult);
        callPlayScreen();
    }
    /**
     * Values for screen, and for optionScreen on the game canvas, naming a canvas.
     */
    static final int PLAYSCREEN = 0;
    static final int GAMESCREEN = 1;
    /**
     * Static; callGameScreen and callPlayScreen set it, and destroyApp reads it to pick which
     * state to check.
     */
    static int screen = PLAYSCREEN;

    void callGameScreen() {
        display.setCurrent(gameScreen);
        screen = GAMESCREEN;
    }

    void callPlayScreen() {
        // Setting the shown canvas again would hide it first, and its hideNotify opens the menu.
        if (display.getCurrent() != playscreen) {
            display.setCurrent(playscreen);
        }
        screen = PLAYSCREEN;
    }

    /**
     * Decides from the state of the last canvas shown whether to save the game. In-hand states set
     * haveData to 1 and save the record, while setup and end states set it to 0. A state in
     * neither list leaves haveData as it was. Ranks are saved in every case before the MIDlet
     * reports itself destroyed.
     */
    protected void destroyApp(boolean unconditional) {
        // The flag as it stood before this method, used below to put it back.
        int prev = gameScreen.haveData;

        if (screen == GAMESCREEN) {
            switch (gameScreen.gameState) {
                case MJGameScreen.STATE_FRONTPAGE:
                case MJGameScreen.STATE_SELECT_CHARACTER:
                case MJGameScreen.STATE_WAIT:
                case MJGameScreen.STATE_EXIT:
                case MJGameScreen.STATE_SHOW_LOAD:
                case MJGameScreen.STATE_LOAD_DATA:
                case MJGameScreen.STATE_GET_READY:
                case MJGameScreen.STATE_LOADMENU:
                    gameScreen.haveData = 0;
                    break;
                case MJGameScreen.STATE_RUNNING_COMPUTER:
                case MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT:
                case MJGameScreen.STATE_RUNNING_USER_CHOOSE_ACTION:
                case MJGameScreen.STATE_RUNNING_USER_CHOOSE_CHOW:
                case MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION:
                case MJGameScreen.STATE_RUNNING_DRAWN:
                case MJGameScreen.STATE_RUNNING_SHOW_WIN:
                case MJGameScreen.STATE_RUNNING_SHOW_SCORE:
                case MJGameScreen.STATE_GAMEOVER:
                case MJGameScreen.STATE_CHECK_ACTION_FOR_ALL:
                case MJGameScreen.STATE_RUNNING_SHOW_COMPUTER_ACTION:
                case MJGameScreen.STATE_SHOW_ALL_TILES:
                case MJGameScreen.STATE_STARTGAME:
                case MJGameScreen.STATE_NEXT_TURN:
                    // dataState records the game state the record was taken in. For example,
                    // exiting during STATE_RUNNING_COMPUTER stores that state, and saveRecord runs
                    // below.
                    gameScreen.dataState = gameScreen.gameState;
                    gameScreen.haveData = 1;
                    break;


            }
        } else if (screen == PLAYSCREEN) {
            // The first three play states clear the flag; the last five set it.
            switch (playscreen.playState) {
                case PlayScreen.STATE_GET_READY:
                case PlayScreen.STATE_SELECT_CHARACTER:
                case PlayScreen.STATE_GAMEOVER:
                    gameScreen.haveData = 0;
                    System.out.println("data not playscreen");
                    break;
                case PlayScreen.STATE_STARTGAME:
                case PlayScreen.STATE_SHOW_ALL_TILES:
                case PlayScreen.STATE_RUNNING_DRAWN:
                case PlayScreen.STATE_RUNNING_SHOW_SCORE:
                case PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES:
                    System.out.println("data playscreen");
                    gameScreen.haveData = 1;
                    break;

            }

        }
        if (gameScreen.haveData == 1) {
            System.out.println("data ");
            gameScreen.saveRecord();
        } else {
            // Quitting from the menu or the front page before any menu action puts back the flag
            // that existed at entry. A game saved in an earlier session then survives the quit.
            if (screen == GAMESCREEN && (gameScreen.gameState == MJGameScreen.STATE_LOADMENU || gameScreen.gameState == MJGameScreen.STATE_FRONTPAGE) && !menuActionTaken) {
                System.out.println("have data " + prev);
                gameScreen.haveData = prev;
            }
            System.out.println("not save ar");
        }
        gameScreen.saveRank();
        display.setCurrent(null);
        // notifyDestroyed tells the host the MIDlet is finished; it runs last, after both saves.
        notifyDestroyed();
    }

    /**
     * Pausing changes nothing, and all screens and game state stay in memory.
     */
    protected void pauseApp() {
    }
}
