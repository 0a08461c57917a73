/*
 * Runs a four-player mahjong game on a MIDP Canvas, with seat 0 driven by keys and seats 1 to 3
 * played by simple rules. The constructor builds the deck, the four hands and a repaint thread,
 * and loads saved rankings. After that, paint() and keyPressed() advance a state machine kept in
 * the static fields state_game and state_screen: each paint runs the step for state_game and then
 * copies state_screen into it. A turn goes from a draw (runUser or runComputer) to a discard, then
 * to checkOtherPlayers, where other seats may claim the tile. Hands report their open actions as
 * bit flags per seat (1, 2 and 4 chow, 8 pung, 16 kong, 32 kong with the drawn tile, 64 win).
 * Rankings, bonus-code state and a resumable game are stored as colon-separated strings in two
 * record stores.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all state is static, so the static turn and save methods can read and change it without a
 * canvas instance.
 */
public class GameCanvas extends Canvas {

    // true when the record store has no more room
    static boolean storeFull = false;
    /**
     * Set once images have been loaded through loadImagesOnce or on entering state 24, so those
     * paths load them only once.
     */
    static boolean imagesLoaded = false;
    /**
     * Set when the logo screen ends, either after more than six logo frames in paint or on the
     * first key press in state 2.
     */
    static boolean splashDone = false;

    /**
     * Shared player that playSound forwards its sound ids to.
     */
    static SoundPlayer m_Music = new SoundPlayer();

    final static int[] tilesx = {17, 25, 33, 22};
    final static int[] tilesy = {16, 24, 32, 21};
    /**
     * Text ids of the seat names, indexed by seat and passed to paintMeld when a meld or a win is
     * shown.
     */
    final static int[] playerNames = {23, 13, 14, 15};

    // text ids of the action menu entries and of their explanations
    private final static int[] actionNames = {7, 9, 8, 10, 6};
    /**
     * Both arrays are indexed by action_select, whose values 0 to 4 mean chow, pung, kong, win and
     * pass in keyPressed state 7.
     */
    private final static int[] actionExplains = {1, 3, 2, 4, 0};

    /**
     * Cursor over the open chow variants in state 8; it stays within 0 to chowCount - 1.
     */
    public static int action_option = 0;
    /**
     * Cursor over seat 0's tiles. Hand tile positions run from 13 - handCount() up to 12, and
     * position 13 is the drawn tile MJ_Select.
     */
    public static int select_mj = 0;
    /**
     * Highlighted entry of the state 7 action menu, 0 to 4; getUserSelect sets its starting value.
     */
    public static int action_select = 0;
    public static int body_count = 0;
    public static int bidu_M_count = 8;
    public static int CardBox_Size = 13;
    public static int KongCount = 8;
    static int[] player_kong_background_count = new int[4];
    static int[] player_kong_count = new int[4];

    static boolean time2Exit = true;
    static MIDlet midlet;
    static Random random;
    /**
     * True while the seat 0 meld animation in state 10 is still playing; it is cleared after count
     * passes 3.
     */
    static boolean continues_mjbox_state = true;
    static int height = 160;
    static int width = 128;
    public static boolean isFirstGame = false;
    /**
     * Id of the step paint runs on this frame; keyPressed also reads it to choose how keys behave.
     */
    static int state_game = 21;
    /**
     * Id of the step for the next frame. Turn methods set only this field, and paint copies it
     * into state_game at the end of each frame.
     */
    static int state_screen = 21;
    /**
     * True when the menu can go back into a game, either a saved one found at start-up or one
     * interrupted by hideNotify.
     */
    static boolean continues_frontpagestate = false;
    /**
     * Copy of the play state taken when the -7 key leaves for state 18.
     */
    static int state_view = 0;
    /**
     * False between loading a saved game in state 24 and the next resumeGame call, which then
     * restores dataState instead of using the live turn.
     */
    static boolean GameState = true;
    /**
     * Frame counter shared by the logo screen and the state 10 meld animation; both reset it
     * before use.
     */
    static int count = 0;
    static int tickCount = 0;
    static boolean running = true;
    static int option = 1;

    static RepaintTimer repaintTimer;
    static Thread repaintThread;

    /**
     * The deck. saveGame stores only the tiles between startF and endF, and loadGame writes them
     * back into the same slots.
     */
    static TileDeck wall;

    /**
     * One hand per seat; index 0 is the seat controlled by keys.
     */
    static FanCalculator[] hands = new FanCalculator[4];
    static int selectedCharacter = 0;

    // discarded tiles
    static Tile[] Tail_MJ = new Tile[144];
    /**
     * Number of tiles in Tail_MJ. Index OntailMJ - 1 is the newest discard, the one that claims
     * and the win check look at.
     */
    static int OntailMJ;
    /**
     * Newest discard. It is cleared when getTileOnDesk takes the top tile off the pile.
     */
    static Tile tail_mj;
    /**
     * Tile seat 0 has just drawn. It is kept outside the hand until a discard either throws it
     * away or inserts it into the hand.
     */
    static Tile MJ_Select;
    /**
     * Action bit flags for each seat, filled from maySelfdraw and tested by canChow, canPong,
     * canKong, canSelfKong and canWin.
     */
    static int[] body_maySetByuModeFlag = new int[4];
    /**
     * Kind of meld shown for each seat by paintMeld: 0 for a chow, 1 for a pung, 2 for a kong;
     * state 12 passes 3 for a win.
     */
    static int[] body_state = new int[4];
    /**
     * Number of chow variants open to seat 0, used to size the state 8 choice and its cursor wrap.
     */
    static int chowCount = 0;
    static int round_count = 0;
    static int wind = 0;
    static int dealer = 0;
    /**
     * Seat whose turn it is, from 0 to 3; every turn method reads it and moves it forward.
     */
    static int body_index_count = 0;
    /**
     * Winning seat. For a win on a self-drawn tile, loser is set to the same seat, which
     * calculateScores treats as all three others paying.
     */
    static int winner = 0;
    static int loser = 0;
    /**
     * Vector returned by maySelfdraw_return_fanshu; calculateScores uses only its last element, as
     * an Integer.
     */
    static Vector currentWinnerFan = null;
    /**
     * Frame counter for the win banner (state 12) and the claim animation (state 17); it is reset
     * to 0 on entering either.
     */
    static int frameTime = 0;
    /**
     * Meld code handed to meldKong in state 17: 1, 2 or 4 for a chow, 8 for a pung, 16 for a kong.
     */
    static int change_count = 0;
    /**
     * Scratch counts of tiles per card_type, used only inside runComputerPutTile.
     */
    static int[] tileCounts = new int[4];
    static int[] scores = {1000, 1000, 1000, 1000};
    /**
     * State to return to when the game is resumed from the menu.
     */
    static int showPlayer = 0;
    static int pause = 0;
    static int select_mj_count = 0;
    static int moveCount = 0;
    static int turnCount = 0;
    /**
     * 1 when a saved game exists; readRecord loads it from field 20 of the ranking record, and
     * loadGame acts only when it is 1.
     */
    static int Continued_data = 0;
    static int isLose = 0;
    /**
     * Play state saved when the -7 key leaves play; saveGame writes it out and resumeGame resumes
     * into it.
     */
    static int dataState = 0;
    static String versionstr = "";
    GameScreen gs;
    /**
     * Seat whose side of the table is shown. prev_body_index holds the seat shown before the last
     * change of view.
     */
    static int body_index = 0;
    static int prev_body_index = 0;
    /**
     * Copy of the claimed tile, kept so the state 10 animation can show it after the pile has
     * dropped it.
     */
    Tile meldTile = new Tile();
    static int top = 0;
    /**
     * Vertical shift applied to the cursors in states 7 and 8.
     */
    int offsetY = 30;
    /**
     * Date strings of the five ranking entries, parallel to rankData. They read "----:--:--" until
     * readRecord replaces them.
     */
    static String[] recordData = new String[5];
    /**
     * Five ranking scores. updateRank and insertRank keep them from highest to lowest.
     */
    static int[] rankData = {0, 0, 0, 0, 0};
    /**
     * Record store names: continueMsg holds the saved game and rankMsg holds rankings and
     * bonus-code state.
     */
    static String continueMsg = "4otherRms03c";
    static String rankMsg = "rankRms03c";
    // 0 = draw, 1 = player won, 2 = other player won
    static int lastResult = -1;
    /**
     * Bonus-code fields: the enable flags arm a code, the counters track winning and drawn
     * streaks, and codeInput collects typed digits while cheatTimer limits how long they are kept.
     */
    static int enableCheatWin = 0;
    static int enableCheatDraw = 0;
    static int cheatWinCount = 0;
    static int cheatDrawCount = 0;
    static int cheatFlag = 0;
    static String cheatCodeWin = "111";
    static String cheatCodeDraw = "111";
    static String codeInput = "";
    static boolean startWinCheat = false;
    static boolean startDrawCheat = false;
    static boolean startTimer = false;
    static int cheatTimer = 0;
    static int cheatScreen = 0;

    /**
     * The order of steps matters. The hands must exist before resetGame assigns their avatars, and
     * readRecord must run before the Continued_data test because it is what loads that value.
     */
    public GameCanvas(MIDlet midlet) {
        GameCanvas.midlet = midlet;
        random = new Random();

        repaintTimer = new RepaintTimer(this);
        repaintThread = new Thread(repaintTimer);
        repaintThread.start();

        // Turns the display light on at full level through the platform's DeviceControl.
        DeviceControl.setLights(0, 100);

        wall = new TileDeck();
        wall.arrange();
        for (int card_i = 0; card_i < 4; card_i++) {
            hands[card_i] = new FanCalculator();
        }

        for (int rec_i = 0; rec_i < 5; rec_i++) {
            recordData[rec_i] = "----:--:--";
        }
        readRecord();

        if (Continued_data == 1) {
            resetGame();
        }

        gs = new GameScreen(this, midlet);
        count = 0;
        // Keeps the first two characters of the version text.
        versionstr = MessageTable.version.substring(0, 2);

        gs.loadImages();
        // Starts on the logo step; both state fields are set so the first paint and the copy at
        // its end agree.
        state_game = 2;
        state_screen = 2;
        playSound(0);
        setFullScreenMode(true);
    }

    /**
     * Forwards only ids 0, 3, 6, 7, 8 and 10 to the player; any other id plays nothing.
     */
    static void playSound(int state) {
        switch (state) {
            case 0:
                m_Music.playSoundFor(0);
                break;
            case 3:
                m_Music.playSoundFor(3);
                break;
            case 6:
                m_Music.playSoundFor(6);
                break;
            case 7:
                m_Music.playSoundFor(7);
                break;
            case 8:
                m_Music.playSoundFor(8);
                break;
            case 10:
                m_Music.playSoundFor(10);
                break;
            default:
                break;
        }
    }

    /**
     * Computes 2 to the power n by doubling. For example n = 3 gives 1, 2, 4, 8 and returns 8; n
     * of zero or less returns 1.
     */
    public static int getFanScore(int n) {
        int kong_num = 1;
        for (int rnd_count = 0; rnd_count < n; rnd_count++) {
            kong_num *= 2;
        }
        return kong_num;
    }

    /**
     * Moves money for the round and returns 1 when a payer's money reaches zero, otherwise 0.
     * Payers are clamped at zero, while the winner still gains the full amount.
     */
    public static int calculateScores() {
        int isLose;
        int oncemoney = 0;

        isLose = 0;
        // The payment is 2 to the power of the last value in currentWinnerFan, for example 3
        // gives 8 per payer.
        oncemoney = getFanScore(((Integer) currentWinnerFan.lastElement()).intValue());

        if (winner == loser) {
            // self-drawn: every other player pays
            scores[winner] += 3 * oncemoney;
            scores[(winner + 1) % 4] -= oncemoney;
            // A payer at or below zero is set to exactly 0 and the game is flagged as lost; the
            // remaining payers are still charged.
            if (scores[(winner + 1) % 4] <= 0) {
                isLose = 1;
                scores[(winner + 1) % 4] = 0;
            }
            scores[(winner + 2) % 4] -= oncemoney;
            if (scores[(winner + 2) % 4] <= 0) {
                isLose = 1;
                scores[(winner + 2) % 4] = 0;
            }
            scores[(winner + 3) % 4] -= oncemoney;
            if (scores[(winner + 3) % 4] <= 0) {
                isLose = 1;
                scores[(winner + 3) % 4] = 0;
            }
        } else {
            // Win on a discard: only the discarder pays, at twice the unit. With a last fan value
            // of 3, 16 moves from loser to winner.
            scores[winner] += 2 * oncemoney;
            scores[loser] -= 2 * oncemoney;
            if (scores[loser] <= 0) {
                isLose = 1;
                scores[loser] = 0;
            }
        }

        return isLose;
    }

    /**
     * Starts a new match. Seat 0 keeps the chosen character; seats 1 to 3 get random avatars from
     * 0 to 7 that no lower seat already has.
     */
    static void resetGame() {
        hands[0].avatarId = selectedCharacter;

        scores[0] = 1000;
        for (int players_i = 1; players_i < 4;) {
            int rand_flag = 1;

            hands[players_i].avatarId = randomBelow(8);
            for (int chk_i = 0; chk_i < players_i; chk_i++) {
                if (hands[players_i].avatarId == hands[chk_i].avatarId) {
                    rand_flag = 0;
                    break;
                }
            }

            // The seat index moves on only when the draw did not match an earlier seat, so a clash
            // simply draws again.
            if (rand_flag != 0) {
                scores[players_i] = 1000;
                players_i++;
            }
        }

        round_count = 0;
        wind = 0;
        dealer = 0;

        initGame();
    }

    /**
     * Swaps the command set on the midlet and hands the display to GameCanvas2 in state 20.
     */
    static void continueGame() {
        ((MJ) midlet).removeStartCommand();
        ((MJ) midlet).appendExit();
        GameCanvas2.state_game = 20;
        ((MJ) midlet).showPlay();
    }

    /**
     * A dealer who won keeps the seat; otherwise the dealer moves on. After seat 3 the wind
     * advances and the dealer returns to 0. For example, dealer 3 losing becomes 4, which sets
     * wind + 1 and dealer 0.
     */
    static void changeDealerAndWind() {
        round_count++;
        if (dealer != winner) {
            dealer++;
        }
        if (dealer > 3) {
            wind = (wind + 1) % 4;
            dealer = 0;
        }
    }

    /**
     * Deals a new round from a rebuilt and shuffled deck. Each hand gets its seat relative to the
     * dealer; for example, with dealer 2, seat 0 is dealt as position 2.
     */
    static void initGame() {
        wall.arrange();
        wall.shuffle();

        for (int music_i = 0; music_i < 4; music_i++) {
            hands[music_i].dealHand(wall, wind, (music_i - dealer + 4) % 4);
            body_maySetByuModeFlag[music_i] = 0;
            body_state[music_i] = 0;
        }

        MJ_Select = null;
        body_index_count = dealer;
        // When seat 0 deals, the view starts on seat 1; otherwise it starts on the dealer.
        if (dealer == 0) {
            body_index = (body_index_count + 1) % 4;
        } else {
            body_index = body_index_count;
        }
        OntailMJ = 0;
        GameScreen.bGetCard = false;
        GameScreen.music_process = 0;
        GameScreen.bg_y = 0;
    }

    /**
     * A null discard is ignored, so no sound plays and the pile does not grow. Otherwise the tile
     * goes on top of the pile and becomes tail_mj.
     */
    static void putTileOnDesk(Tile discard) {
        if (discard != null) {
            playSound(6);
            Tail_MJ[OntailMJ++] = discard;
            tail_mj = discard;
        }
    }

    /**
     * Takes the newest discard off the pile for a claim; the pile must hold at least one tile.
     */
    static Tile getTileOnDesk() {
        tail_mj = null;
        return Tail_MJ[--OntailMJ];
    }

    /**
     * Called after body_index_count has moved to the next seat. Seat 0 draws through runUser. A
     * computer seat that is already on view plays at once. Otherwise the view turns to that seat
     * and state 25 waits before runComputer runs.
     */
    static void goNextTurn() {
        // On seat 0's turn the view is left where it is.
        if (body_index_count % 4 != 0) {
            prev_body_index = body_index;
            body_index = body_index_count % 4;
        }

        if (body_index_count == 0) {
            GameScreen.music_process = 0;
            GameScreen.bGetCard = false;
            runUser();
        } else if (prev_body_index == body_index) {
            GameScreen.bGetCard = false;
            runComputer();
        } else {
            GameScreen.music_process = 0;
            GameScreen.bGetCard = true;
            state_game = 25;
            state_screen = 25;
        }
    }

    /**
     * Seat 0 draws into MJ_Select and tests it in mode 2. An empty deck ends the round as a draw
     * (state 11). An open win or a kong with the drawn tile brings up the action menu (state 7);
     * otherwise play goes to choosing a discard (state 6).
     */
    static void runUser() {
        if (wall.card_empty()) {
            state_screen = 11;
            return;
        }

        MJ_Select = wall.getFirst();
        body_maySetByuModeFlag[0] = hands[0].maySelfdraw(MJ_Select, 2);

        if (canWin(body_maySetByuModeFlag[0]) || canSelfKong(body_maySetByuModeFlag[0])) {
            state_screen = 7;
            getUserSelect();
            return;
        }

        state_screen = 6;
    }

    /**
     * A computer seat draws and either wins on the tile it drew, which makes it both winner and
     * loser, or discards and hands the discard to state 16 so other seats can claim it.
     */
    static void runComputer() {
        if (wall.card_empty()) {
            state_screen = 11;
            return;
        }

        Tile current_MJ = wall.getFirst();
        body_maySetByuModeFlag[body_index_count] = hands[body_index_count].maySelfdraw(current_MJ, 2);

        if (canWin(body_maySetByuModeFlag[body_index_count])) {
            winner = body_index_count;
            loser = body_index_count;
            currentWinnerFan = hands[winner].maySelfdraw_return_fanshu();
            state_screen = 12;
            state_game = 12;
            return;
        }

        runComputerPutTile(body_index_count, current_MJ);
        state_screen = 16;
    }

    // computer player discards a tile of the suit it holds the fewest of
    static void runComputerPutTile(int actionPlayerNum, Tile currentTail_mj) {
        for (int rnd_i = 0; rnd_i < 4; rnd_i++) {
            tileCounts[rnd_i] = 0;
        }

        // Counts the hand's tiles per card_type, plus the tile just drawn when there is one.
        for (int rnd2_i = 0; rnd2_i < hands[actionPlayerNum].handCount(); rnd2_i++) {
            tileCounts[hands[actionPlayerNum].cards.MJ_handlers[rnd2_i].card_type]++;
        }

        if (currentTail_mj != null) {
            tileCounts[currentTail_mj.card_type]++;
        }

        int minCount = Integer.MAX_VALUE;
        int minType = 0;
        for (int rnd3_i = 0; rnd3_i < 4; rnd3_i++) {
            // Because the test uses <=, a tie goes to the higher type. For example, counts {4, 3,
            // 3, 6} choose type 2.
            if (tileCounts[rnd3_i] <= minCount) {
                minCount = tileCounts[rnd3_i];
                minType = rnd3_i;
            }
        }

        if (currentTail_mj != null) {
            // If the drawn tile is of the chosen type, it is discarded directly. Otherwise a hand
            // tile of that type is discarded and the drawn tile is put into the hand, which is
            // then sorted again.
            if (currentTail_mj.card_type == minType) {
                putTileOnDesk(currentTail_mj);
            } else {
                putTileOnDesk(hands[actionPlayerNum].getOneofCard(minType));
                hands[actionPlayerNum].insertCard(currentTail_mj);
                hands[actionPlayerNum].sortCards();
            }
        } else {
            putTileOnDesk(hands[actionPlayerNum].getOneofCard(minType));
        }
    }

    // lets the other players claim the last discard (win, kong, pung, chow)
    static void checkOtherPlayers() {
        for (int player = 0; player < 4; player++) {
            if (body_index_count != player) {
                int mode;
                // Only the seat right after the discarder is tested in mode 0; the others use mode
                // 1. For example, discarder 3 and seat 0 give 0 - 3 = -3, so seat 0 uses mode 0.
                if (player - body_index_count != 1 && player - body_index_count != -3) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                body_maySetByuModeFlag[player] = hands[player].maySelfdraw(Tail_MJ[OntailMJ - 1], mode);
            }
        }

        // A win is checked first, for seats 0 to 3 in order. Seat 0 gets the action menu; a
        // computer seat wins at once, with the discarder as loser.
        for (int player = 0; player < 4; player++) {
            if (body_index_count != player && canWin(body_maySetByuModeFlag[player])) {
                if (player == 0) {
                    state_screen = 7;
                    state_game = 7;
                    getUserSelect();
                    return;
                }
                winner = player;
                loser = body_index_count;
                currentWinnerFan = hands[winner].maySelfdraw_return_fanshu();
                state_screen = 12;
                state_game = 12;
                return;
            }
        }

        // Each seat is checked for a kong and then a pung before the next seat is tried, so a
        // lower seat's pung is taken before a higher seat's kong. A computer claim sets the meld
        // code and plays the state 17 animation.
        for (int player = 0; player < 4; player++) {
            if (body_index_count != player) {
                if (canKong(body_maySetByuModeFlag[player])) {
                    if (player == 0) {
                        state_screen = 7;
                        state_game = 7;
                        getUserSelect();
                        return;
                    }
                    body_state[player] = 2;
                    body_index_count = player;
                    frameTime = 0;
                    change_count = 16;
                    state_screen = 17;
                    state_game = 17;
                    playSound(7);
                    return;
                }
                if (canPong(body_maySetByuModeFlag[player])) {
                    if (player == 0) {
                        state_screen = 7;
                        getUserSelect();
                        return;
                    }
                    body_state[player] = 1;
                    body_index_count = player;
                    frameTime = 0;
                    change_count = 8;
                    state_screen = 17;
                    state_game = 17;
                    playSound(7);
                    return;
                }
            }
        }

        // Only the next seat may chow. For seat 0, the else-if chain leaves chowCount at 1
        // whenever any chow bit is set, and keyPressed state 7 counts all three bits again. A
        // computer seat takes the first set bit, checked in the order 1, 2, 4.
        int next = (body_index_count + 1) % 4;
        if (next == 0) {
            chowCount = 0;
            if ((body_maySetByuModeFlag[next] & 1) == 1) {
                chowCount++;
            } else if ((body_maySetByuModeFlag[next] & 2) == 2) {
                chowCount++;
            } else if ((body_maySetByuModeFlag[next] & 4) == 4) {
                chowCount++;
            }
            if (chowCount > 0) {
                state_screen = 7;
                getUserSelect();
                return;
            }
        } else {
            if ((body_maySetByuModeFlag[next] & 1) == 1) {
                body_state[next] = 0;
                body_index_count = next;
                frameTime = 0;
                change_count = 1;
                state_screen = 17;
                state_game = 17;
                playSound(7);
                return;
            }
            if ((body_maySetByuModeFlag[next] & 2) == 2) {
                body_state[next] = 0;
                body_index_count = next;
                frameTime = 0;
                change_count = 2;
                state_screen = 17;
                state_game = 17;
                playSound(7);
                return;
            }
            if ((body_maySetByuModeFlag[next] & 4) == 4) {
                body_state[next] = 0;
                body_index_count = next;
                frameTime = 0;
                change_count = 4;
                state_screen = 17;
                state_game = 17;
                playSound(7);
                return;
            }
        }

        // When no seat claims the discard, the turn passes to the next seat.
        body_index_count = (body_index_count + 1) % 4;
        goNextTurn();
    }

    /**
     * True when any of the three chow bits (1, 2 or 4) is set.
     */
    public static boolean canChow(int nType) {
        return (nType & 1) == 1 || (nType & 2) == 2 || (nType & 4) == 4;
    }

    public static boolean canPong(int nType) {
        return (nType & 8) == 8;
    }

    public static boolean canKong(int nType) {
        return (nType & 16) == 16;
    }

    /**
     * Bit 32 marks a kong that uses the tile seat 0 just drew (MJ_Select).
     */
    public static boolean canSelfKong(int nType) {
        return (body_maySetByuModeFlag[0] & 32) == 32;
    }

    public static boolean canWin(int nType) {
        return (nType & 64) == 64;
    }

    /**
     * Picks where the action menu cursor starts. Each later test overrides the earlier ones, so
     * win beats chow, chow beats pung, and pung beats kong. The explanation delay also starts
     * over.
     */
    static void getUserSelect() {
        select_mj_count = 0;
        if (canKong(body_maySetByuModeFlag[0]) || canSelfKong(body_maySetByuModeFlag[0])) {
            action_select = 2;
        }
        if (canPong(body_maySetByuModeFlag[0])) {
            action_select = 1;
        }
        if (canChow(body_maySetByuModeFlag[0])) {
            action_select = 0;
        }
        if (canWin(body_maySetByuModeFlag[0])) {
            action_select = 3;
        }
    }

    // round ended without a winner
    static void drawGame() {
        // Draw counter: it advances on a draw that follows a draw or starts from zero; two in a
        // row creates the second code and arms enableCheatDraw.
        if (lastResult != 0 && cheatDrawCount != 0) {
            cheatDrawCount = 0;
        } else {
            cheatDrawCount++;
            cheatWinCount = 0;
            if (cheatDrawCount == 2) {
                cheatCodeDraw = generateCode();
            }
            if (cheatDrawCount >= 2) {
                enableCheatDraw = 1;
                cheatDrawCount = 0;
                cheatFlag = 0;
            }
        }
        // lastResult is written only after the streak test, because that test reads the result of
        // the previous round.
        lastResult = 0;
        isLose = 0;
        if (checkScore()) {
            updateRank();
        }
        // Passes the draw result screen to GameCanvas2 with its timer reset, and switches the
        // midlet to the result commands.
        GameCanvas2.state_game = 11;
        GameCanvas2.stateTimer = 0;
        playSound(3);
        ((MJ) midlet).removeStartCommand();
        ((MJ) midlet).appendResultCommands();
        ((MJ) midlet).showPlay();
    }

    // round ended with a winner
    static void settleGame() {
        // Win counter: three human wins in a row create the first code and arms enableCheatWin; any
        // other result resets it.
        if (winner == 0 && (lastResult == 1 || cheatWinCount == 0)) {
            cheatWinCount++;
            cheatDrawCount = 0;
            if (cheatWinCount == 3) {
                cheatCodeWin = generateCode();
            }
            if (cheatWinCount >= 3) {
                enableCheatWin = 1;
                cheatWinCount = 0;
                cheatFlag = 0;
            }
        } else {
            cheatWinCount = 0;
        }
        // The result is recorded after the streak test for the same reason as in drawGame, since
        // that test reads the previous round's value.
        if (winner == 0) {
            lastResult = 1;
        } else {
            lastResult = 2;
        }
        // isLose is 1 when some player's money reached zero in calculateScores.
        isLose = calculateScores();
        if (checkScore()) {
            updateRank();
        }
        // Resets the result animation offset and background scroll before GameCanvas2 shows the
        // settlement in state 13.
        GameScreen.animOffset = -30;
        GameScreen.bg_y = 0;
        playSound(10);
        GameCanvas2.state_game = 13;
        GameCanvas2.stateTimer = 0;
        ((MJ) midlet).removeStartCommand();
        ((MJ) midlet).appendResultCommands();
        ((MJ) midlet).showPlay();
    }

    public void loadImagesOnce() {
        if (!imagesLoaded) {
            gs.loadImages();
            imagesLoaded = true;
        }
    }

    /**
     * Runs one step of the state machine for each repaint and draws it, then copies state_screen
     * into state_game. Any exception during a frame is caught and printed.
     */
    public void paint(Graphics graphics) {
        try {
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // The code-entry timer starts on the first typed digit; 16 paints later the typed
            // digits are cleared whether or not the code was finished.
            if (startTimer) {
                cheatTimer++;
                if (cheatTimer > 15) {
                    codeInput = "";
                    startTimer = false;
                    cheatTimer = 0;
                }
            }
            switch (state_game) {
                // Logo screen. On the seventh paint, count is 7 (greater than 6) and the menu
                // opens. showPlayer records the saved state if there is one, otherwise the logo
                // state.
                case 2:
                    count++;
                    gs.paintLogo(graphics);
                    if (count > 6 && !splashDone) {
                        splashDone = true;
                        if (Continued_data == 1) {
                            continues_frontpagestate = true;
                            showPlayer = dataState;
                        } else {
                            continues_frontpagestate = false;
                            showPlayer = state_game;
                        }
                        state_game = 28;
                        state_screen = 28;
                    }
                    break;
                // A computer turn that plays immediately, then draws the table.
                case 5:
                    runComputer();
                    gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    break;
                // Seat 0 chooses a discard. The cursor x is 2 + select_mj * 9, so position 13 (the
                // drawn tile) is drawn at x 119.
                case 6:
                    gs.paintTable(graphics, wind, !GameScreen.bGetCard, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    gs.paintCursor(graphics, 2 + select_mj * 9, height - 30);
                    gs.paintSoftKeys(graphics);
                    break;
                // Action menu. The cursor moves 14 pixels per entry, and the explanation box
                // appears once more than five frames have passed since the cursor last moved.
                case 7:
                    select_mj_count++;
                    gs.paintTableWithOptions(graphics, wind, body_maySetByuModeFlag[0], !GameScreen.bGetCard, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    gs.paintCursor(graphics, 7 + action_select * 14, 88 + offsetY);
                    gs.paintSoftKeys(graphics);
                    if (select_mj_count > 5) {
                        gs.paintOptionTile(graphics, action_select, actionNames[action_select], actionExplains[action_select]);
                    }
                    break;
                case 8:
                    gs.paintChowOptions(graphics, Tail_MJ, chowCount, body_maySetByuModeFlag[0], wind, !GameScreen.bGetCard, hands, state_game, winner, body_index, MJ_Select, prev_body_index, OntailMJ);
                    gs.paintCursor(graphics, 20 + action_option * 35, 80 + offsetY);
                    gs.paintSoftKeys(graphics);
                    break;
                // Seat 0's meld animation runs for count 0 to 4 with a sound on the first frame.
                // Setting count to -1 just before the increment leaves it at 0 for the next use.
                case 10:
                    gs.paintTable(graphics, wind, !GameScreen.bGetCard, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    if (continues_mjbox_state) {
                        if (count == 0) {
                            playSound(7);
                        }
                        gs.paintMeld(graphics, body_state[0], 0, hands, playerNames[0], meldTile, count, body_maySetByuModeFlag);
                        if (count > 3) {
                            continues_mjbox_state = false;
                            body_maySetByuModeFlag[0] = 0;
                            count = -1;
                        }
                        count++;
                    }
                    gs.paintCursor(graphics, 2 + select_mj * 9, height - 30);
                    gs.paintSoftKeys(graphics);
                    break;
                // The deck ran out: the draw result is recorded and the screen handed to
                // GameCanvas2.
                case 11:
                    drawGame();
                    break;
                // Win banner for the winning seat, shown for three frames; after frameTime passes
                // 2 the next step settles the round.
                case 12:
                    gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    if (winner == 0) {
                        gs.paintMeld(graphics, 3, 0, hands, playerNames[0], null, 0, body_maySetByuModeFlag);
                    } else if (winner == 1) {
                        gs.paintMeld(graphics, 3, 1, hands, playerNames[1], null, 0, body_maySetByuModeFlag);
                    } else if (winner == 2) {
                        gs.paintMeld(graphics, 3, 2, hands, playerNames[2], null, 0, body_maySetByuModeFlag);
                    } else if (winner == 3) {
                        gs.paintMeld(graphics, 3, 3, hands, playerNames[3], null, 0, body_maySetByuModeFlag);
                    }
                    frameTime++;
                    if (frameTime > 2) {
                        state_screen = 13;
                    }
                    break;
                case 13:
                    settleGame();
                    break;
                case 15:
                    GameScreen.bg_y = 0;
                    playSound(8);
                    GameCanvas2.state_game = 15;
                    ((MJ) midlet).appendQuitCommands();
                    ((MJ) midlet).showPlay();
                    break;
                // After any discard, the table is drawn and the other seats are offered the tile.
                case 16:
                    gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    checkOtherPlayers();
                    break;
                // A computer seat's claim animation. Nothing changes until frameTime reaches 6;
                // then the meld is formed from the popped discard.
                case 17:
                    gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    if (body_index_count == 1) {
                        gs.paintMeld(graphics, body_state[1], 1, hands, playerNames[1], Tail_MJ[OntailMJ - 1], frameTime, body_maySetByuModeFlag);
                    } else if (body_index_count == 2) {
                        gs.paintMeld(graphics, body_state[2], 2, hands, playerNames[2], Tail_MJ[OntailMJ - 1], frameTime, body_maySetByuModeFlag);
                    } else if (body_index_count == 3) {
                        gs.paintMeld(graphics, body_state[3], 3, hands, playerNames[3], Tail_MJ[OntailMJ - 1], frameTime, body_maySetByuModeFlag);
                    }
                    frameTime++;
                    if (frameTime == 1 || frameTime <= 5) {
                        break;
                    }
                    hands[body_index_count].meldKong(change_count, getTileOnDesk());
                    // After a chow or a pung the seat discards from its hand alone. After a kong
                    // it first takes a replacement from the end of the deck.
                    if (change_count != 16 && change_count != 32) {
                        runComputerPutTile(body_index_count, null);
                    } else {
                        runComputerPutTile(body_index_count, wall.getLast());
                    }
                    body_state[body_index_count] = 0;
                    // For change codes 1, 2, 4, 8 and 16 the new discard is offered to the other
                    // seats right away; any other code passes the turn directly.
                    if (change_count != 8 && change_count != 16 && change_count != 1 && change_count != 2 && change_count != 4) {
                        body_index_count = (body_index_count + 1) % 4;
                        goNextTurn();
                        break;
                    }
                    checkOtherPlayers();
                    break;
                case 18:
                    GameCanvas2.state_game = 18;
                    ((MJ) midlet).showPlay();
                    break;
                // Restores a saved game, then sets the cursor to the drawn tile's slot. In state
                // 10 it is shifted one place right, since the meld-discard index in keyPressed
                // subtracts one. When the save flagged a new game, a fresh round is dealt.
                case 24:
                    if (!imagesLoaded) {
                        gs.loadImages();
                        imagesLoaded = true;
                    }
                    loadGame();
                    Continued_data = 0;
                    GameState = false;
                    switch (dataState) {
                        case 6:
                            select_mj = 13 - hands[0].handCount();
                            break;
                        case 10:
                            select_mj = 13 - hands[0].handCount() + 1;
                            break;
                        default:
                            try {
                                select_mj = 13 - hands[0].handCount();
                                break;
                            } catch (Exception ex) {
                                System.out.println("hoho");
                                break;
                            }
                    }
                    System.out.println("dataState " + dataState);
                    if (isFirstGame) {
                        System.out.println("new game");
                        initGame();
                        GameState = true;
                    }
                    GameCanvas2.state_game = 18;
                    continueGame();
                    break;
                // While GameScreen.bGetCard is true the view is still turning, so the table is
                // drawn without playing; once it is false the computer turn runs.
                case 25:
                    if (!GameScreen.bGetCard) {
                        runComputer();
                        gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                        break;
                    }
                    if (GameScreen.music_process < 2) {
                        gs.paintTable(graphics, wind, false, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                        break;
                    }
                    gs.paintTable(graphics, wind, true, hands, state_game, winner, body_index, MJ_Select, prev_body_index, Tail_MJ, OntailMJ);
                    break;
                case 28:
                    ((MJ) midlet).showMenu();
                    break;
                default:
                    break;
            }
            // The state chosen during this frame takes effect on the next paint.
            state_game = state_screen;
            // A matched code shows its screen: the win code is drawn on the first frame only and
            // lasts 20 frames, while the draw code is drawn every frame for 10 frames with a sound
            // at the start.
            if (startWinCheat) {
                cheatFlag++;
                if (cheatFlag == 1) {
                    gs.paintWinCode(graphics, cheatFlag);
                }
                if (cheatFlag > 20) {
                    startWinCheat = false;
                }
            } else if (startDrawCheat) {
                cheatFlag++;
                if (cheatFlag == 1) {
                    playSound(3);
                }
                gs.paintLoseCode(graphics, cheatFlag);
                if (cheatFlag > 10) {
                    startDrawCheat = false;
                }
            }
        } catch (Exception ex) {
            System.out.println("painting error");
        }
    }

    static void resumeGame() {
        if (!GameState) {
            GameState = true;
            switch (dataState) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 16:
                case 17:
                case 25:
                    state_screen = dataState;
                    state_game = dataState;
                    break;
                default:
                    initGame();
                    System.out.println("abc ");
                    if (body_index_count == 0) {
                        MJ_Select = wall.getFirst();
                        state_screen = 6;
                        state_game = 6;
                        break;
                    }
                    state_screen = 5;
                    state_game = 5;
                    break;
            }
        } else if (body_index_count == 0) {
            MJ_Select = wall.getFirst();
            state_screen = 6;
            state_game = 6;
        } else {
            state_screen = 5;
            state_game = 5;
        }
    }

    /**
     * Keys do nothing while a code screen is playing, but a repaint is always requested. 53, 52,
     * 54 and 56 are the number keys 5, 4, 6 and 8, used next to the game actions; -7 leaves for
     * state 18.
     */
    public void keyPressed(int keyCode) {
        int full_code = getGameAction(keyCode);
        if (!startWinCheat && !startDrawCheat) {
            switch (state_game) {
                case 2:
                    if (!splashDone) {
                        splashDone = true;
                        if (Continued_data == 1) {
                            continues_frontpagestate = true;
                            showPlayer = dataState;
                        } else {
                            continues_frontpagestate = false;
                            showPlayer = state_game;
                        }
                        ((MJ) midlet).showMenu();
                    }
                    break;
                case 6:
                    // The keys 5 and -5 confirm a discard; any other key moves the cursor, changes
                    // the view or leaves.
                    if (keyCode != -5 && keyCode != 53) {
                        if (keyCode == -7) {
                            dataState = state_game;
                            state_view = state_game;
                            state_screen = 18;
                            state_game = 18;
                        } else if (keyCode != 56 && full_code != Canvas.DOWN) {
                            if (keyCode != 52 && full_code != Canvas.LEFT) {
                                if (keyCode == 54 || full_code == Canvas.RIGHT) {
                                    select_mj++;
                                    // The cursor wraps between 13 - handCount() and 13. For
                                    // example, with 10 tiles in hand, it runs from 3 to 13.
                                    if (select_mj > 13) {
                                        select_mj = 13 - hands[0].handCount();
                                    }
                                }
                            } else {
                                select_mj--;
                                if (select_mj < 13 - hands[0].handCount()) {
                                    select_mj = 13;
                                }
                            }
                        } else {
                            // look at the next opponent's table
                            prev_body_index = body_index;
                            // The view steps back one seat and skips seat 0, so it cycles through
                            // 3, 2 and 1. For example, from seat 1 it goes to seat 3.
                            if ((prev_body_index + 4 - 1) % 4 == 0) {
                                body_index = (prev_body_index + 4 - 2) % 4;
                            } else {
                                body_index = (prev_body_index + 4 - 1) % 4;
                            }
                            GameScreen.bGetCard = true;
                            GameScreen.music_process = 0;
                        }
                    } else if (select_mj == 13) {
                        // discard the drawn tile
                        putTileOnDesk(MJ_Select);
                        MJ_Select = null;
                        body_index_count = 0;
                        state_screen = 16;
                        state_game = 16;
                    } else {
                        // discard a tile from the hand and keep the drawn one
                        putTileOnDesk(hands[0].takeTile(select_mj - (13 - hands[0].handCount())));
                        hands[0].insertCard(MJ_Select);
                        hands[0].sortCards();
                        MJ_Select = null;
                        body_index_count = 0;
                        state_screen = 16;
                        state_game = 16;
                    }
                    // Only when a code is armed are keys passed to the code collector. It ignores
                    // 4, 5 and 6, so only 8 among the movement keys can add a digit.
                    if (enableCheatWin != 1 && enableCheatDraw != 1) {
                        break;
                    }
                    handleCodeDigit(keyCode, 0);
                    break;
                case 7:
                    if (keyCode == -7) {
                        dataState = state_game;
                        state_view = state_game;
                        state_screen = 18;
                        state_game = 18;
                    } else if (keyCode != 56 && full_code != Canvas.DOWN) {
                        if (keyCode != -5 && keyCode != 53) {
                            if (keyCode != 52 && full_code != Canvas.LEFT) {
                                if (keyCode == 54 || full_code == Canvas.RIGHT) {
                                    select_mj_count = 0;
                                    action_select++;
                                    // The action menu cursor wraps over its five entries, 0 to 4.
                                    if (action_select > 4) {
                                        action_select = 0;
                                    }
                                }
                            } else {
                                select_mj_count = 0;
                                action_select--;
                                if (action_select < 0) {
                                    action_select = 4;
                                }
                            }
                        } else if (action_select == 0) {
                            // chow
                            chowCount = 0;
                            if ((body_maySetByuModeFlag[0] & 1) == 1) {
                                chowCount++;
                            }
                            if ((body_maySetByuModeFlag[0] & 2) == 2) {
                                chowCount++;
                            }
                            if ((body_maySetByuModeFlag[0] & 4) == 4) {
                                chowCount++;
                            }
                            // A single chow variant is melded at once using its bit as the meld
                            // code; more than one opens the state 8 chooser.
                            if (chowCount == 1) {
                                if ((body_maySetByuModeFlag[0] & 1) == 1) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(1, getTileOnDesk());
                                    body_state[0] = 0;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                } else if ((body_maySetByuModeFlag[0] & 2) == 2) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(2, getTileOnDesk());
                                    body_state[0] = 0;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                } else if ((body_maySetByuModeFlag[0] & 4) == 4) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(4, getTileOnDesk());
                                    body_state[0] = 0;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                }
                            } else if (chowCount > 1) {
                                state_screen = 8;
                                state_game = 8;
                                action_option = 0;
                            }
                        } else if (action_select == 1) {
                            // pung
                            if (canPong(body_maySetByuModeFlag[0])) {
                                meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                hands[0].meldKong(8, getTileOnDesk());
                                body_state[0] = 1;
                                body_index_count = 0;
                                state_screen = 10;
                                continues_mjbox_state = true;
                                count = 0;
                                state_game = 10;
                                select_mj = 13 - hands[0].handCount() + 1;
                            }
                        } else if (action_select == 2) {
                            // kong
                            if (canKong(body_maySetByuModeFlag[0])) {
                                meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                hands[0].meldKong(16, getTileOnDesk());
                                // A kong needs a replacement tile from the end of the deck; if the
                                // deck is empty, the round ends as a draw instead.
                                if (wall.card_empty()) {
                                    state_screen = 11;
                                    return;
                                }
                                hands[0].insertCard(wall.getLast());
                                hands[0].sortCards();
                                body_state[0] = 2;
                                body_index_count = 0;
                                state_screen = 10;
                                continues_mjbox_state = true;
                                count = 0;
                                state_game = 10;
                                select_mj = 13 - hands[0].handCount() + 1;
                            } else if (canSelfKong(body_maySetByuModeFlag[0])) {
                                // This kong is made with the tile seat 0 just drew, not with a
                                // discard, so MJ_Select is used and then cleared.
                                meldTile.copyValues(MJ_Select);
                                hands[0].meldKong(16, MJ_Select);
                                MJ_Select = null;
                                if (wall.card_empty()) {
                                    state_screen = 11;
                                    return;
                                }
                                hands[0].insertCard(wall.getLast());
                                hands[0].sortCards();
                                body_state[0] = 2;
                                body_index_count = 0;
                                state_screen = 10;
                                continues_mjbox_state = true;
                                count = 0;
                                state_game = 10;
                                select_mj = 13 - hands[0].handCount() + 1;
                            }
                        } else if (action_select == 3) {
                            // win
                            if (canWin(body_maySetByuModeFlag[0])) {
                                winner = 0;
                                // When this win comes from seat 0's own draw, body_index_count is
                                // 0, so loser equals winner and calculateScores charges all three
                                // other seats.
                                loser = body_index_count;
                                currentWinnerFan = hands[winner].maySelfdraw_return_fanshu();
                                state_screen = 12;
                                state_game = 12;
                                return;
                            }
                        } else if (action_select == 4) {
                            // pass
                            if (body_maySetByuModeFlag[0] != 32 && (body_maySetByuModeFlag[0] != 64 || body_index_count != 0)) {
                                body_maySetByuModeFlag[0] = 0;
                                body_index_count = (body_index_count + 1) % 4;
                                goNextTurn();
                            } else {
                                body_maySetByuModeFlag[0] = 0;
                                body_index_count = 0;
                                state_screen = 6;
                            }
                        }
                    } else {
                        prev_body_index = body_index;
                        if ((prev_body_index + 4 - 1) % 4 == 0) {
                            body_index = (prev_body_index + 4 - 2) % 4;
                        } else {
                            body_index = (prev_body_index + 4 - 1) % 4;
                        }
                        GameScreen.bGetCard = true;
                        GameScreen.music_process = 0;
                    }
                    if (enableCheatWin != 1 && enableCheatDraw != 1) {
                        break;
                    }
                    handleCodeDigit(keyCode, 0);
                    break;
                case 8:
                    if (keyCode == -7) {
                        dataState = state_game;
                        state_view = state_game;
                        state_screen = 18;
                        state_game = 18;
                    } else if (keyCode != 56 && full_code != Canvas.DOWN) {
                        if (keyCode != -5 && keyCode != 53) {
                            if (keyCode != 52 && full_code != Canvas.LEFT) {
                                if (keyCode == 54 || full_code == Canvas.RIGHT) {
                                    action_option++;
                                    // The cursor wraps over the chowCount chow options
                                    // that are open.
                                    if (action_option > chowCount - 1) {
                                        action_option = 0;
                                    }
                                }
                            } else {
                                action_option--;
                                if (action_option < 0) {
                                    action_option = chowCount - 1;
                                }
                            }
                        } else {
                            System.out.println("action result " + body_maySetByuModeFlag[0]);
                            // Option 0 takes bit 1 when it is set. Overwriting the flags with 1
                            // stops the bit 4 test below from also firing, so that test acts only
                            // when bit 1 is clear.
                            if (action_option == 0) {
                                if ((body_maySetByuModeFlag[0] & 1) == 1) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(1, getTileOnDesk());
                                    body_maySetByuModeFlag[0] = 1;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                }
                                if ((body_maySetByuModeFlag[0] & 4) == 4) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(4, getTileOnDesk());
                                    body_maySetByuModeFlag[0] = 4;
                                    body_state[0] = 0;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                }
                            } else if (action_option == 1) {
                                if ((body_maySetByuModeFlag[0] & 2) == 2) {
                                    meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                    hands[0].meldKong(2, getTileOnDesk());
                                    // Overwriting the flags with the chosen bit leaves only that
                                    // chow for later steps to see.
                                    body_maySetByuModeFlag[0] = 2;
                                    body_state[0] = 0;
                                    body_index_count = 0;
                                    state_screen = 10;
                                    continues_mjbox_state = true;
                                    count = 0;
                                    state_game = 10;
                                    select_mj = 13 - hands[0].handCount() + 1;
                                }
                            } else if (action_option == 2 && (body_maySetByuModeFlag[0] & 4) == 4) {
                                meldTile.copyValues(Tail_MJ[OntailMJ - 1]);
                                hands[0].meldKong(4, getTileOnDesk());
                                body_maySetByuModeFlag[0] = 4;
                                body_state[0] = 0;
                                body_index_count = 0;
                                state_screen = 10;
                                continues_mjbox_state = true;
                                count = 0;
                                state_game = 10;
                                select_mj = 13 - hands[0].handCount() + 1;
                            }
                        }
                    } else {
                        prev_body_index = body_index;
                        if ((prev_body_index + 4 - 1) % 4 == 0) {
                            body_index = (prev_body_index + 4 - 2) % 4;
                        } else {
                            body_index = (prev_body_index + 4 - 1) % 4;
                        }
                        GameScreen.bGetCard = true;
                        GameScreen.music_process = 0;
                    }
                    if (enableCheatWin != 1 && enableCheatDraw != 1) {
                        break;
                    }
                    handleCodeDigit(keyCode, 0);
                    break;
                case 10:
                    if (keyCode != -5 && keyCode != 53) {
                        if (keyCode == -7) {
                            dataState = state_game;
                            state_view = state_game;
                            state_screen = 18;
                            state_game = 18;
                        } else if (keyCode != 56 && full_code != Canvas.DOWN) {
                            if (keyCode != 52 && full_code != Canvas.LEFT) {
                                if (keyCode == 54 || full_code == Canvas.RIGHT) {
                                    select_mj++;
                                    if (select_mj > 13) {
                                        // After a meld there is no drawn tile, so the cursor wraps
                                        // between 14 - handCount() and 13.
                                        select_mj = 13 - hands[0].handCount() + 1;
                                    }
                                }
                            } else {
                                select_mj--;
                                if (select_mj < 13 - hands[0].handCount() + 1) {
                                    select_mj = 13;
                                }
                            }
                        } else {
                            prev_body_index = body_index;
                            if ((prev_body_index + 4 - 1) % 4 == 0) {
                                body_index = (prev_body_index + 4 - 2) % 4;
                            } else {
                                body_index = (prev_body_index + 4 - 1) % 4;
                            }
                            GameScreen.bGetCard = true;
                            GameScreen.music_process = 0;
                        }
                    } else {
                        // discard after a claimed meld
                        int discardIndex = select_mj - (13 - hands[0].handCount()) - 1;
                        putTileOnDesk(hands[0].takeTile(discardIndex));
                        MJ_Select = null;
                        body_maySetByuModeFlag[0] = 0;
                        body_index_count = 0;
                        state_screen = 16;
                        state_game = 16;
                    }
                    if (enableCheatWin != 1 && enableCheatDraw != 1) {
                        break;
                    }
                    handleCodeDigit(keyCode, 0);
                    break;
                case 12:
                    // Any key skips the banner; the next paint settles the round.
                    state_screen = 13;
                    state_game = 13;
                    break;
                default:
                    break;
            }
        }
        repaint();
    }

    /**
     * nextInt() % bound lies between -(bound - 1) and bound - 1, and the absolute value maps it to
     * 0 to bound - 1. For example, -13 % 8 = -5, which gives 5.
     */
    static int randomBelow(int bound) {
        return Math.abs(random.nextInt() % bound);
    }

    /**
     * When the canvas is hidden during play, the current state is kept in showPlayer and the menu
     * is shown; on other screens nothing happens.
     */
    public void hideNotify() {
        switch (state_game) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 16:
            case 17:
            case 25:
                continues_frontpagestate = true;
                showPlayer = state_game;
                pause = 1;
                ((MJ) midlet).showMenu();
                break;
            default:
                break;
        }
    }

    public void showNotify() {
    }

    /**
     * Loads rankings and bonus-code state from record 1 of the ranking store. The record holds
     * fields 0 to 14 as text date parts, three per ranking entry, followed by numeric fields 15 to
     * 29 in the order save_rms writes them.
     */
    static void readRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore(rankMsg, true);
            RecordEnumeration re = rs.enumerateRecords(null, null, true);
            if (rs.getNumRecords() > 0) {
                String rec = "";
                if (re.hasNextElement()) {
                    re.nextRecord();
                    byte[] data = rs.getRecord(1);
                    ByteArrayInputStream bistream = new ByteArrayInputStream(data);
                    DataInputStream distream = new DataInputStream(bistream);
                    rec = distream.readUTF();
                }
                System.out.println("get:" + rec);
                String[] values = string2Array(rec);
                int[] i_values = new int[values.length];
                // Only fields from 15 onward are parsed as numbers, since the date parts may be
                // the "----" and "--" placeholders.
                for (int idx = 15; idx < values.length; idx++) {
                    i_values[idx] = Integer.parseInt(values[idx]);
                }

                recordData[0] = values[0] + ":" + values[1] + ":" + values[2];
                recordData[1] = values[3] + ":" + values[4] + ":" + values[5];
                recordData[2] = values[6] + ":" + values[7] + ":" + values[8];
                recordData[3] = values[9] + ":" + values[10] + ":" + values[11];
                recordData[4] = values[12] + ":" + values[13] + ":" + values[14];
                rankData[0] = i_values[15];
                rankData[1] = i_values[16];
                rankData[2] = i_values[17];
                rankData[3] = i_values[18];
                rankData[4] = i_values[19];
                Continued_data = i_values[20];
                System.out.println("here ma");
                enableCheatWin = i_values[21];
                enableCheatDraw = i_values[22];
                cheatWinCount = i_values[23];
                cheatDrawCount = i_values[24];
                cheatFlag = i_values[25];
                lastResult = i_values[26];
                // Parsing as a number drops leading zeros, so the codes are padded back to three
                // digits. For example, 72 becomes "072".
                if (i_values[27] < 10) {
                    cheatCodeWin = "00" + i_values[27];
                } else if (i_values[27] < 100) {
                    cheatCodeWin = "0" + i_values[27];
                } else {
                    cheatCodeWin = "" + i_values[27];
                }
                if (i_values[28] < 10) {
                    cheatCodeDraw = "00" + i_values[28];
                } else if (i_values[28] < 100) {
                    cheatCodeDraw = "0" + i_values[28];
                } else {
                    cheatCodeDraw = "" + i_values[28];
                }
                // Field 29 is written by save_rms as 1 when the next start should deal a new game.
                if (i_values[29] == 0) {
                    isFirstGame = false;
                } else {
                    isFirstGame = true;
                }
                System.out.println("end lar");
            }
            // storeFull ends up true only when 1200 bytes or fewer remain; in that case the store is
            // kept, otherwise it is deleted right after closing.
            if (rs.getSizeAvailable() > 1200) {
                storeFull = false;
            } else {
                storeFull = true;
            }
            rs.closeRecordStore();
            if (!storeFull) {
                RecordStore.deleteRecordStore(rankMsg);
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }

    }

    /**
     * Writes rankings and bonus-code state as one colon-joined string in the field order
     * readRecord expects, and only when more than 1200 bytes are free. When readRecord has deleted
     * the store, this save starts a new store whose first record has id 1, the id readRecord
     * fetches.
     */
    static void save_rms() {
        try {
            RecordStore rs = RecordStore.openRecordStore(rankMsg, true);
            if (rs.getSizeAvailable() > 1200) {
                ByteArrayOutputStream bostream = new ByteArrayOutputStream();
                DataOutputStream dstream = new DataOutputStream(bostream);
                String rec = "" + recordData[0];
                rec += (":" + recordData[1]);
                rec += (":" + recordData[2]);
                rec += (":" + recordData[3]);
                rec += (":" + recordData[4]);
                rec += (":" + rankData[0]);
                rec += (":" + rankData[1]);
                rec += (":" + rankData[2]);
                rec += (":" + rankData[3]);
                rec += (":" + rankData[4]);
                rec += (":" + Continued_data);
                rec += (":" + enableCheatWin);
                rec += (":" + enableCheatDraw);
                rec += (":" + cheatWinCount);
                rec += (":" + cheatDrawCount);
                rec += (":" + cheatFlag);
                rec += (":" + lastResult);
                rec += (":" + cheatCodeWin);
                rec += (":" + cheatCodeDraw);
                // flag whether the next start should begin a new game
                if (MJ.enableCountdown == 0) {
                    switch (GameCanvas2.state_game) {
                        case 11:
                        case 13:
                        case 14:
                        case 20:
                            rec += (":1");
                            break;
                        default:
                            rec += (":0");
                            break;
                    }
                } else {
                    rec += (":0");
                }

                System.out.println("save:" + rec);

                dstream.writeUTF(rec);
                byte[] tmp = bostream.toByteArray();
                rs.addRecord(tmp, 0, tmp.length);
                bostream.close();
                dstream.flush();
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Inserts seat 0's money at the first ranking slot it beats; setting el to 1000 ends the loop.
     * For example, ranks {900, 800, 0, 0, 0} with 850 place it in slot 1.
     */
    static void updateRank() {
        for (int el = 0; el < 5; el++) {
            if (scores[0] > rankData[el]) {
                insertRank(scores[0], getYear() + ":" + getMonth() + ":" + getDay(), el);
                el = 1000;
            }
        }
    }

    /**
     * Replaces only the first occurrence of oldstr; if oldstr is absent, the value is returned
     * unchanged.
     */
    private static String replaceString(String value, String oldstr, String newstr) {
        String result = value;

        int idx = value.indexOf(oldstr);
        if (idx >= 0) {
            result = new StringBuffer().append(value.substring(0, idx)).append(newstr).append(value.substring(idx + oldstr.length())).toString();
        }

        return result;
    }

    public static String getYear() {
        Calendar calender = Calendar.getInstance();
        return Integer.toString(calender.get(Calendar.YEAR));
    }

    public static String getMonth() {
        Calendar calender = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1. Months below 10 get a leading zero, so March
        // gives "03".
        int num = calender.get(Calendar.MONTH) + 1;
        String s = new String();
        if (num < 10) {
            s = "0".concat(Integer.toString(num));
        } else {
            s = Integer.toString(num);
        }
        return s;
    }

    public static String getDay() {
        Calendar calender = Calendar.getInstance();
        // Days below 10 get a leading zero, so the 7th gives "07".
        int num = calender.get(Calendar.DAY_OF_MONTH);
        String s = new String();
        if (num < 10) {
            s = "0".concat(Integer.toString(num));
        } else {
            s = Integer.toString(num);
        }
        return s;
    }

    /**
     * Fills the YYYY, MM and DD placeholders of text 36 with the given parts, each replaced once.
     */
    public static String formatDate(String y, String m, String d) {
        String s = MessageTable.message(36);
        s = replaceString(s, "YYYY", y);
        s = replaceString(s, "MM", m);
        s = replaceString(s, "DD", d);
        return s;
    }

    /**
     * Shifts entries from idx downward by one place, which drops the last entry, then writes the
     * new score and date at idx.
     */
    static void insertRank(int score, String time, int idx) {
        for (int i = 4; i > idx; i--) {
            recordData[i] = recordData[i - 1];
            rankData[i] = rankData[i - 1];
        }

        recordData[idx] = time;
        rankData[idx] = score;
    }

    // true when the player's money beats one of the ranking entries
    static boolean checkScore() {
        // The comparison is strict, so a score equal to every entry does not rank.
        for (int i = 0; i < 5; i++) {
            if (scores[0] > rankData[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the current game to the continue store when more than 1200 bytes are free. Tiles are
     * stored as their getvalue numbers, which loadGame decodes as value / 9 for the type and value
     * % 9 for the second Tile argument.
     */
    static void saveGame() {
        try {
            RecordStore rs = RecordStore.openRecordStore(continueMsg, true);
            if (rs.getSizeAvailable() > 1200) {
                ByteArrayOutputStream bostream = new ByteArrayOutputStream();
                DataOutputStream dstream = new DataOutputStream(bostream);
                String rec = "";
                if (MJ_Select == null) {
                    rec += "-1";
                } else {
                    rec += MJ_Select.getvalue();
                }
                if (tail_mj == null) {
                    rec += ":-1";
                } else {
                    rec += (":" + tail_mj.getvalue());
                }
                rec += (":" + round_count);
                rec += (":" + dealer);
                rec += (":" + body_index_count);
                rec += (":" + chowCount);
                rec += (":" + dataState);
                // Field order must match loadGame: two tiles, eight counters, per-player blocks,
                // the discard pile, the deck slice, then five trailing fields that loadGame reads
                // from the end.
                top = dataState;
                rec += (":" + frameTime);
                rec += (":" + change_count);
                rec += (":" + wind);
                for (int player = 0; player < 4; player++) {
                    rec += (":" + scores[player]);
                    rec += (":" + body_maySetByuModeFlag[player]);
                    rec += (":" + body_state[player]);
                    rec += (":" + hands[player].kanCount);
                    rec += (":" + hands[player].avatarId);
                    // Each hand and meld list is written with its count first so loadGame can walk
                    // the variable-length data.
                    rec += (":" + hands[player].cards.handler_cards);
                    for (int idx = 0; idx < hands[player].cards.handler_cards; idx++) {
                        rec += (":" + hands[player].cards.MJ_handlers[idx].getvalue());
                    }

                    rec += (":" + hands[player].cards.holder_count);
                    for (int idx = 0; idx < hands[player].cards.holder_count; idx++) {
                        rec += (":" + hands[player].cards.MJ_holder[idx].getvalue());
                        rec += (":" + hands[player].cards.MJ_holder[idx].state);
                    }
                }
                rec += (":" + OntailMJ);
                for (int idx = 0; idx < OntailMJ; idx++) {
                    rec += (":" + Tail_MJ[idx].getvalue());
                }
                rec += (":" + wall.startF);
                rec += (":" + wall.endF);
                for (int idx = wall.startF; idx < wall.endF; idx++) {
                    rec += (":" + wall.mj_cards[idx].getvalue());
                }
                rec += (":" + GameScreen.bg_y);
                rec += (":" + GameScreen.music_process);
                if (GameScreen.bGetCard) {
                    rec += (":1");
                } else {
                    rec += (":0");
                }
                System.out.println("preshowplayer " + prev_body_index);
                rec += (":" + prev_body_index);
                rec += (":" + body_index);
                dstream.writeUTF(rec);
                byte[] tmp = bostream.toByteArray();
                rs.addRecord(tmp, 0, tmp.length);
                bostream.close();
                dstream.flush();
                System.out.println("save " + rec);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Splits on ':' and keeps empty fields, so n colons give n + 1 items. For example, "a::b"
     * becomes {"a", "", "b"}.
     */
    static String[] string2Array(String value) {
        int count = 0;
        for (int idx = 0; idx < value.length(); idx++) {
            if (value.charAt(idx) == ':') {
                count++;
            }
        }
        String[] item = new String[count + 1];
        for (int i = 0; i < count + 1; i++) {
            item[i] = "";
        }
        int pos = 0;
        for (int idx = 0; idx < value.length(); idx++) {
            if (value.charAt(idx) == ':') {
                pos++;
            } else {
                item[pos] = item[pos] + value.charAt(idx) + "";
            }
        }
        return item;
    }

    /**
     * Rebuilds the game from the continue store, but only when Continued_data is 1. Every field
     * must parse as an int; a bad one ends the load in the catch block.
     */
    static void loadGame() {
        if (Continued_data == 1) {
            try {
                RecordStore rs = RecordStore.openRecordStore(continueMsg, true);
                RecordEnumeration re = rs.enumerateRecords(null, null, true);
                if (rs.getNumRecords() > 0) {
                    String rec = "";
                    if (re.hasNextElement()) {
                        re.nextRecord();
                        byte[] data = rs.getRecord(1);
                        ByteArrayInputStream bistream = new ByteArrayInputStream(data);
                        DataInputStream distream = new DataInputStream(bistream);
                        rec = distream.readUTF();
                    }
                    System.out.println("out " + rec);

                    String[] values = string2Array(rec);
                    int[] i_values = new int[values.length];
                    for (int idx = 0; idx < values.length; idx++) {
                        i_values[idx] = Integer.parseInt(values[idx]);
                    }

                    if (i_values[0] != -1) {
                        // Decodes a tile number. For example, 22 gives new Tile(2, 4).
                        MJ_Select = new Tile(i_values[0] / 9, i_values[0] % 9);
                    } else {
                        MJ_Select = null;
                    }
                    if (i_values[1] != -1) {
                        tail_mj = new Tile(i_values[1] / 9, i_values[1] % 9);
                    } else {
                        tail_mj = null;
                    }

                    round_count = i_values[2];
                    dealer = i_values[3];
                    body_index_count = i_values[4];
                    chowCount = i_values[5];
                    dataState = i_values[6];
                    frameTime = i_values[7];
                    change_count = i_values[8];
                    wind = i_values[9];
                    int cur_rnd_pos = 10;

                    for (int player = 0; player < 4; player++) {
                        scores[player] = i_values[cur_rnd_pos++];
                        body_maySetByuModeFlag[player] = i_values[cur_rnd_pos++];
                        body_state[player] = i_values[cur_rnd_pos++];
                        hands[player].kanCount = i_values[cur_rnd_pos++];
                        hands[player].avatarId = i_values[cur_rnd_pos++];

                        hands[player].cards.handler_cards = i_values[cur_rnd_pos++];
                        for (int idx = 0; idx < hands[player].cards.handler_cards; idx++) {
                            // Hand tiles are written into the existing slot objects, while meld
                            // tiles and discards get new Tile objects.
                            hands[player].cards.MJ_handlers[idx].set(i_values[cur_rnd_pos] / 9, i_values[cur_rnd_pos] % 9);
                            cur_rnd_pos++;
                        }

                        hands[player].cards.holder_count = i_values[cur_rnd_pos++];
                        for (int idx = 0; idx < hands[player].cards.holder_count; idx++) {
                            hands[player].cards.MJ_holder[idx] = new Tile(i_values[cur_rnd_pos] / 9, i_values[cur_rnd_pos] % 9);
                            cur_rnd_pos++;
                            hands[player].cards.MJ_holder[idx].state = i_values[cur_rnd_pos];
                            cur_rnd_pos++;
                        }
                    }

                    OntailMJ = i_values[cur_rnd_pos++];
                    for (int idx = 0; idx < OntailMJ; idx++) {
                        Tail_MJ[idx] = new Tile(i_values[cur_rnd_pos] / 9, i_values[cur_rnd_pos] % 9);
                        cur_rnd_pos++;
                    }

                    wall.startF = i_values[cur_rnd_pos++];
                    wall.endF = i_values[cur_rnd_pos++];

                    // Deck tiles are read at an offset from cur_rnd_pos, which is not advanced
                    // here; the five trailing fields are read from the end of the array instead.
                    for (int idx = wall.startF; idx < wall.endF; idx++) {
                        wall.mj_cards[idx].set(
                                i_values[cur_rnd_pos + idx - wall.startF] / 9, i_values[cur_rnd_pos + idx - wall.startF] %
                                        9);
                    }
                    // When the saved flags offered seat 0 a win, the flags are computed again from
                    // the restored hand. The drawn tile is used when kanCount is 2; otherwise the
                    // newest discard is used, with kanCount as the mode.
                    if (canWin(body_maySetByuModeFlag[0])) {
                        if (hands[0].kanCount == 2) {
                            body_maySetByuModeFlag[0] = hands[0].maySelfdraw(MJ_Select, 2);
                        } else {
                            body_maySetByuModeFlag[0] = hands[0].maySelfdraw(Tail_MJ[OntailMJ - 1], hands[0].kanCount);
                        }
                    }
                    GameScreen.bg_y = i_values[values.length - 5];
                    GameScreen.music_process = i_values[values.length - 4];
                    if (i_values[values.length - 3] == 1) {
                        GameScreen.bGetCard = true;
                    } else {
                        GameScreen.bGetCard = false;
                    }
                    prev_body_index = i_values[values.length - 2];
                    System.out.println("showPlayer " + prev_body_index);
                    body_index = i_values[values.length - 1];
                    System.out.println("showPlayer " + body_index);
                }
                // As in readRecord, the store is deleted after reading unless 1200 bytes or fewer
                // remain, so a saved game is normally loaded only once.
                if (rs.getSizeAvailable() > 1200) {
                    storeFull = false;
                } else {
                    storeFull = true;
                }
                rs.closeRecordStore();
                if (!storeFull) {
                    RecordStore.deleteRecordStore(continueMsg);
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    // collects digits typed in game and checks them against the bonus codes
    static void handleCodeDigit(int keyCode, int code) {
        // Accepts only the keys 0 to 3 and 7 to 9, the same digits generateCode produces. A new
        // digit after three already typed starts a new code, and the first digit starts the
        // clearing timer in paint.
        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM3) ||
                (keyCode >= Canvas.KEY_NUM7 && keyCode <= Canvas.KEY_NUM9)) {
            if (codeInput.length() == 3) {
                codeInput = "";
            }
            codeInput += (keyCode - Canvas.KEY_NUM0);
            if (codeInput.length() == 1) {
                startTimer = true;
            }
        }
        // Three typed digits are checked against the win code first, then the draw code. A match
        // disarms that code, so each armed code works once, and it starts its screen in paint.
        if (codeInput.length() == 3) {
            if (compareCode(cheatCodeWin, codeInput) && enableCheatWin == 1) {
                enableCheatWin = 0;
                startWinCheat = true;
                cheatFlag = 0;
                return;
            }
            if (compareCode(cheatCodeDraw, codeInput) && enableCheatDraw == 1) {
                enableCheatDraw = 0;
                startDrawCheat = true;
                cheatFlag = 0;
                cheatScreen = code;
                return;
            }
        }
    }

    // three digits from 0-3 and 7-9
    static String generateCode() {
        // randomBelow(7) gives 0 to 6. Values 0 to 3 are used as they are, and 4 to 6 are shifted
        // to 7 to 9; for example, 5 becomes 8.
        String s = "";
        for (int idx = 0; idx < 3; idx++) {
            int n = randomBelow(7);
            switch (n) {
                case 0:
                case 1:
                case 2:
                case 3:
                    s += n;
                    break;
                default:
                    s += (n + 3);
                    break;
            }
        }
        return s;
    }

    /**
     * True when both strings have the same characters; b must not be null.
     */
    static boolean compareCode(String a, String b) {
        if (b.equals(a)) {
            return true;
        }
        return false;
    }
}
