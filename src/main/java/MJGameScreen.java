/*
 * Plays one human seat, index 0, against three computer seats in a four-seat mahjong hand drawn on
 * a Canvas. Nearly all state is static and shared: paint dispatches on gameState, runs the step
 * for that state and then copies nextState into gameState, so a step that sets only nextState
 * takes effect on the following paint, while keyPressed commits the user's discards and claims and
 * then repaints. A turn runs from runUser or runComputer through a discard to
 * checkActionForAllPlayerAndChangeTurn, which either hands the discard to a claiming seat or moves
 * play on through goNextTurn. Finished hands go through goToDraw or goToWin into scoring and
 * ranking and on to the play screen reached through the midlet. Two record stores keep the ranking
 * and a continue-game snapshot as colon-separated strings.
 */
import com.nokia.mid.appl.mah2.Local;
import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MJGameScreen extends Canvas {
    /**
     * Free-space threshold in bytes: saveRank and saveRecord write only when the store reports
     * more than this, and getRank and getRecord delete their store after reading only in that same
     * case.
     */
    static final int RMS_AVAIL_SIZE = 1200;
    /**
     * True when the last read found 1200 free bytes or fewer; the store is then left in place
     * instead of being deleted.
     */
    static boolean rmsdeletelock = false;
    /**
     * Set by loadImgOnce and by the STATE_LOAD_DATA branch once drawer.loadImg has run there, so
     * those two paths load the images at most once between them.
     */
    static boolean isLoadImg = false;
    /**
     * Becomes true when the front page hands off to the menu, either on its seventh paint or on
     * the first key, so the handoff runs only once.
     */
    static boolean startFP = false;
    static NSound ns = new NSound();
    /**
     * Sound ids for playSound; only OPENING, DRAW, HIT, TILE_EFFECT, GAME_END and SCORE reach
     * ns.start, and the others play nothing there.
     */
    static final int OPENING = 0;
    static final int SELECT_CHAR = 1;
    static final int ROUND_START = 2;
    static final int DRAW = 3;
    static final int WIN = 4;
    static final int LOSE = 5;
    static final int HIT = 6;
    static final int TILE_EFFECT = 7;
    static final int GAME_END = 8;
    static final int CHA_PP = 9;
    static final int SCORE = 10;
    /**
     * Local text ids indexed by wind 0 to 3; windsLong follows the same order.
     */
    static final int[] windsShort;
    static final int[] windsLong;
    /**
     * Local text ids indexed by seat, seat 0 being the user.
     */
    static final int[] playerNames;
    /**
     * Indexed by USER_SELECTION: 0 chow, 1 pong, 2 kong, 3 win, 4 cancel; ActionExplainStr uses
     * the same order.
     */
    private static final int[] ActionStr;
    private static final int[] ActionExplainStr;
    public static final int USER_TILE_X = 5;
    public static final int USER_TILE_Y = 102;
    /**
     * Pointer into the chow menu, kept between 0 and chowCount - 1 by the left and right keys.
     */
    public static int USER_CHOW_INDEX;
    /**
     * Pointer over the user's row. In STATE_RUNNING_USER_CHOOSE_TILE_OUT it runs from 13 - tile
     * count up to 13, where 13 is the drawn tile held in tileFromWall; with 13 tiles in hand that
     * is 0 to 12 for the hand plus 13. After a claim the lower end moves up by one because no
     * drawn tile is held apart.
     */
    public static int USER_POINTER_INDEX;
    /**
     * Highlighted entry of the action menu, 0 chow, 1 pong, 2 kong, 3 win and 4 pass, wrapping at
     * both ends.
     */
    public static int USER_SELECTION;
    public static int USER_OPTION;
    public static int HORI_WIDTH;
    public static int HORI_HEIGHT;
    public static int VERT_HEIGHT;
    public static final int MAGX;
    static int[] rankScore;
    static int[] rankPlayer;
    static boolean isSoundOn;
    static MIDlet midlet;
    static Random random;
    static boolean isFirst;
    static int screenHeight;
    static int screenWidth;
    /**
     * Game states; the values are not contiguous, and dataState, optionState and the saved
     * snapshot carry them as plain ints, so a changed value must stay consistent with records
     * already written.
     */
    public static final int STATE_FRONTPAGE = 2;
    public static final int STATE_SELECT_CHARACTER = 3;
    public static final int STATE_BEFORE_RUNNING = 4;
    public static final int STATE_RUNNING_COMPUTER = 5;
    public static final int STATE_RUNNING_USER_CHOOSE_TILE_OUT = 6;
    public static final int STATE_RUNNING_USER_CHOOSE_ACTION = 7;
    public static final int STATE_RUNNING_USER_CHOOSE_CHOW = 8;
    public static final int STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION = 10;
    public static final int STATE_CHECK_ACTION_FOR_ALL = 16;
    public static final int STATE_RUNNING_SHOW_COMPUTER_ACTION = 17;
    public static final int STATE_SHOW_ALL_TILES = 18;
    public static final int STATE_RUNNING_DRAWN = 11;
    public static final int STATE_RUNNING_SHOW_WIN = 12;
    public static final int STATE_RUNNING_SHOW_SCORE = 13;
    public static final int STATE_RUNNING_SHOW_ALL_SCORES = 14;
    public static final int STATE_GAMEOVER = 15;
    public static final int STATE_STARTGAME = 20;
    public static final int STATE_NEXT_TURN = 25;
    public static final int STATE_GET_READY = 26;
    public static final int STATE_LOADMENU = 28;
    public static boolean newGame;
    public static final int STATE_WAIT = 21;
    public static final int STATE_EXIT = 22;
    public static final int STATE_SHOW_LOAD = 23;
    public static final int STATE_LOAD_DATA = 24;
    /**
     * The state paint handles on this pass; nextState is copied into it at the end of every paint
     * that completes without an exception.
     */
    static int gameState;
    static int nextState;
    /**
     * Set when a hand can be resumed from the menu, either because saved data exists or because
     * the canvas was hidden mid-hand.
     */
    static boolean haveContinue;
    /**
     * Records the state the user left when opening the all-tiles view with the second soft key.
     */
    static int tmpState;
    public static final int TURN_SOUTH = 0;
    public static final int TURN_EAST = 1;
    public static final int TURN_NORTH = 2;
    public static final int TURN_WEST = 3;
    public static final int SOUTH_OPENED = 0;
    public static final int SOUTH_CLOSED = 1;
    public static final int EAST = 2;
    public static final int WEST = 3;
    public static final int EAST_CLOSED = 7;
    public static final int NORTH_OPENED = 8;
    public static final int NORTH_CLOSED = 9;
    public static final int WEST_CLOSED = 10;
    /**
     * Raw key codes compared with keyCode directly; the third soft key confirms like KEY_NUM5 and
     * the second opens the all-tiles view.
     */
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;
    public static final int KEY_SOFTKEY3 = -5;
    /**
     * False right after a load, which makes the next startgameAction resume the saved dataState;
     * true means it deals or draws afresh.
     */
    static boolean getNewTile;
    /**
     * Shared paint counter: it counts front-page paints and also times the action-word animation
     * after a user claim, where it is reset to 0.
     */
    static int frame;
    static int score;
    Drawer drawer;
    static boolean isFirstDraw;
    static int level;
    static int currentTime;
    static Run run;
    static Thread thread;
    static Wall wall;
    /**
     * Seat 0 is the user and seats 1 to 3 are computers; the entries are created in the
     * constructor before getRank runs, since resetGame reads them.
     */
    static Player[] players;
    static int selectedCharacter;
    /**
     * Discards used as a stack: putTileOnDesk pushes at tilesOnDeskCount and getTileOnDesk pops
     * the top, which is always the tile a claim takes.
     */
    static Tile[] tilesOnDesk;
    static int tilesOnDeskCount;
    /**
     * Most recent discard, cleared when a claim pops it; saved and restored with the snapshot.
     */
    static Tile lastTileOnDesk;
    /**
     * The user's freshly drawn tile, kept outside the hand until the discard; null when no drawn
     * tile is pending.
     */
    static Tile tileFromWall;
    /**
     * Per-seat bit masks returned by Player.getPossibleAction and tested by the can methods.
     */
    static int[] actionResult;
    /**
     * Per-seat claim kind passed to paintActionWord: 0 chow, 1 pong, 2 kong.
     */
    static int[] actionPerformed;
    /**
     * Number of chow forms open to the user; more than 1 opens the chow menu.
     */
    static int chowCount;
    static int currentRound;
    /**
     * currentWinner equal to currentLoser marks a self-drawn win, which calculateScores charges to
     * all three other seats.
     */
    static int currentWind;
    static int currentChong;
    static int currentTurn;
    static int currentWinner;
    static int currentLoser;
    /**
     * Vector from getMahjongedTilesFan whose last element is read as an Integer fan count by
     * calculateScores.
     */
    static Vector currentWinnerFan;
    /**
     * Paint counter for the computer-claim animation and the win banner.
     */
    static int computerActionCount;
    static int currentComputerAction;
    /**
     * Scratch per-suit counts used only inside runComputerPutTile.
     */
    static int[] tileCounts;
    /**
     * Running totals, starting at 1000 and never left below 0 by calculateScores.
     */
    static int[] scores;
    static int optionState;
    static int optionScreen;
    /**
     * Paints since the action menu opened or its selection moved; the explanation text shows once
     * it passes 5.
     */
    static int timer;
    static int wing;
    static int flagwing;
    /**
     * 1 when a continuable game was saved; loaded from field 20 of the rank record and cleared
     * once STATE_LOAD_DATA has read the snapshot.
     */
    static int haveData;
    /**
     * Holds calculateScores' result after a win and 0 after a draw.
     */
    static int payerAtZero;
    /**
     * State to resume after the all-tiles view or a load; it is saved in the snapshot.
     */
    static int dataState;
    static String lang;
    /**
     * Computer seat whose side the board shows; the code paths here keep it at 1, 2 or 3, and
     * preShowPlayer holds the previous value while Drawer animates the change.
     */
    static int showPlayer;
    static int preShowPlayer;
    /**
     * Copy of a claimed tile so the claim animation can still draw it after getTileOnDesk has
     * removed it from the pile.
     */
    Tile showTile;
    static int savedDataState;
    /**
     * Vertical offset added to the pointer in the action and chow menus.
     */
    int dy;
    /**
     * Five rank entries kept in descending score order, with the matching date strings in
     * rankDate.
     */
    static String[] rankDate;
    static int[] highScore;
    static String recordName;
    static String rankRecordName;
    /**
     * Outcome of the last finished hand: -1 none yet, 0 draw, 1 user win, 2 computer win; goToDraw
     * and goToWin read it to count streaks.
     */
    static int cheatPreResult;
    /**
     * 1 while a code is armed; enterCode sets it back to 0 when the matching code is typed.
     */
    static int enableCheatWin;
    static int enableCheatDraw;
    static int cheatWinCount;
    static int cheatDrawCount;
    /**
     * Counts paints of a running code animation; also reset to 0 when a code is armed.
     */
    static int cheatFlag;
    static String cheatCodeWin;
    static String cheatCodeDraw;
    /**
     * Digits typed so far toward a three-digit code.
     */
    static String enterStr;
    static boolean startWinCheat;
    static boolean startDrawCheat;
    /**
     * Started by the first digit typed; paint then counts cheatTimer and clears the entry after 16
     * paints.
     */
    static boolean startTimer;
    static int cheatTimer;
    static int cheatScreen;
    static final int gameScreen = 0;
    static final int playScreen = 1;
    
    /**
     * Forwards the id to ns.start; ids without a case, such as WIN or LOSE, play nothing.
     */
    static void playSound(final int n) {
        switch (n) {
            case OPENING: {
                MJGameScreen.ns.start(OPENING);
                break;
            }
            case DRAW: {
                MJGameScreen.ns.start(DRAW);
                break;
            }
            case HIT: {
                MJGameScreen.ns.start(HIT);
                break;
            }
            case TILE_EFFECT: {
                MJGameScreen.ns.start(TILE_EFFECT);
                break;
            }
            case GAME_END: {
                MJGameScreen.ns.start(GAME_END);
                break;
            }
            case SCORE: {
                MJGameScreen.ns.start(SCORE);
                break;
            }
        }
    }
    
    /**
     * Returns 2 to the power n by repeated doubling: n 3 gives 8, n 0 or below gives 1, and n 31
     * or more overflows int.
     */
    public static int getFanScore(final int n) {
        int n2 = 1;
        for (int i = 0; i < n; ++i) {
            n2 *= 2;
        }
        return n2;
    }
    
    /**
     * Moves points to currentWinner and returns 1 if any payer was pushed to 0 or below and
     * clamped at 0, else 0.
     */
    public static int calculateScores() {
        int n = 0;
        final int fanScore = getFanScore((Integer) currentWinnerFan.lastElement());
        // Self-drawn win: the winner gains three times the fan score and each other seat pays it
        // once. With fan 3, fanScore is 8, so the winner gains 24 and seats winner+1, +2 and +3
        // mod 4 lose 8 each.
        if (MJGameScreen.currentWinner == MJGameScreen.currentLoser) {
            MJGameScreen.scores[MJGameScreen.currentWinner] += 3 * fanScore;
            MJGameScreen.scores[(MJGameScreen.currentWinner + 1) % 4] -= fanScore;
            if (MJGameScreen.scores[(MJGameScreen.currentWinner + 1) % 4] <= 0) {
                n = 1;
                MJGameScreen.scores[(MJGameScreen.currentWinner + 1) % 4] = 0;
            }
            MJGameScreen.scores[(MJGameScreen.currentWinner + 2) % 4] -= fanScore;
            if (MJGameScreen.scores[(MJGameScreen.currentWinner + 2) % 4] <= 0) {
                n = 1;
                MJGameScreen.scores[(MJGameScreen.currentWinner + 2) % 4] = 0;
            }
            MJGameScreen.scores[(MJGameScreen.currentWinner + 3) % 4] -= fanScore;
            if (MJGameScreen.scores[(MJGameScreen.currentWinner + 3) % 4] <= 0) {
                n = 1;
                MJGameScreen.scores[(MJGameScreen.currentWinner + 3) % 4] = 0;
            }
        }
        else {
            // Win on a discard: only currentLoser pays, twice the fan score; with fan 2 that is +8
            // to the winner and -8 to the loser. The winner's gain is not reduced when the loser
            // is clamped at 0.
            MJGameScreen.scores[MJGameScreen.currentWinner] += 2 * fanScore;
            MJGameScreen.scores[MJGameScreen.currentLoser] -= 2 * fanScore;
            if (MJGameScreen.scores[MJGameScreen.currentLoser] <= 0) {
                n = 1;
                MJGameScreen.scores[MJGameScreen.currentLoser] = 0;
            }
        }
        return n;
    }
    
    /**
     * Builds the table, reads the rank store and, when a continuable game was saved, seeds a fresh
     * match before the images load; the screen then starts on the front page with the opening
     * sound.
     */
    public MJGameScreen(final MIDlet midlet) {
        this.showTile = new Tile();
        this.dy = 30;
        MJGameScreen.midlet = midlet;
        MJGameScreen.random = new Random();
        MJGameScreen.run = new Run(this);
        (MJGameScreen.thread = new Thread(MJGameScreen.run)).start();
        // Sets light 0 to level 100, the top of DeviceControl's 0 to 100 range.
        DeviceControl.setLights(0, 100);
        MJGameScreen.wall = new Wall();
        MJGameScreen.wall.initTiles();
        for (int i = 0; i < 4; ++i) {
            MJGameScreen.players[i] = new Player();
        }
        // Placeholder dates that getRank overwrites when a rank record exists; each has two colons
        // so it still splits into three fields when saved.
        for (int j = 0; j < 5; ++j) {
            MJGameScreen.rankDate[j] = "----:--:--";
        }
        // getRank fills haveData, which the next test reads, so it must run first.
        getRank();
        if (MJGameScreen.haveData == 1) {
            resetGame();
        }
        this.drawer = new Drawer(this, midlet);
        MJGameScreen.frame = 0;
        // Keeps the first two characters of the phone language; a shorter string would make
        // substring throw.
        MJGameScreen.lang = Local.phoneLang.substring(0, 2);
        this.drawer.loadImg();
        MJGameScreen.gameState = STATE_FRONTPAGE;
        MJGameScreen.nextState = STATE_FRONTPAGE;
        playSound(OPENING);
        this.setFullScreenMode(true);
    }
    
    /**
     * Starts a match: the user takes selectedCharacter, each computer seat draws a distinct
     * character, all scores return to 1000, the round, wind and chong counters reset and initGame
     * deals the first hand.
     */
    static void resetGame() {
        MJGameScreen.players[0].m_intSelectedCharacter = MJGameScreen.selectedCharacter;
        MJGameScreen.scores[0] = 1000;
        for (int i = 1; i < 4; ++i) {
            boolean b;
            // pick a character not already taken by an earlier player
            do {
                b = true;
                // getRandom(8) gives 0 to 7; the loop below compares with every earlier seat
                // including the user, so all four characters differ, and eight choices for four
                // seats let the retry loop end.
                MJGameScreen.players[i].m_intSelectedCharacter = getRandom(8);
                for (int j = 0; j < i; ++j) {
                    if (MJGameScreen.players[i].m_intSelectedCharacter == MJGameScreen.players[j].m_intSelectedCharacter) {
                        b = false;
                        break;
                    }
                }
            } while (!b);
            MJGameScreen.scores[i] = 1000;
        }
        MJGameScreen.currentRound = 0;
        MJGameScreen.currentWind = 0;
        MJGameScreen.currentChong = 0;
        initGame();
    }
    
    /**
     * Sets PlayScreen.playState to its start-game state and then hands over through the midlet,
     * after the midlet's command calls.
     */
    static void continueGame() {
        ((MJ)MJGameScreen.midlet).removeAllCommand();
        ((MJ)MJGameScreen.midlet).addContinueBack();
        PlayScreen.playState = PlayScreen.STATE_STARTGAME;
        ((MJ)MJGameScreen.midlet).callPlayScreen();
    }
    
    /**
     * Advances round bookkeeping after a hand: the chong seat keeps its place when it won,
     * otherwise chong moves to the next seat, and passing seat 3 moves the wind on and returns
     * chong to 0. With chong 3 and winner 1, chong becomes 4, so the wind goes from 0 to 1 and
     * chong to 0.
     */
    static void changeChongAndWind() {
        ++MJGameScreen.currentRound;
        if (MJGameScreen.currentChong != MJGameScreen.currentWinner) {
            ++MJGameScreen.currentChong;
        }
        if (MJGameScreen.currentChong > 3) {
            MJGameScreen.currentWind = (MJGameScreen.currentWind + 1) % 4;
            MJGameScreen.currentChong = 0;
        }
    }
    
    /**
     * Deals a hand: the wall is rebuilt and shuffled, each seat is initialised with the wind and
     * its direction, pending actions clear, the chong seat plays first, and the discard pile and
     * Drawer counters reset.
     */
    static void initGame() {
        MJGameScreen.wall.initTiles();
        MJGameScreen.wall.randomizeTiles();
        for (int i = 0; i < 4; ++i) {
            // Direction is the seat's offset from chong: with chong 2, seat 2 gets 0, seat 3 gets
            // 1, seat 0 gets 2 and seat 1 gets 3.
            MJGameScreen.players[i].init(MJGameScreen.wall, MJGameScreen.currentWind, (i - MJGameScreen.currentChong + 4) % 4);
            MJGameScreen.actionResult[i] = 0;
            MJGameScreen.actionPerformed[i] = 0;
        }
        MJGameScreen.tileFromWall = null;
        MJGameScreen.currentTurn = MJGameScreen.currentChong;
        // When the user is chong the view starts on seat 1, since seat 0 is never the shown seat;
        // otherwise it starts on the chong seat.
        if (MJGameScreen.currentChong == 0) {
            MJGameScreen.showPlayer = (MJGameScreen.currentTurn + 1) % 4;
        }
        else {
            MJGameScreen.showPlayer = MJGameScreen.currentTurn;
        }
        MJGameScreen.tilesOnDeskCount = 0;
        Drawer.canChange = false;
        Drawer.frame2 = 0;
        Drawer.frame = 0;
    }
    
    /**
     * Pushes a discard and plays the hit sound; a null tile changes nothing. The pile has room for
     * 144 entries.
     */
    static void putTileOnDesk(final Tile tile) {
        if (tile != null) {
            playSound(HIT);
            MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount++] = tile;
            MJGameScreen.lastTileOnDesk = tile;
        }
    }
    
    /**
     * Pops the top discard for a claim; the caller must know one is there, since an empty pile
     * makes the index -1 and throws.
     */
    static Tile getTileOnDesk() {
        MJGameScreen.lastTileOnDesk = null;
        return MJGameScreen.tilesOnDesk[--MJGameScreen.tilesOnDeskCount];
    }
    
    /**
     * Hands play to currentTurn. The user's turn runs runUser at once; a computer turn runs at
     * once when its seat is already shown, otherwise the view changes and STATE_NEXT_TURN waits
     * for Drawer.canChange to become false before calling runComputer.
     */
    static void goNextTurn() {
        // Only computer seats become the shown seat, so the view stays put during the user's turn.
        if (MJGameScreen.currentTurn % 4 != 0) {
            MJGameScreen.preShowPlayer = MJGameScreen.showPlayer;
            MJGameScreen.showPlayer = MJGameScreen.currentTurn % 4;
        }
        if (MJGameScreen.currentTurn == 0) {
            Drawer.frame2 = 0;
            Drawer.canChange = false;
            runUser();
        }
        else if (MJGameScreen.preShowPlayer == MJGameScreen.showPlayer) {
            Drawer.canChange = false;
            runComputer();
        }
        else {
            Drawer.frame2 = 0;
            Drawer.canChange = true;
            MJGameScreen.gameState = STATE_NEXT_TURN;
            MJGameScreen.nextState = STATE_NEXT_TURN;
        }
    }
    
    /**
     * Draws the user's tile into tileFromWall and, when it allows a self-drawn win or a self-kong,
     * opens the action menu; otherwise the user chooses a discard. An empty wall ends the hand as
     * a draw. Only nextState is set, so each change takes effect when the current paint finishes.
     */
    static void runUser() {
        if (MJGameScreen.wall.isEnd()) {
            MJGameScreen.nextState = STATE_RUNNING_DRAWN;
            return;
        }
        MJGameScreen.tileFromWall = MJGameScreen.wall.getNextHeadTile();
        MJGameScreen.actionResult[0] = MJGameScreen.players[0].getPossibleAction(MJGameScreen.tileFromWall, Player.FROM_SELF);
        if (canWin(MJGameScreen.actionResult[0]) || canSelfKong(MJGameScreen.actionResult[0])) {
            MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_ACTION;
            getUserSelect();
        }
        else {
            MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
        }
    }
    
    /**
     * Plays one computer turn: draws from the wall head, declares a self-drawn win when possible,
     * else discards and lets every seat check the discard for a claim. An empty wall ends the hand
     * as a draw.
     */
    static void runComputer() {
        if (MJGameScreen.wall.isEnd()) {
            MJGameScreen.nextState = STATE_RUNNING_DRAWN;
            return;
        }
        final Tile nextHeadTile = MJGameScreen.wall.getNextHeadTile();
        MJGameScreen.actionResult[MJGameScreen.currentTurn] = MJGameScreen.players[MJGameScreen.currentTurn].getPossibleAction(nextHeadTile, Player.FROM_SELF);
        if (canWin(MJGameScreen.actionResult[MJGameScreen.currentTurn])) {
            MJGameScreen.currentWinner = MJGameScreen.currentTurn;
            MJGameScreen.currentLoser = MJGameScreen.currentTurn;
            // Winner and loser are the same seat, which calculateScores scores as self-drawn.
            MJGameScreen.currentWinnerFan = MJGameScreen.players[MJGameScreen.currentWinner].getMahjongedTilesFan();
            MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_WIN);
        }
        else {
            runComputerPutTile(MJGameScreen.currentTurn, nextHeadTile);
            MJGameScreen.nextState = STATE_CHECK_ACTION_FOR_ALL;
        }
    }
    
    /**
     * Discards for computer seat n from its least-held suit. It counts m_intSuit over the hand
     * plus the extra tile, picks the lowest count with ties going to the higher suit index, then
     * discards the extra tile if it is of that suit, else discards a hand tile of that suit and
     * keeps the extra tile, sorting afterwards. Counts {4, 2, 5, 2} pick suit 3.
     */
    static void runComputerPutTile(final int n, final Tile tile) {
        for (int i = 0; i < 4; ++i) {
            MJGameScreen.tileCounts[i] = 0;
        }
        for (int j = 0; j < MJGameScreen.players[n].getTilesCount(); ++j) {
            ++MJGameScreen.tileCounts[MJGameScreen.players[n].m_objTiles.m_arrTiles[j].m_intSuit];
        }
        // A null tile is passed after a pong or chow, when the claimed tile has already gone into
        // the hand.
        if (tile != null) {
            ++MJGameScreen.tileCounts[tile.m_intSuit];
        }
        int n2 = Integer.MAX_VALUE;
        int n3 = 0;
        for (int k = 0; k < 4; ++k) {
            if (MJGameScreen.tileCounts[k] <= n2) {
                n2 = MJGameScreen.tileCounts[k];
                n3 = k;
            }
        }
        if (tile != null) {
            if (tile.m_intSuit == n3) {
                putTileOnDesk(tile);
            }
            else {
                putTileOnDesk(MJGameScreen.players[n].getTileOutBySuit(n3));
                MJGameScreen.players[n].addTile(tile);
                MJGameScreen.players[n].sortTiles();
            }
        }
        else {
            putTileOnDesk(MJGameScreen.players[n].getTileOutBySuit(n3));
        }
    }
    
    /**
     * Resolves claims on the top discard in priority order: any seat's win first, then kong or
     * pong, then a chow by the next seat only. Seats are scanned from 0 to 3, not from the
     * discarder, so ties go to the lower seat number. If nobody claims, the turn passes to the
     * next seat.
     */
    static void checkActionForAllPlayerAndChangeTurn() {
        for (int i = 0; i < 4; ++i) {
            if (MJGameScreen.currentTurn != i) {
                boolean b2 = true;
                // The seat right after the discarder is checked with FROM_UP and the others with
                // FROM_OTHER_TWO; with currentTurn 3, seat 0 is next because 0 - 3 is -3.
                if (i - MJGameScreen.currentTurn == 1 || i - MJGameScreen.currentTurn == -3) {
                    b2 = false;
                }
                MJGameScreen.actionResult[i] = MJGameScreen.players[i].getPossibleAction(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1], b2 ? Player.FROM_OTHER_TWO : Player.FROM_UP);
            }
        }
        for (int j = 0; j < 4; ++j) {
            // The first seat with a win bit takes the discard; when that seat is the user, the
            // menu opens and the user decides.
            if (MJGameScreen.currentTurn != j && canWin(MJGameScreen.actionResult[j])) {
                if (j == 0) {
                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_ACTION);
                    getUserSelect();
                }
                else {
                    MJGameScreen.currentWinner = j;
                    MJGameScreen.currentLoser = MJGameScreen.currentTurn;
                    MJGameScreen.currentWinnerFan = MJGameScreen.players[MJGameScreen.currentWinner].getMahjongedTilesFan();
                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_WIN);
                }
                return;
            }
        }
        // A seat's kong is checked before its own pong, but an earlier seat's pong is reached
        // before a later seat's kong: with seat 1 able to pong and seat 2 able to kong, seat 1
        // pongs.
        for (int k = 0; k < 4; ++k) {
            if (MJGameScreen.currentTurn != k) {
                if (canKong(MJGameScreen.actionResult[k])) {
                    if (k == 0) {
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_ACTION);
                        getUserSelect();
                    }
                    else {
                        // A kong is actionPerformed 2, a pong 1 and a chow 0.
                        // STATE_RUNNING_SHOW_COMPUTER_ACTION replays these.
                        MJGameScreen.actionPerformed[k] = 2;
                        MJGameScreen.currentTurn = k;
                        MJGameScreen.computerActionCount = 0;
                        MJGameScreen.currentComputerAction = Player.ACTION_KONG;
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_COMPUTER_ACTION);
                        playSound(TILE_EFFECT);
                    }
                    return;
                }
                if (canPong(MJGameScreen.actionResult[k])) {
                    if (k == 0) {
                        // Only nextState is set here, so gameState moves to the menu when this
                        // paint finishes.
                        MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_ACTION;
                        getUserSelect();
                    }
                    else {
                        MJGameScreen.actionPerformed[k] = 1;
                        MJGameScreen.currentTurn = k;
                        MJGameScreen.computerActionCount = 0;
                        MJGameScreen.currentComputerAction = Player.ACTION_PONG;
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_COMPUTER_ACTION);
                        playSound(TILE_EFFECT);
                    }
                    return;
                }
            }
        }
        // Only the seat after the discarder may chow.
        final int n = (MJGameScreen.currentTurn + 1) % 4;
        if (n == 0) {
            MJGameScreen.chowCount = 0;
            // The else-if chain stops at the first chow form, so chowCount is at most 1 here and
            // only decides whether the menu opens; the confirm key in
            // STATE_RUNNING_USER_CHOOSE_ACTION recounts all three forms.
            if ((MJGameScreen.actionResult[n] & Player.ACTION_CHOW01) == Player.ACTION_CHOW01) {
                ++MJGameScreen.chowCount;
            }
            else if ((MJGameScreen.actionResult[n] & Player.ACTION_CHOW13) == Player.ACTION_CHOW13) {
                ++MJGameScreen.chowCount;
            }
            else if ((MJGameScreen.actionResult[n] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
                ++MJGameScreen.chowCount;
            }
            if (MJGameScreen.chowCount > 0) {
                MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_ACTION;
                getUserSelect();
                return;
            }
        }
        else if ((MJGameScreen.actionResult[n] & Player.ACTION_CHOW01) == Player.ACTION_CHOW01) {
            MJGameScreen.actionPerformed[n] = 0;
            MJGameScreen.currentTurn = n;
            MJGameScreen.computerActionCount = 0;
            MJGameScreen.currentComputerAction = Player.ACTION_CHOW01;
            MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_COMPUTER_ACTION);
            playSound(TILE_EFFECT);
            return;
        }
        if (n != 0 && (MJGameScreen.actionResult[n] & Player.ACTION_CHOW13) == Player.ACTION_CHOW13) {
            MJGameScreen.actionPerformed[n] = 0;
            MJGameScreen.currentTurn = n;
            MJGameScreen.computerActionCount = 0;
            MJGameScreen.currentComputerAction = Player.ACTION_CHOW13;
            MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_COMPUTER_ACTION);
            playSound(TILE_EFFECT);
            return;
        }
        if (n != 0 && (MJGameScreen.actionResult[n] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
            MJGameScreen.actionPerformed[n] = 0;
            MJGameScreen.currentTurn = n;
            MJGameScreen.computerActionCount = 0;
            MJGameScreen.currentComputerAction = Player.ACTION_CHOW34;
            MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_COMPUTER_ACTION);
            playSound(TILE_EFFECT);
            return;
        }
        // No claim was made, so play moves to the seat after the discarder.
        MJGameScreen.currentTurn = (MJGameScreen.currentTurn + 1) % 4;
        goNextTurn();
    }
    
    /**
     * actionResult holds Player's ACTION_ bits: three chow forms, pong, kong, self-kong and win.
     */
    public static boolean canChow(final int n) {
        // True when any one of the three chow bits is fully set.
        return (n & Player.ACTION_CHOW01) == Player.ACTION_CHOW01 || (n & Player.ACTION_CHOW13) == Player.ACTION_CHOW13 || (n & Player.ACTION_CHOW34) == Player.ACTION_CHOW34;
    }
    
    public static boolean canPong(final int n) {
        return (n & Player.ACTION_PONG) == Player.ACTION_PONG;
    }
    
    public static boolean canKong(final int n) {
        return (n & Player.ACTION_KONG) == Player.ACTION_KONG;
    }
    
    public static boolean canSelfKong(final int n) {
        // Reads actionResult[0] directly, so the answer concerns the user's seat whatever value is
        // passed in.
        return (MJGameScreen.actionResult[0] & Player.ACTION_SELFKONG) == Player.ACTION_SELFKONG;
    }
    
    public static boolean canWin(final int n) {
        return (n & Player.ACTION_WIN) == Player.ACTION_WIN;
    }
    
    /**
     * Chooses the action menu's starting highlight. Later tests override earlier ones, so win
     * beats chow, chow beats pong and pong beats kong: a mask with both pong and chow bits starts
     * on 0. With no bit set the previous selection stays.
     */
    static void getUserSelect() {
        MJGameScreen.timer = 0;
        if (canKong(MJGameScreen.actionResult[0]) || canSelfKong(MJGameScreen.actionResult[0])) {
            MJGameScreen.USER_SELECTION = 2;
        }
        if (canPong(MJGameScreen.actionResult[0])) {
            MJGameScreen.USER_SELECTION = 1;
        }
        if (canChow(MJGameScreen.actionResult[0])) {
            MJGameScreen.USER_SELECTION = 0;
        }
        if (canWin(MJGameScreen.actionResult[0])) {
            MJGameScreen.USER_SELECTION = 3;
        }
    }
    
    /**
     * Ends a drawn hand: updates the draw streak that arms the draw code, records the outcome,
     * updates the ranking if the user's score beats an entry, and hands over to the play screen's
     * drawn state with the draw sound.
     */
    static void goToDraw() {
        // A draw counts toward the streak when the previous hand was also a draw or the count is
        // 0; otherwise the count restarts at 0 and this draw is not counted. Two counted draws in
        // a row arm the code: the count goes 1, then 2.
        if (MJGameScreen.cheatPreResult == 0 || MJGameScreen.cheatDrawCount == 0) {
            ++MJGameScreen.cheatDrawCount;
            MJGameScreen.cheatWinCount = 0;
            if (MJGameScreen.cheatDrawCount == 2) {
                // A new code is drawn only on the exact second count, after which the count
                // returns to 0.
                MJGameScreen.cheatCodeDraw = randCheatCode();
            }
            if (MJGameScreen.cheatDrawCount >= 2) {
                MJGameScreen.enableCheatDraw = 1;
                MJGameScreen.cheatDrawCount = 0;
                MJGameScreen.cheatFlag = 0;
            }
        }
        else {
            MJGameScreen.cheatDrawCount = 0;
        }
        MJGameScreen.cheatPreResult = 0;
        MJGameScreen.payerAtZero = 0;
        if (checkScore()) {
            updateRank();
        }
        PlayScreen.playState = PlayScreen.STATE_RUNNING_DRAWN;
        PlayScreen.frame = 0;
        playSound(DRAW);
        ((MJ)MJGameScreen.midlet).removeAllCommand();
        ((MJ)MJGameScreen.midlet).addNext();
        ((MJ)MJGameScreen.midlet).callPlayScreen();
    }
    
    /**
     * Ends a won hand: updates the user's win streak, scores the hand, updates the ranking and
     * hands over to the play screen's score state.
     */
    static void goToWin() {
        // Only user wins count. A user win extends the streak when the previous hand was a user
        // win or the count is 0, and three counted wins arm the win code; a computer win, or a
        // user win after another outcome with a non-zero count, resets the count.
        if (MJGameScreen.currentWinner == 0 && (MJGameScreen.cheatPreResult == 1 || MJGameScreen.cheatWinCount == 0)) {
            ++MJGameScreen.cheatWinCount;
            MJGameScreen.cheatDrawCount = 0;
            if (MJGameScreen.cheatWinCount == 3) {
                MJGameScreen.cheatCodeWin = randCheatCode();
            }
            if (MJGameScreen.cheatWinCount >= 3) {
                MJGameScreen.enableCheatWin = 1;
                MJGameScreen.cheatWinCount = 0;
                MJGameScreen.cheatFlag = 0;
            }
        }
        else {
            MJGameScreen.cheatWinCount = 0;
        }
        if (MJGameScreen.currentWinner == 0) {
            MJGameScreen.cheatPreResult = 1;
        }
        else {
            MJGameScreen.cheatPreResult = 2;
        }
        // payerAtZero keeps calculateScores' result, which is 1 when a payer hit 0.
        MJGameScreen.payerAtZero = calculateScores();
        if (checkScore()) {
            updateRank();
        }
        // Starting offset and frame for Drawer's score animation.
        Drawer.x = -30;
        Drawer.frame = 0;
        playSound(SCORE);
        PlayScreen.playState = PlayScreen.STATE_RUNNING_SHOW_SCORE;
        PlayScreen.frame = 0;
        ((MJ)MJGameScreen.midlet).removeAllCommand();
        ((MJ)MJGameScreen.midlet).addNext();
        ((MJ)MJGameScreen.midlet).callPlayScreen();
    }
    
    /**
     * Loads the drawer images on the first call only.
     */
    public void loadImgOnce() {
        if (!MJGameScreen.isLoadImg) {
            this.drawer.loadImg();
            MJGameScreen.isLoadImg = true;
        }
    }
    
    /**
     * Runs one step of the state machine and draws it: steps change game state as a side effect,
     * so each repaint both advances and renders the game.
     */
    public void paint(final Graphics graphics) {
        try {
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Times out a partial code entry: 16 paints after the first digit the typed digits are
            // dropped.
            if (MJGameScreen.startTimer) {
                MJGameScreen.cheatTimer++;
                if (MJGameScreen.cheatTimer > 15) {
                    MJGameScreen.enterStr = "";
                    MJGameScreen.startTimer = false;
                    MJGameScreen.cheatTimer = 0;
                }
            }
            switch (MJGameScreen.gameState) {
                case STATE_FRONTPAGE: {
                    MJGameScreen.frame++;
                    this.drawer.paintFrontPage(graphics);
                    // On the seventh paint, when frame reaches 7, the front page hands off to the
                    // menu; optionState tells it whether a saved hand can be resumed.
                    if (MJGameScreen.frame > 6 && !MJGameScreen.startFP) {
                        MJGameScreen.startFP = true;
                        if (MJGameScreen.haveData == 1) {
                            MJGameScreen.haveContinue = true;
                            MJGameScreen.optionState = MJGameScreen.dataState;
                        }
                        else {
                            MJGameScreen.haveContinue = false;
                            MJGameScreen.optionState = MJGameScreen.gameState;
                        }
                        MJGameScreen.gameState = STATE_LOADMENU;
                        MJGameScreen.nextState = STATE_LOADMENU;
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_COMPUTER: {
                    // runComputer runs before drawing so this frame already shows its discard.
                    runComputer();
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT: {
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, !Drawer.canChange, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    // Pointer x is 2 plus 9 per slot, so slot 13, the drawn tile, sits at x 119,
                    // 30 pixels above the bottom edge.
                    this.drawer.paintPointer(graphics, 2 + MJGameScreen.USER_POINTER_INDEX * 9, MJGameScreen.screenHeight - 30);
                    this.drawer.paintBackCommand(graphics);
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_ACTION: {
                    // timer counts paints since the selection moved; the explanation appears from
                    // the sixth.
                    ++MJGameScreen.timer;
                    this.drawer.paintRunningChoose(graphics, MJGameScreen.currentWind, MJGameScreen.actionResult[0], !Drawer.canChange, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    // Menu entries are 14 pixels apart: selection 4, pass, puts the pointer at x
                    // 63.
                    this.drawer.paintPointer(graphics, 7 + MJGameScreen.USER_SELECTION * 14, 88 + this.dy);
                    this.drawer.paintBackCommand(graphics);
                    if (MJGameScreen.timer > 5) {
                        this.drawer.paintActionExplain(graphics, MJGameScreen.USER_SELECTION, MJGameScreen.ActionStr[MJGameScreen.USER_SELECTION], MJGameScreen.ActionExplainStr[MJGameScreen.USER_SELECTION]);
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_CHOW: {
                    this.drawer.paintRunningChooseChow(graphics, MJGameScreen.tilesOnDesk, MJGameScreen.chowCount, MJGameScreen.actionResult[0], MJGameScreen.currentWind, !Drawer.canChange, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDeskCount);
                    // Chow choices are 35 pixels apart starting at x 20.
                    this.drawer.paintPointer(graphics, 20 + MJGameScreen.USER_CHOW_INDEX * 35, 80 + this.dy);
                    this.drawer.paintBackCommand(graphics);
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION: {
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, !Drawer.canChange, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    // First passes after a claim: the action word animates for frames 0 to 4 with
                    // the effect sound at frame 0; at frame 4 the animation ends, actionResult[0]
                    // clears and frame is set to -1 so the increment leaves it at 0.
                    if (MJGameScreen.isFirst) {
                        if (MJGameScreen.frame == 0) {
                            playSound(TILE_EFFECT);
                        }
                        this.drawer.paintActionWord(graphics, MJGameScreen.actionPerformed[0], 0, MJGameScreen.players, MJGameScreen.playerNames[0], this.showTile, MJGameScreen.frame, MJGameScreen.actionResult);
                        if (MJGameScreen.frame > 3) {
                            MJGameScreen.isFirst = false;
                            MJGameScreen.actionResult[0] = 0;
                            MJGameScreen.frame = -1;
                        }
                        ++MJGameScreen.frame;
                    }
                    this.drawer.paintPointer(graphics, 2 + MJGameScreen.USER_POINTER_INDEX * 9, MJGameScreen.screenHeight - 30);
                    this.drawer.paintBackCommand(graphics);
                    break;
                }
                case STATE_RUNNING_DRAWN: {
                    // goToDraw runs on each paint while this state lasts, handing over to the play
                    // screen.
                    goToDraw();
                    break;
                }
                case STATE_RUNNING_SHOW_WIN: {
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    // Shows the win word over the winning seat; action 3 is the win entry.
                    if (MJGameScreen.currentWinner == 0) {
                        this.drawer.paintActionWord(graphics, 3, 0, MJGameScreen.players, MJGameScreen.playerNames[0], null, 0, MJGameScreen.actionResult);
                    }
                    else if (MJGameScreen.currentWinner == 1) {
                        this.drawer.paintActionWord(graphics, 3, 1, MJGameScreen.players, MJGameScreen.playerNames[1], null, 0, MJGameScreen.actionResult);
                    }
                    else if (MJGameScreen.currentWinner == 2) {
                        this.drawer.paintActionWord(graphics, 3, 2, MJGameScreen.players, MJGameScreen.playerNames[2], null, 0, MJGameScreen.actionResult);
                    }
                    else if (MJGameScreen.currentWinner == 3) {
                        this.drawer.paintActionWord(graphics, 3, 3, MJGameScreen.players, MJGameScreen.playerNames[3], null, 0, MJGameScreen.actionResult);
                    }
                    // After three paints the banner gives way to scoring; any key skips ahead
                    // sooner.
                    ++MJGameScreen.computerActionCount;
                    if (MJGameScreen.computerActionCount > 2) {
                        MJGameScreen.nextState = STATE_RUNNING_SHOW_SCORE;
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_SHOW_SCORE: {
                    goToWin();
                    break;
                }
                case STATE_GAMEOVER: {
                    // Hands over to the play screen's game-over state with the end sound.
                    Drawer.frame = 0;
                    playSound(GAME_END);
                    PlayScreen.playState = PlayScreen.STATE_GAMEOVER;
                    ((MJ)MJGameScreen.midlet).removeBackResult();
                    ((MJ)MJGameScreen.midlet).callPlayScreen();
                    break;
                }
                case STATE_CHECK_ACTION_FOR_ALL: {
                    // Draws the board before resolving claims, which may change gameState directly
                    // as well as nextState.
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    checkActionForAllPlayerAndChangeTurn();
                    break;
                }
                // Animates a computer claim and then applies it. The count is passed to
                // paintActionWord as the frame, and the claim is made on the sixth paint, when the
                // count passes 5.
                case STATE_RUNNING_SHOW_COMPUTER_ACTION: {
                    this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                    if (MJGameScreen.currentTurn == 1) {
                        this.drawer.paintActionWord(graphics, MJGameScreen.actionPerformed[1], 1, MJGameScreen.players, MJGameScreen.playerNames[1], MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1], MJGameScreen.computerActionCount, MJGameScreen.actionResult);
                    }
                    else if (MJGameScreen.currentTurn == 2) {
                        this.drawer.paintActionWord(graphics, MJGameScreen.actionPerformed[2], 2, MJGameScreen.players, MJGameScreen.playerNames[2], MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1], MJGameScreen.computerActionCount, MJGameScreen.actionResult);
                    }
                    else if (MJGameScreen.currentTurn == 3) {
                        this.drawer.paintActionWord(graphics, MJGameScreen.actionPerformed[3], 3, MJGameScreen.players, MJGameScreen.playerNames[3], MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1], MJGameScreen.computerActionCount, MJGameScreen.actionResult);
                    }
                    ++MJGameScreen.computerActionCount;
                    if (MJGameScreen.computerActionCount != 1) {
                        if (MJGameScreen.computerActionCount > 5) {
                            // takeAction receives the claimed discard popped from the pile; the
                            // seat then discards. After a pong, kong or chow the new discard is
                            // offered to the other seats; otherwise play passes to the next seat.
                            MJGameScreen.players[MJGameScreen.currentTurn].takeAction(MJGameScreen.currentComputerAction, getTileOnDesk());
                            // A kong or self-kong takes a replacement tile from the tail before the
                            // discard.
                            if (MJGameScreen.currentComputerAction == Player.ACTION_KONG || MJGameScreen.currentComputerAction == Player.ACTION_SELFKONG) {
                                runComputerPutTile(MJGameScreen.currentTurn, MJGameScreen.wall.getNextTailTile());
                            }
                            else {
                                runComputerPutTile(MJGameScreen.currentTurn, null);
                            }
                            // Clears the claim kind so the word is not drawn again for this seat.
                            MJGameScreen.actionPerformed[MJGameScreen.currentTurn] = 0;
                            if (MJGameScreen.currentComputerAction == Player.ACTION_PONG || MJGameScreen.currentComputerAction == Player.ACTION_KONG || MJGameScreen.currentComputerAction == Player.ACTION_CHOW01 || MJGameScreen.currentComputerAction == Player.ACTION_CHOW13 || MJGameScreen.currentComputerAction == Player.ACTION_CHOW34) {
                                checkActionForAllPlayerAndChangeTurn();
                            }
                            else {
                                MJGameScreen.currentTurn = (MJGameScreen.currentTurn + 1) % 4;
                                goNextTurn();
                            }
                            break;
                        }
                        break;
                    }
                    break;
                }
                case STATE_SHOW_ALL_TILES: {
                    // Hands over to the play screen's all-tiles view; dataState already holds the
                    // state to return to.
                    PlayScreen.playState = PlayScreen.STATE_SHOW_ALL_TILES;
                    ((MJ)MJGameScreen.midlet).callPlayScreen();
                    break;
                }
                // Restores a saved hand: images load if needed, getRecord fills the table, and the
                // pointer goes to the leftmost hand slot, or one further on after a claim.
                // getNewTile false makes startgameAction resume dataState, unless the save was
                // taken between hands, when newGame deals a fresh hand instead.
                case STATE_LOAD_DATA: {
                    if (!MJGameScreen.isLoadImg) {
                        this.drawer.loadImg();
                        MJGameScreen.isLoadImg = true;
                    }
                    getRecord();
                    MJGameScreen.haveData = 0;
                    MJGameScreen.getNewTile = false;
                    switch (MJGameScreen.dataState) {
                        case STATE_RUNNING_USER_CHOOSE_TILE_OUT: {
                            MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount();
                            break;
                        }
                        case STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION: {
                            MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            break;
                        }
                        default: {
                            try {
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount();
                            }
                            catch (Exception ex) {
                                System.out.println("hoho");
                                break;
                            }
                            break;
                        }
                    }
                    System.out.println("dataState " + MJGameScreen.dataState);
                    // newGame comes from field 29 of the rank record, which is 1 when the save was
                    // taken between hands.
                    if (MJGameScreen.newGame) {
                        System.out.println("new game");
                        initGame();
                        MJGameScreen.getNewTile = true;
                    }
                    PlayScreen.playState = PlayScreen.STATE_SHOW_ALL_TILES;
                    continueGame();
                    break;
                }
                case STATE_NEXT_TURN: {
                    // While Drawer.canChange is true only the board is drawn, passing false for
                    // the first two frame2 values and true after that; once it is false again the
                    // computer turn runs.
                    if (Drawer.canChange) {
                        if (Drawer.frame2 < 2) {
                            this.drawer.paintRunning(graphics, MJGameScreen.currentWind, false, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                            break;
                        }
                        this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                        break;
                    }
                    else {
                        runComputer();
                        this.drawer.paintRunning(graphics, MJGameScreen.currentWind, true, MJGameScreen.players, MJGameScreen.gameState, MJGameScreen.currentWinner, MJGameScreen.showPlayer, MJGameScreen.tileFromWall, MJGameScreen.preShowPlayer, MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount);
                        break;
                    }
                }
                case STATE_LOADMENU: {
                    ((MJ)MJGameScreen.midlet).showMenu();
                    break;
                }
            }
            // A step that set only gameState is overwritten here unless it also set nextState. An
            // exception above skips this copy, leaving gameState unchanged for the next paint.
            MJGameScreen.gameState = MJGameScreen.nextState;
            // Code animations draw over the normal frame: the win one draws once on its first flag
            // and ends after 21 paints, the draw one plays the draw sound first and draws on each
            // of 11 paints. keyPressed ignores board keys while either runs.
            if (MJGameScreen.startWinCheat) {
                ++MJGameScreen.cheatFlag;
                if (MJGameScreen.cheatFlag == 1) {
                    this.drawer.paintCheatWin(graphics, MJGameScreen.cheatFlag);
                }
                if (MJGameScreen.cheatFlag > 20) {
                    MJGameScreen.startWinCheat = false;
                }
            }
            else if (MJGameScreen.startDrawCheat) {
                ++MJGameScreen.cheatFlag;
                if (MJGameScreen.cheatFlag == 1) {
                    playSound(DRAW);
                }
                this.drawer.paintCheatDraw(graphics, MJGameScreen.cheatFlag);
                if (MJGameScreen.cheatFlag > 10) {
                    MJGameScreen.startDrawCheat = false;
                }
            }
        }
        catch (Exception ex2) {
            System.out.println("painting error");
        }
    }
    
    /**
     * After a load getNewTile is false: a mid-hand dataState is resumed as it stands, and any
     * other state deals a new hand and starts its first turn. Later calls start a turn on the
     * current hand: the user draws a tile and discards, or a computer seat plays.
     */
    static void startgameAction() {
        if (!MJGameScreen.getNewTile) {
            MJGameScreen.getNewTile = true;
            switch (MJGameScreen.dataState) {
                case STATE_RUNNING_COMPUTER:
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT:
                case STATE_RUNNING_USER_CHOOSE_ACTION:
                case STATE_RUNNING_USER_CHOOSE_CHOW:
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION:
                case STATE_CHECK_ACTION_FOR_ALL:
                case STATE_RUNNING_SHOW_COMPUTER_ACTION:
                case STATE_NEXT_TURN: {
                    MJGameScreen.nextState = MJGameScreen.dataState;
                    MJGameScreen.gameState = MJGameScreen.dataState;
                    break;
                }
                default: {
                    initGame();
                    System.out.println("abc ");
                    // initGame set currentTurn to the chong seat; when that is the user, the drawn
                    // tile is taken here and the user goes straight to choosing a discard.
                    if (MJGameScreen.currentTurn == 0) {
                        MJGameScreen.tileFromWall = MJGameScreen.wall.getNextHeadTile();
                        MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
                        MJGameScreen.gameState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
                        break;
                    }
                    MJGameScreen.nextState = STATE_RUNNING_COMPUTER;
                    MJGameScreen.gameState = STATE_RUNNING_COMPUTER;
                    break;
                }
            }
        }
        else if (MJGameScreen.currentTurn == 0) {
            MJGameScreen.tileFromWall = MJGameScreen.wall.getNextHeadTile();
            MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
            MJGameScreen.gameState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
        }
        else {
            MJGameScreen.nextState = STATE_RUNNING_COMPUTER;
            MJGameScreen.gameState = STATE_RUNNING_COMPUTER;
        }
    }
    
    /**
     * Handles keys for the user's states, then repaints; only the repaint happens while a code
     * animation runs.
     */
    public void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        if (!MJGameScreen.startWinCheat && !MJGameScreen.startDrawCheat) {
            switch (MJGameScreen.gameState) {
                case STATE_FRONTPAGE: {
                    // The first key on the front page opens the menu early, setting the same
                    // values the seventh paint would.
                    if (!MJGameScreen.startFP) {
                        MJGameScreen.startFP = true;
                        if (MJGameScreen.haveData == 1) {
                            MJGameScreen.haveContinue = true;
                            MJGameScreen.optionState = MJGameScreen.dataState;
                        }
                        else {
                            MJGameScreen.haveContinue = false;
                            MJGameScreen.optionState = MJGameScreen.gameState;
                        }
                        ((MJ)MJGameScreen.midlet).showMenu();
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT: {
                    // The confirm keys discard; the second soft key opens the all-tiles view;
                    // other keys move the view or the pointer.
                    if (keyCode != KEY_SOFTKEY3 && keyCode != KEY_NUM5) {
                        if (keyCode != KEY_SOFTKEY2) {
                            // Down cycles the shown computer seat backward and skips seat 0: from
                            // 1 the next would be 0, so it goes to 3, giving the cycle 3, 2, 1, 3.
                            if (keyCode == KEY_NUM8 || gameAction == DOWN) {
                                MJGameScreen.preShowPlayer = MJGameScreen.showPlayer;
                                if ((MJGameScreen.preShowPlayer + 4 - 1) % 4 == 0) {
                                    MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 2) % 4;
                                }
                                else {
                                    MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 1) % 4;
                                }
                                Drawer.canChange = true;
                                Drawer.frame2 = 0;
                            }
                            else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
                                // Left from the leftmost slot wraps to 13, the drawn tile; right
                                // from 13 wraps back to the leftmost slot.
                                --MJGameScreen.USER_POINTER_INDEX;
                                if (MJGameScreen.USER_POINTER_INDEX < 13 - MJGameScreen.players[0].getTilesCount()) {
                                    MJGameScreen.USER_POINTER_INDEX = 13;
                                }
                            }
                            else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
                                ++MJGameScreen.USER_POINTER_INDEX;
                                if (MJGameScreen.USER_POINTER_INDEX > 13) {
                                    MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount();
                                }
                            }
                        }
                        else {
                            // dataState and tmpState keep the current state so the all-tiles view
                            // can return to it.
                            MJGameScreen.dataState = MJGameScreen.gameState;
                            MJGameScreen.tmpState = MJGameScreen.gameState;
                            MJGameScreen.nextState = STATE_SHOW_ALL_TILES;
                            MJGameScreen.gameState = STATE_SHOW_ALL_TILES;
                        }
                    }
                    else if (MJGameScreen.USER_POINTER_INDEX == 13) {
                        // Slot 13 discards the drawn tile and leaves the hand as it is.
                        putTileOnDesk(MJGameScreen.tileFromWall);
                        MJGameScreen.tileFromWall = null;
                        MJGameScreen.currentTurn = 0;
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_CHECK_ACTION_FOR_ALL);
                    }
                    else {
                        // Any other slot maps to hand index pointer - (13 - count): with 10 tiles
                        // in hand the leftmost slot is 3, so slot 5 removes hand tile 2, and the
                        // drawn tile takes its place before sorting.
                        putTileOnDesk(MJGameScreen.players[0].removeTile(MJGameScreen.USER_POINTER_INDEX - (13 - MJGameScreen.players[0].getTilesCount())));
                        MJGameScreen.players[0].addTile(MJGameScreen.tileFromWall);
                        MJGameScreen.players[0].sortTiles();
                        MJGameScreen.tileFromWall = null;
                        MJGameScreen.currentTurn = 0;
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_CHECK_ACTION_FOR_ALL);
                    }
                    // While a code is armed every key in these states is also fed to enterCode, so
                    // KEY_NUM8 both cycles the view and counts as a code digit.
                    if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                        enterCode(keyCode, 0);
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_ACTION: {
                    if (keyCode == KEY_SOFTKEY2) {
                        MJGameScreen.dataState = MJGameScreen.gameState;
                        MJGameScreen.tmpState = MJGameScreen.gameState;
                        MJGameScreen.nextState = STATE_SHOW_ALL_TILES;
                        MJGameScreen.gameState = STATE_SHOW_ALL_TILES;
                    }
                    else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
                        MJGameScreen.preShowPlayer = MJGameScreen.showPlayer;
                        if ((MJGameScreen.preShowPlayer + 4 - 1) % 4 == 0) {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 2) % 4;
                        }
                        else {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 1) % 4;
                        }
                        Drawer.canChange = true;
                        Drawer.frame2 = 0;
                    }
                    else if (keyCode == KEY_SOFTKEY3 || keyCode == KEY_NUM5) {
                        // Chow recounts all three forms with independent tests; one form is taken
                        // at once, several open the chow menu, and none does nothing.
                        if (MJGameScreen.USER_SELECTION == 0) {
                            MJGameScreen.chowCount = 0;
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW01) == Player.ACTION_CHOW01) {
                                ++MJGameScreen.chowCount;
                            }
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW13) == Player.ACTION_CHOW13) {
                                ++MJGameScreen.chowCount;
                            }
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
                                ++MJGameScreen.chowCount;
                            }
                            if (MJGameScreen.chowCount == 1) {
                                if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW01) == Player.ACTION_CHOW01) {
                                    // The claimed tile is copied before getTileOnDesk removes it,
                                    // so the claim animation can still show it.
                                    this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                    MJGameScreen.players[0].takeAction(Player.ACTION_CHOW01, getTileOnDesk());
                                    MJGameScreen.actionPerformed[0] = 0;
                                    MJGameScreen.currentTurn = 0;
                                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                    MJGameScreen.isFirst = true;
                                    MJGameScreen.frame = 0;
                                    // The pointer goes to the leftmost hand slot, which after a
                                    // claim starts one above 13 - count since no drawn tile is
                                    // held apart.
                                    MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                                }
                                else if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW13) == Player.ACTION_CHOW13) {
                                    this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                    MJGameScreen.players[0].takeAction(Player.ACTION_CHOW13, getTileOnDesk());
                                    MJGameScreen.actionPerformed[0] = 0;
                                    MJGameScreen.currentTurn = 0;
                                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                    MJGameScreen.isFirst = true;
                                    MJGameScreen.frame = 0;
                                    MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                                }
                                else if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
                                    this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                    MJGameScreen.players[0].takeAction(Player.ACTION_CHOW34, getTileOnDesk());
                                    MJGameScreen.actionPerformed[0] = 0;
                                    MJGameScreen.currentTurn = 0;
                                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                    MJGameScreen.isFirst = true;
                                    MJGameScreen.frame = 0;
                                    MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                                }
                            }
                            else if (MJGameScreen.chowCount > 1) {
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_CHOW);
                                MJGameScreen.USER_CHOW_INDEX = 0;
                            }
                        }
                        else if (MJGameScreen.USER_SELECTION == 1) {
                            // Pong and kong act only when their bit is set; confirming a
                            // highlighted entry without its bit does nothing.
                            if (canPong(MJGameScreen.actionResult[0])) {
                                this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                MJGameScreen.players[0].takeAction(Player.ACTION_PONG, getTileOnDesk());
                                MJGameScreen.actionPerformed[0] = 1;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                        }
                        else if (MJGameScreen.USER_SELECTION == 2) {
                            if (canKong(MJGameScreen.actionResult[0])) {
                                this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                MJGameScreen.players[0].takeAction(Player.ACTION_KONG, getTileOnDesk());
                                // After a claimed kong the replacement comes from the wall tail;
                                // with the wall used up the hand ends as a draw, and the return
                                // skips the repaint.
                                if (MJGameScreen.wall.isEnd()) {
                                    MJGameScreen.nextState = STATE_RUNNING_DRAWN;
                                    return;
                                }
                                MJGameScreen.players[0].addTile(MJGameScreen.wall.getNextTailTile());
                                MJGameScreen.players[0].sortTiles();
                                MJGameScreen.actionPerformed[0] = 2;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                            else if (canSelfKong(MJGameScreen.actionResult[0])) {
                                // A self-kong uses the drawn tile and empties tileFromWall before
                                // taking the replacement from the tail.
                                this.showTile.copyFrom(MJGameScreen.tileFromWall);
                                MJGameScreen.players[0].takeAction(Player.ACTION_KONG, MJGameScreen.tileFromWall);
                                MJGameScreen.tileFromWall = null;
                                if (MJGameScreen.wall.isEnd()) {
                                    MJGameScreen.nextState = STATE_RUNNING_DRAWN;
                                    return;
                                }
                                MJGameScreen.players[0].addTile(MJGameScreen.wall.getNextTailTile());
                                MJGameScreen.players[0].sortTiles();
                                MJGameScreen.actionPerformed[0] = 2;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                        }
                        else if (MJGameScreen.USER_SELECTION == 3) {
                            if (canWin(MJGameScreen.actionResult[0])) {
                                MJGameScreen.currentWinner = 0;
                                // On the user's own draw currentTurn is 0, so loser equals winner
                                // and the hand scores as self-drawn; on a discard the discarder
                                // pays.
                                MJGameScreen.currentLoser = MJGameScreen.currentTurn;
                                MJGameScreen.currentWinnerFan = MJGameScreen.players[MJGameScreen.currentWinner].getMahjongedTilesFan();
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_WIN);
                                return;
                            }
                        }
                        else if (MJGameScreen.USER_SELECTION == 4) {
                            // Passing on the user's own draw (only self-kong, or only win on
                            // turn 0) returns to discarding. Passing on another seat's discard
                            // moves play on.
                            if (MJGameScreen.actionResult[0] == Player.ACTION_SELFKONG || (MJGameScreen.actionResult[0] == Player.ACTION_WIN && MJGameScreen.currentTurn == 0)) {
                                MJGameScreen.actionResult[0] = 0;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT;
                            }
                            else {
                                MJGameScreen.actionResult[0] = 0;
                                MJGameScreen.currentTurn = (MJGameScreen.currentTurn + 1) % 4;
                                goNextTurn();
                            }
                        }
                    }
                    else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
                        // Moving the selection restarts the explanation delay and wraps between 0
                        // and 4.
                        MJGameScreen.timer = 0;
                        --MJGameScreen.USER_SELECTION;
                        if (MJGameScreen.USER_SELECTION < 0) {
                            MJGameScreen.USER_SELECTION = 4;
                        }
                    }
                    else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
                        MJGameScreen.timer = 0;
                        ++MJGameScreen.USER_SELECTION;
                        if (MJGameScreen.USER_SELECTION > 4) {
                            MJGameScreen.USER_SELECTION = 0;
                        }
                    }
                    if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                        enterCode(keyCode, 0);
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_CHOW: {
                    if (keyCode == KEY_SOFTKEY2) {
                        MJGameScreen.dataState = MJGameScreen.gameState;
                        MJGameScreen.tmpState = MJGameScreen.gameState;
                        MJGameScreen.nextState = STATE_SHOW_ALL_TILES;
                        MJGameScreen.gameState = STATE_SHOW_ALL_TILES;
                    }
                    else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
                        MJGameScreen.preShowPlayer = MJGameScreen.showPlayer;
                        if ((MJGameScreen.preShowPlayer + 4 - 1) % 4 == 0) {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 2) % 4;
                        }
                        else {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 1) % 4;
                        }
                        Drawer.canChange = true;
                        Drawer.frame2 = 0;
                    }
                    else if (keyCode == KEY_SOFTKEY3 || keyCode == KEY_NUM5) {
                        System.out.println("action result " + MJGameScreen.actionResult[0]);
                        // Menu index maps to chow bits: index 0 is CHOW01, or CHOW34 when CHOW01 is
                        // not set; index 1 is CHOW13; index 2 is CHOW34.
                        if (MJGameScreen.USER_CHOW_INDEX == 0) {
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW01) == Player.ACTION_CHOW01) {
                                this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                MJGameScreen.players[0].takeAction(Player.ACTION_CHOW01, getTileOnDesk());
                                // Setting actionResult[0] to CHOW01 clears CHOW34, so the test below
                                // cannot claim a second tile.
                                MJGameScreen.actionResult[0] = Player.ACTION_CHOW01;
                                MJGameScreen.actionPerformed[0] = 0;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
                                this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                MJGameScreen.players[0].takeAction(Player.ACTION_CHOW34, getTileOnDesk());
                                MJGameScreen.actionResult[0] = Player.ACTION_CHOW34;
                                MJGameScreen.actionPerformed[0] = 0;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                        }
                        else if (MJGameScreen.USER_CHOW_INDEX == 1) {
                            if ((MJGameScreen.actionResult[0] & Player.ACTION_CHOW13) == Player.ACTION_CHOW13) {
                                this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                                MJGameScreen.players[0].takeAction(Player.ACTION_CHOW13, getTileOnDesk());
                                MJGameScreen.actionResult[0] = Player.ACTION_CHOW13;
                                MJGameScreen.actionPerformed[0] = 0;
                                MJGameScreen.currentTurn = 0;
                                MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                                MJGameScreen.isFirst = true;
                                MJGameScreen.frame = 0;
                                MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                            }
                        }
                        else if (MJGameScreen.USER_CHOW_INDEX == 2 && (MJGameScreen.actionResult[0] & Player.ACTION_CHOW34) == Player.ACTION_CHOW34) {
                            this.showTile.copyFrom(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1]);
                            MJGameScreen.players[0].takeAction(Player.ACTION_CHOW34, getTileOnDesk());
                            MJGameScreen.actionResult[0] = Player.ACTION_CHOW34;
                            MJGameScreen.actionPerformed[0] = 0;
                            MJGameScreen.currentTurn = 0;
                            MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION);
                            MJGameScreen.isFirst = true;
                            MJGameScreen.frame = 0;
                            MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                        }
                    }
                    else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
                        // Left and right wrap within the chowCount choices: with 2 forms, left
                        // from 0 goes to 1.
                        --MJGameScreen.USER_CHOW_INDEX;
                        if (MJGameScreen.USER_CHOW_INDEX < 0) {
                            MJGameScreen.USER_CHOW_INDEX = MJGameScreen.chowCount - 1;
                        }
                    }
                    else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
                        ++MJGameScreen.USER_CHOW_INDEX;
                        if (MJGameScreen.USER_CHOW_INDEX > MJGameScreen.chowCount - 1) {
                            MJGameScreen.USER_CHOW_INDEX = 0;
                        }
                    }
                    if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                        enterCode(keyCode, 0);
                        break;
                    }
                    break;
                }
                case STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION: {
                    if (keyCode == KEY_SOFTKEY3 || keyCode == KEY_NUM5) {
                        // Maps the slot to a hand index one lower than before a claim: with 11
                        // tiles the leftmost slot is 3 and removes index 0, and slot 13 removes
                        // index 10.
                        final int n2 = MJGameScreen.USER_POINTER_INDEX - (13 - MJGameScreen.players[0].getTilesCount()) - 1;
                        putTileOnDesk(MJGameScreen.players[0].removeTile(n2));
                        MJGameScreen.tileFromWall = null;
                        MJGameScreen.actionResult[0] = 0;
                        MJGameScreen.currentTurn = 0;
                        MJGameScreen.gameState = (MJGameScreen.nextState = STATE_CHECK_ACTION_FOR_ALL);
                    }
                    else if (keyCode == KEY_SOFTKEY2) {
                        MJGameScreen.dataState = MJGameScreen.gameState;
                        MJGameScreen.tmpState = MJGameScreen.gameState;
                        MJGameScreen.nextState = STATE_SHOW_ALL_TILES;
                        MJGameScreen.gameState = STATE_SHOW_ALL_TILES;
                    }
                    else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
                        MJGameScreen.preShowPlayer = MJGameScreen.showPlayer;
                        if ((MJGameScreen.preShowPlayer + 4 - 1) % 4 == 0) {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 2) % 4;
                        }
                        else {
                            MJGameScreen.showPlayer = (MJGameScreen.preShowPlayer + 4 - 1) % 4;
                        }
                        Drawer.canChange = true;
                        Drawer.frame2 = 0;
                    }
                    else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
                        // After a claim the slots start one higher, so left wraps to 13 from 13 -
                        // count + 1 and right wraps back there.
                        --MJGameScreen.USER_POINTER_INDEX;
                        if (MJGameScreen.USER_POINTER_INDEX < 13 - MJGameScreen.players[0].getTilesCount() + 1) {
                            MJGameScreen.USER_POINTER_INDEX = 13;
                        }
                    }
                    else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
                        ++MJGameScreen.USER_POINTER_INDEX;
                        if (MJGameScreen.USER_POINTER_INDEX > 13) {
                            MJGameScreen.USER_POINTER_INDEX = 13 - MJGameScreen.players[0].getTilesCount() + 1;
                        }
                    }
                    if (MJGameScreen.enableCheatWin == 1 || MJGameScreen.enableCheatDraw == 1) {
                        enterCode(keyCode, 0);
                        break;
                    }
                    break;
                }
                // Any key during the win banner skips straight to scoring, which the next paint does.
                case STATE_RUNNING_SHOW_WIN: {
                    MJGameScreen.gameState = (MJGameScreen.nextState = STATE_RUNNING_SHOW_SCORE);
                    break;
                }
            }
        }
        // The repaint runs even for keys no state handles, and each paint also advances the state
        // machine.
        this.repaint();
    }
    
    /**
     * The remainder has magnitude below n, so abs gives 0 to n - 1 for positive n; n of 0 throws
     * ArithmeticException.
     */
    static int getRandom(final int n) {
        return Math.abs(MJGameScreen.random.nextInt() % n);
    }
    
    /**
     * When the canvas is hidden during a hand, the current state is stored for resuming and the
     * menu is shown; in other states nothing happens.
     */
    public void hideNotify() {
        switch (MJGameScreen.gameState) {
            case STATE_RUNNING_COMPUTER:
            case STATE_RUNNING_USER_CHOOSE_TILE_OUT:
            case STATE_RUNNING_USER_CHOOSE_ACTION:
            case STATE_RUNNING_USER_CHOOSE_CHOW:
            case STATE_RUNNING_USER_CHOOSE_TILE_OUT_AFTER_ACTION:
            case STATE_RUNNING_SHOW_WIN:
            case STATE_CHECK_ACTION_FOR_ALL:
            case STATE_RUNNING_SHOW_COMPUTER_ACTION:
            case STATE_NEXT_TURN: {
                MJGameScreen.haveContinue = true;
                MJGameScreen.optionState = MJGameScreen.gameState;
                MJGameScreen.optionScreen = MJ.GAMESCREEN;
                ((MJ)MJGameScreen.midlet).showMenu();
            }
            default: {}
        }
    }
    
    public void showNotify() {
    }
    
    /**
     * Loads the rank record: reads record 1 as one writeUTF string, splits it on colons and fills
     * the dates, scores, haveData, code state and newGame flag. With more than 1200 bytes free the
     * store is then deleted, so the next saveRank creates a new store whose first record is record
     * 1 again.
     */
    static void getRank() {
        try {
            final RecordStore store = RecordStore.openRecordStore(MJGameScreen.rankRecordName, true);
            final RecordEnumeration enumerateRecords = store.enumerateRecords(null, null, true);
            if (store.getNumRecords() > 0) {
                String utf = "";
                if (enumerateRecords.hasNextElement()) {
                    enumerateRecords.nextRecord();
                    // Reads record id 1 directly; the enumeration only confirms there is a record.
                    utf = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
                }
                System.out.println("get:" + utf);
                // Field layout: 0 to 14 the five dates at three fields each, 15 to 19 scores, 20
                // haveData, 21 to 26 code state, 27 and 28 the codes, 29 newGame. A shorter record
                // throws out of range and leaves the earlier fields assigned.
                final String[] intData = getIntData(utf);
                final int[] array = new int[intData.length];
                // the first 15 fields are the five dates (year, month, day each)
                for (int i = 15; i < intData.length; ++i) {
                    array[i] = Integer.parseInt(intData[i]);
                }
                MJGameScreen.rankDate[0] = intData[0] + ":" + intData[1] + ":" + intData[2];
                MJGameScreen.rankDate[1] = intData[3] + ":" + intData[4] + ":" + intData[5];
                MJGameScreen.rankDate[2] = intData[6] + ":" + intData[7] + ":" + intData[8];
                MJGameScreen.rankDate[3] = intData[9] + ":" + intData[10] + ":" + intData[11];
                MJGameScreen.rankDate[4] = intData[12] + ":" + intData[13] + ":" + intData[14];
                MJGameScreen.highScore[0] = array[15];
                MJGameScreen.highScore[1] = array[16];
                MJGameScreen.highScore[2] = array[17];
                MJGameScreen.highScore[3] = array[18];
                MJGameScreen.highScore[4] = array[19];
                MJGameScreen.haveData = array[20];
                System.out.println("here ma");
                MJGameScreen.enableCheatWin = array[21];
                MJGameScreen.enableCheatDraw = array[22];
                MJGameScreen.cheatWinCount = array[23];
                MJGameScreen.cheatDrawCount = array[24];
                MJGameScreen.cheatFlag = array[25];
                MJGameScreen.cheatPreResult = array[26];
                // The codes are parsed as ints, which drops leading zeros, so they are padded back
                // to three digits: 7 becomes "007" and 42 becomes "042".
                if (array[27] < 10) {
                    MJGameScreen.cheatCodeWin = "00" + array[27];
                }
                else if (array[27] < 100) {
                    MJGameScreen.cheatCodeWin = "0" + array[27];
                }
                else {
                    MJGameScreen.cheatCodeWin = "" + array[27];
                }
                if (array[28] < 10) {
                    MJGameScreen.cheatCodeDraw = "00" + array[28];
                }
                else if (array[28] < 100) {
                    MJGameScreen.cheatCodeDraw = "0" + array[28];
                }
                else {
                    MJGameScreen.cheatCodeDraw = "" + array[28];
                }
                if (array[29] == 0) {
                    MJGameScreen.newGame = false;
                }
                else {
                    MJGameScreen.newGame = true;
                }
                System.out.println("end lar");
            }
            // With 1200 bytes or less free the store is kept, and saveRank does not write in that
            // state either, so the record just read stays.
            if (store.getSizeAvailable() > RMS_AVAIL_SIZE) {
                MJGameScreen.rmsdeletelock = false;
            }
            else {
                MJGameScreen.rmsdeletelock = true;
            }
            store.closeRecordStore();
            if (!MJGameScreen.rmsdeletelock) {
                RecordStore.deleteRecordStore(MJGameScreen.rankRecordName);
            }
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }
    
    /**
     * Appends the rank record in the field order getRank reads, only when more than 1200 bytes are
     * free.
     */
    static void saveRank() {
        try {
            final RecordStore store = RecordStore.openRecordStore(MJGameScreen.rankRecordName, true);
            if (store.getSizeAvailable() > RMS_AVAIL_SIZE) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                final StringBuffer sb = new StringBuffer();
                // Each date string brings its own two colons, so the five dates become fields 0 to
                // 14.
                sb.append("").append(MJGameScreen.rankDate[0]).append(":").append(MJGameScreen.rankDate[1]).append(":").append(MJGameScreen.rankDate[2]).append(":").append(MJGameScreen.rankDate[3]).append(":").append(MJGameScreen.rankDate[4]).append(":").append(MJGameScreen.highScore[0]).append(":").append(MJGameScreen.highScore[1]).append(":").append(MJGameScreen.highScore[2]).append(":").append(MJGameScreen.highScore[3]).append(":").append(MJGameScreen.highScore[4]).append(":").append(MJGameScreen.haveData).append(":").append(MJGameScreen.enableCheatWin).append(":").append(MJGameScreen.enableCheatDraw).append(":").append(MJGameScreen.cheatWinCount).append(":").append(MJGameScreen.cheatDrawCount).append(":").append(MJGameScreen.cheatFlag).append(":").append(MJGameScreen.cheatPreResult).append(":").append(MJGameScreen.cheatCodeWin).append(":").append(MJGameScreen.cheatCodeDraw);
                // last field marks whether a game can be continued
                switch (MJ.screen) {
                    case MJ.PLAYSCREEN: {
                        switch (PlayScreen.playState) {
                            case PlayScreen.STATE_RUNNING_DRAWN:
                            case PlayScreen.STATE_RUNNING_SHOW_SCORE:
                            case PlayScreen.STATE_RUNNING_SHOW_ALL_SCORES:
                            case PlayScreen.STATE_STARTGAME: {
                                // "1" marks a save taken while the play screen was between hands
                                // or at its start, which getRank reads into newGame so the next
                                // load deals a fresh hand.
                                sb.append(":1");
                                break;
                            }
                            default: {
                                sb.append(":0");
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        sb.append(":0");
                        break;
                    }
                }
                final String str = sb.toString();
                System.out.println("save:" + str);
                dataOutputStream.writeUTF(str);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                // addRecord appends a record; getRank reads record 1, which is this one when
                // getRank deleted the store beforehand.
                store.addRecord(byteArray, 0, byteArray.length);
                byteArrayOutputStream.close();
                dataOutputStream.flush();
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }
    
    /**
     * Inserts the user's score at the first rank it beats; setting i to 1000 ends the loop after
     * one insert. With {900, 800, 700, 0, 0} and 850, it goes to slot 1 and the last entry drops
     * out.
     */
    static void updateRank() {
        for (int i = 0; i < 5; ++i) {
            if (MJGameScreen.scores[0] > MJGameScreen.highScore[i]) {
                insertRank(MJGameScreen.scores[0], getYear() + ":" + getMonth() + ":" + getDate(), i);
                i = 1000;
            }
        }
    }
    
    /**
     * Replaces only the first occurrence of s2; s is returned unchanged when s2 is absent.
     */
    private static String replace(final String s, final String s2, final String s3) {
        final int index = s.indexOf(s2);
        return (index < 0) ? s : (s.substring(0, index) + s3 + s.substring(index + s2.length()));
    }
    
    public static String getYear() {
        return Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
    }
    
    public static String getMonth() {
        // Calendar months start at 0, hence the +1; the result is zero-padded, so March gives
        // "03".
        final int n = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return (n < 10) ? "0".concat(Integer.toString(n)) : Integer.toString(n);
    }
    
    public static String getDate() {
        // Day of month zero-padded to two digits: the 5th gives "05".
        final int value = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return (value < 10) ? "0".concat(Integer.toString(value)) : Integer.toString(value);
    }
    
    public static String getDate(final String s, final String s2, final String s3) {
        // Fills the YYYY, MM and DD placeholders of the localized date format, each once.
        return replace(replace(replace(Local.getText(Local.QTJ_GAME_DATE_FORM), "YYYY", s), "MM", s2), "DD", s3);
    }
    
    /**
     * Shifts entries n2 to 3 down one place, dropping entry 4, then writes the new score and date
     * at n2.
     */
    static void insertRank(final int n, final String s, final int n2) {
        for (int i = 4; i > n2; --i) {
            MJGameScreen.rankDate[i] = MJGameScreen.rankDate[i - 1];
            MJGameScreen.highScore[i] = MJGameScreen.highScore[i - 1];
        }
        MJGameScreen.rankDate[n2] = s;
        MJGameScreen.highScore[n2] = n;
    }
    
    /**
     * Uses the same test as updateRank: true when the user's score is above any of the five
     * entries.
     */
    static boolean checkScore() {
        for (int i = 0; i < 5; ++i) {
            if (MJGameScreen.scores[0] > MJGameScreen.highScore[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Writes a player as binary ints: character, tile count and tile ids, then set count and set
     * ids.
     */
    static void writePlayer(final Player player, final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(player.m_intSelectedCharacter);
        dataOutputStream.writeInt(player.m_objTiles.m_intTilesCount);
        for (int i = 0; i < player.m_objTiles.m_intTilesCount; ++i) {
            dataOutputStream.writeInt(player.m_objTiles.m_arrTiles[i].getTileId());
        }
        dataOutputStream.writeInt(player.m_objTiles.m_intTileSetsCount);
        for (int j = 0; j < player.m_objTiles.m_intTileSetsCount; ++j) {
            dataOutputStream.writeInt(player.m_objTiles.m_arrTileSets[j].getTileId());
        }
    }
    
    /**
     * Saves the running hand as one colon-separated string, written with writeUTF and appended as
     * a new record. The field order must match getRecord exactly. It is: tileFromWall id and
     * lastTileOnDesk id (-1 for null), then round, wind, chong, turn, chowCount, dataState,
     * computerActionCount and currentComputerAction. Next, per player: score, actionResult,
     * actionPerformed, m_intMahjongedFrom, character, tile count and ids, then set count and
     * id/type pairs. Then the desk count and ids, the wall head, tail and the tiles between, and
     * finally frame, frame2, canChange, preShowPlayer and showPlayer. Nothing is written unless
     * more than 1200 bytes are free. writeUTF throws beyond 65535 encoded bytes, and the catch
     * swallows that.
     */
    static void saveRecord() {
        // getRecord reads record 1, so a record left from an earlier game goes first.
        deleteRecord();
        try {
            final RecordStore store = RecordStore.openRecordStore(MJGameScreen.recordName, true);
            // Nothing is written with 1200 bytes or less free; the store is still closed below.
            if (store.getSizeAvailable() > RMS_AVAIL_SIZE) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                String s;
                // A null tile is saved as -1, which getRecord turns back into null.
                if (MJGameScreen.tileFromWall == null) {
                    s = "-1";
                }
                else {
                    s = "" + MJGameScreen.tileFromWall.getTileId();
                }
                if (MJGameScreen.lastTileOnDesk == null) {
                    s = s + ":-1";
                }
                else {
                    s = s + ":" + MJGameScreen.lastTileOnDesk.getTileId();
                }
                s = s + ":" + MJGameScreen.currentRound + ":" + MJGameScreen.currentWind;
                s = s + ":" + MJGameScreen.currentChong;
                s = s + ":" + MJGameScreen.currentTurn;
                s = s + ":" + MJGameScreen.chowCount;
                s = s + ":" + MJGameScreen.dataState;
                // savedDataState remembers the state of the last snapshot written.
                MJGameScreen.savedDataState = MJGameScreen.dataState;
                s = s + ":" + MJGameScreen.computerActionCount;
                s = s + ":" + MJGameScreen.currentComputerAction;
                for (int i = 0; i < 4; ++i) {
                    s = s + ":" + MJGameScreen.scores[i];
                    s = s + ":" + MJGameScreen.actionResult[i];
                    s = s + ":" + MJGameScreen.actionPerformed[i];
                    s = s + ":" + MJGameScreen.players[i].m_intMahjongedFrom;
                    s = s + ":" + MJGameScreen.players[i].m_intSelectedCharacter;
                    s = s + ":" + MJGameScreen.players[i].m_objTiles.m_intTilesCount;
                    for (int j = 0; j < MJGameScreen.players[i].m_objTiles.m_intTilesCount; ++j) {
                        s = s + ":" + MJGameScreen.players[i].m_objTiles.m_arrTiles[j].getTileId();
                    }
                    s = s + ":" + MJGameScreen.players[i].m_objTiles.m_intTileSetsCount;
                    for (int k = 0; k < MJGameScreen.players[i].m_objTiles.m_intTileSetsCount; ++k) {
                        s = s + ":" + MJGameScreen.players[i].m_objTiles.m_arrTileSets[k].getTileId();
                        s = s + ":" + MJGameScreen.players[i].m_objTiles.m_arrTileSets[k].m_intTileSetType;
                    }
                }
                s = s + ":" + MJGameScreen.tilesOnDeskCount;
                for (int l = 0; l < MJGameScreen.tilesOnDeskCount; ++l) {
                    s = s + ":" + MJGameScreen.tilesOnDesk[l].getTileId();
                }
                s = s + ":" + MJGameScreen.wall.currentHeadTile;
                s = s + ":" + MJGameScreen.wall.currentTailTile;
                // Only the tiles still in the wall, from head up to but not including tail, are
                // saved; getRecord writes them back into the same positions.
                for (int n = MJGameScreen.wall.currentHeadTile; n < MJGameScreen.wall.currentTailTile; ++n) {
                    s = s + ":" + MJGameScreen.wall.tiles[n].getTileId();
                }
                s = s + ":" + Drawer.frame;
                s = s + ":" + Drawer.frame2;
                // canChange is saved as 1 or 0.
                if (Drawer.canChange) {
                    s = s + ":1";
                }
                else {
                    s = s + ":0";
                }
                System.out.println("preshowplayer " + MJGameScreen.preShowPlayer);
                s = s + ":" + MJGameScreen.preShowPlayer;
                s = s + ":" + MJGameScreen.showPlayer;
                dataOutputStream.writeUTF(s);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                store.addRecord(byteArray, 0, byteArray.length);
                byteArrayOutputStream.close();
                dataOutputStream.flush();
                System.out.println("save " + s);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }
    
    /**
     * Splits s on every colon, keeping empty fields: "a::b" gives "a", "" and "b", and an empty
     * string gives one empty field. Colons are counted first to size the array.
     */
    static String[] getIntData(final String s) {
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == ':') {
                ++n;
            }
        }
        final String[] array = new String[n + 1];
        for (int j = 0; j < n + 1; ++j) {
            array[j] = "";
        }
        int n2 = 0;
        for (int k = 0; k < s.length(); ++k) {
            if (s.charAt(k) == ':') {
                ++n2;
            }
            else {
                array[n2] = array[n2] + s.charAt(k) + "";
            }
        }
        return array;
    }
    
    /**
     * Restores the snapshot written by saveRecord, only when haveData is 1. Fields are read in the
     * order saveRecord writes them, with n as the cursor, and each tile id becomes a Tile through
     * id / 9 and id % 9, so id 20 gives 2 and 2.
     */
    static void getRecord() {
        if (MJGameScreen.haveData == 1) {
            try {
                final RecordStore store = RecordStore.openRecordStore(MJGameScreen.recordName, true);
                final RecordEnumeration enumerateRecords = store.enumerateRecords(null, null, true);
                if (store.getNumRecords() > 0) {
                    String utf = "";
                    if (enumerateRecords.hasNextElement()) {
                        enumerateRecords.nextRecord();
                        utf = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
                    }
                    System.out.println("out " + utf);
                    final String[] intData = getIntData(utf);
                    final int[] array = new int[intData.length];
                    // Every field must parse as an int; other text throws, is printed, and leaves
                    // the table partly restored.
                    for (int i = 0; i < intData.length; ++i) {
                        array[i] = Integer.parseInt(intData[i]);
                    }
                    int n = 0;
                    if (array[n++] != -1) {
                        MJGameScreen.tileFromWall = new Tile(array[n - 1] / 9, array[n - 1] % 9);
                    }
                    else {
                        MJGameScreen.tileFromWall = null;
                    }
                    if (array[n++] != -1) {
                        MJGameScreen.lastTileOnDesk = new Tile(array[n - 1] / 9, array[n - 1] % 9);
                    }
                    else {
                        MJGameScreen.lastTileOnDesk = null;
                    }
                    MJGameScreen.currentRound = array[n++];
                    MJGameScreen.currentWind = array[n++];
                    MJGameScreen.currentChong = array[n++];
                    MJGameScreen.currentTurn = array[n++];
                    MJGameScreen.chowCount = array[n++];
                    MJGameScreen.dataState = array[n++];
                    MJGameScreen.computerActionCount = array[n++];
                    MJGameScreen.currentComputerAction = array[n++];
                    for (int j = 0; j < 4; ++j) {
                        MJGameScreen.scores[j] = array[n++];
                        MJGameScreen.actionResult[j] = array[n++];
                        MJGameScreen.actionPerformed[j] = array[n++];
                        MJGameScreen.players[j].m_intMahjongedFrom = array[n++];
                        MJGameScreen.players[j].m_intSelectedCharacter = array[n++];
                        // Wind and direction are not saved; they are rebuilt from currentWind and
                        // currentChong the same way initGame sets them.
                        MJGameScreen.players[j].m_intWind = MJGameScreen.currentWind;
                        MJGameScreen.players[j].m_intDirection = (j - MJGameScreen.currentChong + 4) % 4;
                        MJGameScreen.players[j].m_objTiles.m_intTilesCount = array[n++];
                        // Hand tiles are written into the existing Tile objects with setTile,
                        // while sets and discards get new objects.
                        for (int k = 0; k < MJGameScreen.players[j].m_objTiles.m_intTilesCount; ++k) {
                            MJGameScreen.players[j].m_objTiles.m_arrTiles[k].setTile(array[n] / 9, array[n] % 9);
                            ++n;
                        }
                        MJGameScreen.players[j].m_objTiles.m_intTileSetsCount = array[n++];
                        for (int l = 0; l < MJGameScreen.players[j].m_objTiles.m_intTileSetsCount; ++l) {
                            MJGameScreen.players[j].m_objTiles.m_arrTileSets[l] = new Tile(array[n] / 9, array[n] % 9);
                            ++n;
                            MJGameScreen.players[j].m_objTiles.m_arrTileSets[l].m_intTileSetType = array[n];
                            ++n;
                        }
                    }
                    MJGameScreen.tilesOnDeskCount = array[n++];
                    for (int n2 = 0; n2 < MJGameScreen.tilesOnDeskCount; ++n2) {
                        MJGameScreen.tilesOnDesk[n2] = new Tile(array[n] / 9, array[n] % 9);
                        ++n;
                    }
                    MJGameScreen.wall.currentHeadTile = array[n++];
                    MJGameScreen.wall.currentTailTile = array[n++];
                    // Wall tiles go back at the same indices; the field for index n3 sits at n
                    // plus its offset from head. n is not advanced past them, which is why the
                    // trailing fields are read from the end of the array.
                    for (int n3 = MJGameScreen.wall.currentHeadTile; n3 < MJGameScreen.wall.currentTailTile; ++n3) {
                        MJGameScreen.wall.tiles[n3].setTile(array[n + n3 - MJGameScreen.wall.currentHeadTile] / 9, array[n + n3 - MJGameScreen.wall.currentHeadTile] % 9);
                    }
                    // A saved win bit is recomputed from the drawn tile for a self-drawn win, else
                    // from the top discard with the saved m_intMahjongedFrom.
                    if (canWin(MJGameScreen.actionResult[0])) {
                        if (MJGameScreen.players[0].m_intMahjongedFrom == Player.FROM_SELF) {
                            MJGameScreen.actionResult[0] = MJGameScreen.players[0].getPossibleAction(MJGameScreen.tileFromWall, Player.FROM_SELF);
                        }
                        else {
                            MJGameScreen.actionResult[0] = MJGameScreen.players[0].getPossibleAction(MJGameScreen.tilesOnDesk[MJGameScreen.tilesOnDeskCount - 1], MJGameScreen.players[0].m_intMahjongedFrom);
                        }
                    }
                    // the record ends with frame, frame2, canChange, preShowPlayer, showPlayer
                    Drawer.frame = array[intData.length - 5];
                    Drawer.frame2 = array[intData.length - 4];
                    if (array[intData.length - 3] == 1) {
                        Drawer.canChange = true;
                    }
                    else {
                        Drawer.canChange = false;
                    }
                    MJGameScreen.preShowPlayer = array[intData.length - 2];
                    System.out.println("showPlayer " + MJGameScreen.preShowPlayer);
                    MJGameScreen.showPlayer = array[intData.length - 1];
                    System.out.println("showPlayer " + MJGameScreen.showPlayer);
                }
                // Deleted after reading when space allows, so the next saveRecord starts a new
                // store and its record is record 1.
                if (store.getSizeAvailable() > RMS_AVAIL_SIZE) {
                    MJGameScreen.rmsdeletelock = false;
                }
                else {
                    MJGameScreen.rmsdeletelock = true;
                }
                store.closeRecordStore();
                if (!MJGameScreen.rmsdeletelock) {
                    RecordStore.deleteRecordStore(MJGameScreen.recordName);
                }
            }
            catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }
    
    /**
     * Accepts digits 0-3 and 7-9 and builds up to three; a fourth digit starts over. At three
     * digits the win code is checked before the draw code. A matching code runs once and is then
     * disabled.
     */
    static void enterCode(final int keyCode, final int cheatScreen) {
        // Only digits 0 to 3 and 7 to 9 are accepted, the same digits randCheatCode produces;
        // keyCode - KEY_NUM0 is the digit because the number key codes run in order.
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM3) || (keyCode >= KEY_NUM7 && keyCode <= KEY_NUM9)) {
            if (MJGameScreen.enterStr.length() == 3) {
                MJGameScreen.enterStr = "";
            }
            MJGameScreen.enterStr = MJGameScreen.enterStr + (keyCode - KEY_NUM0);
            if (MJGameScreen.enterStr.length() == 1) {
                MJGameScreen.startTimer = true;
            }
        }
        // The code test runs on every key while three digits are held, including keys that add no
        // digit.
        if (MJGameScreen.enterStr.length() == 3) {
            if (compareCode(MJGameScreen.cheatCodeWin, MJGameScreen.enterStr) && MJGameScreen.enableCheatWin == 1) {
                MJGameScreen.startWinCheat = true;
                MJGameScreen.enableCheatWin = 0;
                MJGameScreen.cheatFlag = 0;
            }
            else if (compareCode(MJGameScreen.cheatCodeDraw, MJGameScreen.enterStr) && MJGameScreen.enableCheatDraw == 1) {
                MJGameScreen.startDrawCheat = true;
                MJGameScreen.enableCheatDraw = 0;
                MJGameScreen.cheatFlag = 0;
                MJGameScreen.cheatScreen = cheatScreen;
            }
        }
    }
    
    /**
     * Builds three random digits from 0 to 3 and 7 to 9: rolls 0 to 3 are used as they are and
     * rolls 4 to 6 become 7 to 9, so a roll of 5 gives "8".
     */
    static String randCheatCode() {
        String str = "";
        for (int i = 0; i < 3; ++i) {
            final int random = getRandom(7);
            switch (random) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    str = str + random;
                    break;
                }
                case 4:
                case 5:
                case 6: {
                    str = str + (random + 3);
                    break;
                }
            }
        }
        return str;
    }
    
    /**
     * String.equals compares the entered digits with the code; a null code gives false.
     */
    static boolean compareCode(final String code, final String entered) {
        return entered.equals(code);
    }
    
    /**
     * Removes the snapshot store; a missing store throws, which is printed and ignored.
     */
    static void deleteRecord() {
        try {
            RecordStore.deleteRecordStore(MJGameScreen.recordName);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
    }
    
    static {
        // Text ids in wind order, then the seat names and the five action-menu entries in
        // USER_SELECTION order.
        windsShort = new int[] { Local.QTJ_MAH2_EAST_SHORT, Local.QTJ_MAH2_SOUTH_SHORT, Local.QTJ_MAH2_WEST_SHORT, Local.QTJ_MAH2_NORTH_SHORT };
        windsLong = new int[] { Local.QTJ_MAH2_EAST, Local.QTJ_MAH2_SOUTH, Local.QTJ_MAH2_WEST, Local.QTJ_MAH2_NORTH };
        playerNames = new int[] { Local.QTJ_MAH2_PLAYER, Local.QTJ_MAH2_COMPUTER1, Local.QTJ_MAH2_COMPUTER2, Local.QTJ_MAH2_COMPUTER3 };
        ActionStr = new int[] { Local.QTJ_MAH2_ACTION_CHOW, Local.QTJ_MAH2_ACTION_PONG, Local.QTJ_MAH2_ACTION_KONG, Local.QTJ_MAH2_ACTION_WIN, Local.QTJ_MAH2_ACTION_CANCEL };
        ActionExplainStr = new int[] { Local.QHJ_MAH2_EXPLAIN_CHOW, Local.QHJ_MAH2_EXPLAIN_PONG, Local.QHJ_MAH2_EXPLAIN_KONG, Local.QHJ_MAH2_EXPLAIN_WIN, Local.QHJ_MAH2_EXPLAIN_CANCEL };
        MJGameScreen.USER_CHOW_INDEX = 0;
        MJGameScreen.USER_POINTER_INDEX = 0;
        MJGameScreen.USER_SELECTION = 0;
        MJGameScreen.USER_OPTION = 0;
        MJGameScreen.HORI_WIDTH = 8;
        MJGameScreen.HORI_HEIGHT = 13;
        MJGameScreen.VERT_HEIGHT = 8;
        MAGX = 0;
        MJGameScreen.rankScore = new int[4];
        MJGameScreen.rankPlayer = new int[4];
        MJGameScreen.isSoundOn = true;
        MJGameScreen.isFirst = true;
        // Default screen size used for pointer placement.
        MJGameScreen.screenHeight = 160;
        MJGameScreen.screenWidth = 128;
        MJGameScreen.newGame = false;
        // STATE_WAIT holds until the constructor moves to the front page.
        MJGameScreen.gameState = STATE_WAIT;
        MJGameScreen.nextState = STATE_WAIT;
        MJGameScreen.haveContinue = false;
        MJGameScreen.tmpState = 0;
        MJGameScreen.getNewTile = true;
        MJGameScreen.frame = 0;
        MJGameScreen.score = 0;
        MJGameScreen.isFirstDraw = true;
        MJGameScreen.level = 1;
        MJGameScreen.players = new Player[4];
        MJGameScreen.selectedCharacter = 0;
        // Discard stack with room for 144 tiles.
        MJGameScreen.tilesOnDesk = new Tile[144];
        MJGameScreen.actionResult = new int[4];
        MJGameScreen.actionPerformed = new int[4];
        MJGameScreen.chowCount = 0;
        MJGameScreen.currentRound = 0;
        MJGameScreen.currentWind = 0;
        MJGameScreen.currentChong = 0;
        MJGameScreen.currentTurn = 0;
        MJGameScreen.currentWinner = 0;
        MJGameScreen.currentLoser = 0;
        MJGameScreen.currentWinnerFan = null;
        MJGameScreen.computerActionCount = 0;
        MJGameScreen.currentComputerAction = 0;
        MJGameScreen.tileCounts = new int[4];
        // Every seat starts the match at 1000, the same value resetGame restores.
        MJGameScreen.scores = new int[] { 1000, 1000, 1000, 1000 };
        MJGameScreen.optionState = 0;
        MJGameScreen.optionScreen = 0;
        MJGameScreen.timer = 0;
        MJGameScreen.wing = 0;
        MJGameScreen.flagwing = 0;
        MJGameScreen.haveData = 0;
        MJGameScreen.payerAtZero = 0;
        MJGameScreen.dataState = 0;
        MJGameScreen.lang = "";
        MJGameScreen.showPlayer = 0;
        MJGameScreen.preShowPlayer = 0;
        MJGameScreen.savedDataState = 0;
        MJGameScreen.rankDate = new String[5];
        MJGameScreen.highScore = new int[] { 0, 0, 0, 0, 0 };
        // Store names for the snapshot and the ranking; saveRecord, getRecord and deleteRecord use
        // the first, getRank and saveRank the second.
        MJGameScreen.recordName = "4otherRms03c";
        MJGameScreen.rankRecordName = "rankRms03c";
        // -1 means no hand has finished yet, so the first draw or user win starts a streak.
        MJGameScreen.cheatPreResult = -1;
        MJGameScreen.enableCheatWin = 0;
        MJGameScreen.enableCheatDraw = 0;
        MJGameScreen.cheatWinCount = 0;
        MJGameScreen.cheatDrawCount = 0;
        MJGameScreen.cheatFlag = 0;
        // Both codes start as "111" until randCheatCode or getRank replaces them.
        MJGameScreen.cheatCodeWin = "111";
        MJGameScreen.cheatCodeDraw = "111";
        MJGameScreen.enterStr = "";
        MJGameScreen.startWinCheat = false;
        MJGameScreen.startDrawCheat = false;
        MJGameScreen.startTimer = false;
        MJGameScreen.cheatTimer = 0;
        MJGameScreen.cheatScreen = 0;
    }
}
