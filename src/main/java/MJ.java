import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet that owns the display and routes every command from the menu, info and rules screens and
 * the play screen. Screen flow is driven by the shared static state on GameCanvas and GameCanvas2.
 */
public class MJ extends MIDlet implements CommandListener {
    Display display;

    GameCanvas gameCanvas;

    GameCanvas2 playScreen;

    List menuList;

    Form infoForm;

    Form rulesForm;

    Command selectCommand;

    Command quitCommand;

    Command confirmCommand;

    Command proceedCommand;

    Command undoCommand;

    Command infoCommand;

    Command closeFormCommand;

    Command menuCommand;

    Command backCommand;

    Command nextCommand;

    /**
     * Set to 11 or 13 when beginAction11 or beginAction13 runs. In state 14 it decides what Next
     * and Undo do.
     */
    int pendingAction;
    
        /**
         * Play-screen state captured when Menu is pressed from state 26, 3, 18 or 20. It is only
         * used for resume while hasSavedState is 1.
         */
        int savedState;
        int hasSavedState;
    
        String[] keyNames;

    boolean menuActionTaken;

    /**
     * 1 while gameCanvas is current and 0 while playScreen is current. destroyApp reads it to know
     * which state field describes the visible screen.
     */
    static int onGameCanvas;

    public MJ() {
        pendingAction = 0;
        savedState = 0;
        hasSavedState = 0;
        keyNames = new String[4];
        menuActionTaken = false;
    }

    public void startApp() {
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
        playScreen = new GameCanvas2(this, gameCanvas.boardView);
        // The string is reused across several commands, so identity checks in commandAction, not
        // labels, tell them apart.
        selectCommand = new Command(Messages.message(45), 8, 1);
        quitCommand = new Command(Messages.message(37), 7, 1);
        String s = Messages.message(43);
        nextCommand = new Command(s, 1, 1);
        confirmCommand = new Command(s, 1, 1);
        String s1 = Messages.message(34);
        backCommand = new Command(s1, 2, 1);
        undoCommand = new Command(s1, 2, 1);
        menuCommand = new Command(s1, 2, 1);
        proceedCommand = new Command(s, 1, 1);
        infoCommand = new Command(Messages.message(44), 1, 1);
        closeFormCommand = new Command(s1, 2, 1);
        // The order matters: slots 0..3 are LEFT, RIGHT, FIRE, DOWN, and the whole array is handed
        // to Messages.message(5, keyNames) in showInfo.
        keyNames[1] = gameCanvas.getKeyName(gameCanvas.getKeyCode(5) /*RIGHT*/);
        keyNames[0] = gameCanvas.getKeyName(gameCanvas.getKeyCode(2) /*LEFT*/);
        keyNames[2] = gameCanvas.getKeyName(gameCanvas.getKeyCode(8) /*FIRE*/);
        keyNames[3] = gameCanvas.getKeyName(gameCanvas.getKeyCode(6) /*DOWN*/);
        playScreen.setCommandListener(this);
        showGameCanvas();
    }

    private void showRules() {
        rulesForm = new Form(Messages.message(39));
        rulesForm.addCommand(backCommand);
        rulesForm.setCommandListener(this);
        
        // Five lines are shown, each one date built from three split fields plus one value. This
        // assumes both high-score arrays hold at least five entries.
        for (int i = 0; i < 5; i++) {
            String[] array = GameCanvas.splitFields(GameCanvas.highScoreTexts[i]);
            rulesForm.append(GameCanvas.buildDate(array[0], array[1], array[2]) + ":\n");
            rulesForm.append(GameCanvas.highScoreValues[i] + "\n");
        }
        display.setCurrent(rulesForm);
    }

    void removePlayCommands() {
        playScreen.removeCommand(menuCommand);
        playScreen.removeCommand(confirmCommand);
        playScreen.removeCommand(nextCommand);
        playScreen.removeCommand(undoCommand);
    }

    void addPlayCommands() {
        playScreen.addCommand(nextCommand);
        playScreen.addCommand(menuCommand);
    }

    void addNextCommand() {
        playScreen.addCommand(nextCommand);
    }

    void addConfirmCommands() {
        playScreen.addCommand(confirmCommand);
        playScreen.addCommand(menuCommand);
    }

    void removeUndoCommand() {
        playScreen.removeCommand(undoCommand);
    }

    public void showInfo() {
        infoForm = new Form(Messages.message(41));
        infoForm.append(Messages.message(5, keyNames));
        infoForm.addCommand(backCommand);
        infoForm.setCommandListener(this);
        display.setCurrent(infoForm);
    }

    /**
     * When paused, the list gains a leading resume entry. Every later entry then shifts up by one
     * index, and the select handling below mirrors that offset.
     */
    public void showMenu() {
        if (GameCanvas.paused) {
            menuList = new List(Messages.message(19), 3, new String[] {
					Messages.message(35),
					Messages.message(42), 
					Messages.message(38), 
					Messages.message(40)
			}, null);

        } else {
            menuList = new List(Messages.message(19), 3, new String[] {
					Messages.message(42), 
					Messages.message(38), 
					Messages.message(40) 
			}, null);
        }
        // Choice type 3 is an implicit List, so picking an entry fires selectCommand.
        menuList.setSelectCommand(selectCommand);
        menuList.addCommand(quitCommand);
        menuList.setCommandListener(this);
        display.setCurrent(menuList);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Several commands share this object's label, but only the back command itself matches
        // here.
        if (command == backCommand)
            display.setCurrent(menuList);

        if (command == menuCommand) {
            
                            // Only these four play-screen states are remembered for resume. Menu
                            // from any other state sets paused but leaves savedState as it was.
                            if (displayable == playScreen && GameCanvas2.screenState == 26) {
                                savedState = GameCanvas.savedScreen = 26;
                                hasSavedState = 1;
                            } else if (displayable == playScreen && GameCanvas2.screenState == 3) {
                                savedState = GameCanvas.savedScreen = 3;
                                hasSavedState = 1;
                            } else if (displayable == playScreen && GameCanvas2.screenState == 18) {
                                savedState = GameCanvas.savedScreen = 18;
                                hasSavedState = 1;
                            } else if (displayable == playScreen && GameCanvas2.screenState == 20) {
                                savedState = GameCanvas.savedScreen = 20;
                                hasSavedState = 1;
                            }
  
            GameCanvas.paused = true;
            showMenu();
            display.setCurrent(menuList);
        }

        if (command == nextCommand) {
            // Every branch except state 15 is ignored while a win or lose banner is up.
            if (GameCanvas2.screenState == 26) {
                if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                    GameCanvas2.screenState = 3;
                }
            } else if (GameCanvas2.screenState == 3) {
                if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                    gameCanvas.RollDice();
                    gameCanvas.finishGame();
                }
            } else if (GameCanvas2.screenState == 11) {
                if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                    beginAction11();
                }
            } else if (GameCanvas2.screenState == 13) {
                if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                    beginAction13();
                }
            } else if (GameCanvas2.screenState == 14) {
                if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                    // Action 11 always scores. Action 13 scores only when ImPosibleChangeDice is
                    // 0, and otherwise moves on to state 15 without scoring.
                    if (pendingAction == 11) {
                        gameCanvas.AddScore();
                        gameCanvas.prepareNextRound();
                        gameCanvas.finishGame();
                    } else if (GameCanvas.ImPosibleChangeDice == 0) {
                        gameCanvas.AddScore();
                        gameCanvas.prepareNextRound();
                        gameCanvas.finishGame();
                    } else {
                        GameScreen.scrollOffset = 0;
                        GameCanvas2.screenState = 15;
                        removeUndoCommand();
                        showPlayScreen();
                    }
                }
            } else if (GameCanvas2.screenState == 15) {
                // Clearing paused first makes showMenu build the shorter list, which has no resume
                // entry.
                GameCanvas.paused = false;
                showMenu();
                display.setCurrent(menuList);
            }
        }

        if (command == undoCommand) {
            if (!GameCanvas.showWinBanner && !GameCanvas.showLoseBanner) {
                if (pendingAction == 11) {
                    // Undo returns to the state that began the pending action and restarts its
                    // frame counter.
                    GameCanvas2.screenState = 11;
                    GameCanvas2.frameCount = 0;
                } else if (pendingAction == 13) {
                    GameCanvas2.screenState = 13;
                    GameCanvas2.frameCount = 0;
                }
                playScreen.removeCommand(undoCommand);
                showPlayScreen();
            }
        }
        if (command == quitCommand) {
            destroyApp(true);
        } else if (command == selectCommand) {
            if (GameCanvas.paused) {
                // Resume priority: a restored saved game goes first, then a state captured via
                // Menu, then GameCanvas.savedScreen on whichever screen hideCount points to.
                if (menuList.getSelectedIndex() == 0) {
                    menuActionTaken = true;
                    if (GameCanvas.hasSavedGame == 1) {
                        GameCanvas.nextScreen = 24;
                        GameCanvas.currentScreen = 24;
                        showGameCanvas();
                    } else {
                        if (hasSavedState == 0) {
                            if (GameCanvas.hideCount == 1) {
                                GameCanvas.nextScreen = GameCanvas.savedScreen;
                                GameCanvas.currentScreen = GameCanvas.savedScreen;
                                showGameCanvas();
                            } else {
                                GameCanvas2.screenState = GameCanvas.savedScreen;
                                showPlayScreen();
                            }
                        } else {
                            GameCanvas2.screenState = savedState;
                            // This is cleared so that a later resume without a new Menu press
                            // falls back to GameCanvas.savedScreen.
                            hasSavedState = 0;
                            showPlayScreen();
                        }
                    }
                } else if (menuList.getSelectedIndex() == 1) {
                    menuActionTaken = true;
                    // Removing first prevents duplicate commands on the play screen, whatever set
                    // was attached before.
                    removePlayCommands();
                    addPlayCommands();

                    GameScreen.scrollOffset = 0;
                    GameCanvas2.screenState = 26;
                    // Starting a new game discards any saved game, so quitting from state 26 will
                    // not restore it.
                    GameCanvas.hasSavedGame = 0;
                    gameCanvas.startGame();
                    GameCanvas.replayPending = true;
                    showPlayScreen();
                } else if (menuList.getSelectedIndex() == 2) {
                    showRules();
                } else if (menuList.getSelectedIndex() == 3) {
                    showInfo();
                }
            } else {
                // This is the unpaused list, so index 0 is new game rather than resume.
                if (menuList.getSelectedIndex() == 0) {
                    menuActionTaken = true;
                    removePlayCommands();
                    addPlayCommands();

                    GameScreen.scrollOffset = 0;
                    GameCanvas2.screenState = 26;
                    GameCanvas.hasSavedGame = 0;
                    gameCanvas.startGame();
                    GameCanvas.replayPending = true;
                    showPlayScreen();
                } else if (menuList.getSelectedIndex() == 1) {
                    showRules();
                } else if (menuList.getSelectedIndex() == 2) {
                    showInfo();
                }
            }
            
        }
        if (command == confirmCommand) {
            if (GameCanvas.showWinBanner || GameCanvas.showLoseBanner) {
                return;
            }
            if (GameCanvas2.screenState == 18) {
                GameCanvas.paused = true;
                GameCanvas.nextScreen = GameCanvas.resumeScreen;
                GameCanvas.currentScreen = GameCanvas.resumeScreen;
                showGameCanvas();
            } else if (GameCanvas2.screenState == 20) {
                gameCanvas.resume();
                showGameCanvas();
            }
        }
        // closeFormCommand is never added to infoForm in this class. infoForm uses backCommand
        // instead.
        if (displayable == infoForm && command == closeFormCommand) {
            showGameCanvas();
            infoForm = null;
        }
    }

    /**
     * Records which action is pending and moves to confirm state 14 with Undo available. The Next
     * command then either commits the action or hands on to state 15.
     */
    void beginAction11() {
        pendingAction = 11;
        GameCanvas2.screenState = 14;
        GameCanvas2.frameCount = 0;
        playScreen.addCommand(undoCommand);
        showPlayScreen();
    }

    void beginAction13() {
        pendingAction = 13;
        GameCanvas2.screenState = 14;
        GameCanvas2.frameCount = 0;
        playScreen.addCommand(undoCommand);
        showPlayScreen();
    }

    void showGameCanvas() {
        display.setCurrent(gameCanvas);
        onGameCanvas = 1;
    }

    void showPlayScreen() {
        display.setCurrent(playScreen);
        onGameCanvas = 0;
    }

    protected void destroyApp(boolean flag) {
        int prev = GameCanvas.hasSavedGame;
        // decide from the visible screen whether the game state is worth saving
        if (onGameCanvas == 1) {
            // Screens in the first group clear the save flag. Screens in the second group mark the
            // game as saveable and record which screen to restore. Any other screen leaves the
            // flag unchanged.
            switch (GameCanvas.currentScreen) {
            case 2:
            case 3:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
            case 28:
                GameCanvas.hasSavedGame = 0;
                break;
            
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 25:
                GameCanvas.hasSavedGame = 1;
                GameCanvas.dataState = GameCanvas.currentScreen;
                break;
            }
        } else if (onGameCanvas == 0) {
            if (GameCanvas2.screenState == 3 || GameCanvas2.screenState == 15 || GameCanvas2.screenState == 26) {
                GameCanvas.hasSavedGame = 0;
                System.out.println("data not playscreen");
            } else if (GameCanvas2.screenState == 11 || GameCanvas2.screenState == 13 || GameCanvas2.screenState == 14
                    || GameCanvas2.screenState == 18 || GameCanvas2.screenState == 20) {
                System.out.println("data playscreen");
                GameCanvas.hasSavedGame = 1;
            }
        }
        // hasSavedGame is tested after the switch, so a flag carried over from an earlier save
        // still leads to saveGame.
        if (GameCanvas.hasSavedGame == 1) {
            System.out.println("data ");
            gameCanvas.saveGame();
        } else {
            // Quitting from screen 28 or 2 before any menu action puts back the flag that existed
            // at entry. A game saved in an earlier session then survives a quit made from those
            // screens.
            if (onGameCanvas == 1 && (GameCanvas.currentScreen == 28 || GameCanvas.currentScreen == 2) && !menuActionTaken) {
                System.out.println("have data " + prev);
                GameCanvas.hasSavedGame = prev;
            }
            System.out.println("not save ar");
        }
        // High-score records are written on every exit, whether or not a game was saved.
        gameCanvas.saveRecords();
        display.setCurrent(null);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

}
