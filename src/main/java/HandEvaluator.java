/*
 * Keeps one player's mahjong hand and works out which calls and wins a given tile allows. deal
 * fills state with 13 sorted tiles. countFlags reports as bits which call could use a tile and
 * whether it completes a win, and applyMeld then carries out the chosen call on state. A win is
 * tested in three steps: tryWinShape checks suit counts, searchWin splits a copied hand into melds
 * and a pair, and checkWin stores the finished split in snapshot. getYakuNames scores snapshot,
 * and tryWinShape accepts a win only when that scoring yields at least one name.
 */
import java.util.Vector;

public class HandEvaluator {
    /**
     * Live hand. The first tileCount entries of tiles are concealed tiles, and melds holds called
     * or found melds whose meldKind is 1 for a pair, 2 to 4 for a chow, 5 for three of a kind and
     * 6 for four.
     */
    public HandState state;
    /**
     * Copy of the hand saved by the last successful checkWin; getYakuNames scores it, and deal
     * resets it to null.
     */
    public HandState snapshot;
    public int waitKind;
    /**
     * The waitType passed to the last tryWinShape whose search succeeded; the value 2 adds CM1 in
     * getYakuNames.
     */
    public int joinKind = 0;
    /**
     * Used as ranks within suit 3 when scoring wind triplets; seatWind also indexes seatWindNames,
     * so it must be 0 to 3.
     */
    public int roundWind = 0;
    public int seatWind = 0; 
    
    public static final int[] terminalIndices = { 0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33 };
    /**
     * Indexed by rank within suit 3: entries 0 to 3 are looked up through roundWind, and 4 to 6 by
     * the loop in getYakuNames.
     */
    public static final String[] honorNames = { "E", "S", "W", "N", "M", "F", "P" };
    public static final String[] seatWindNames = { "EP", "SP", "WP", "NP" };

    public HandEvaluator() {
        snapshot = null;
        state = new HandState();
    }

    /**
     * Resets the hand, draws 13 tiles from the deck and sorts them.
     */
    public void deal(Deck deck, int round, int seat) {
        roundWind = round;
        seatWind = seat;
        // Clears 18 tile slots and 12 meld slots so that no tile or meld from the previous hand
        // stays reachable through getTiles or getMelds.
        for (int i = 0; i < 18; i++) {
            state.tiles[i] = null;
        }
        for (int i = 0; i < 12; i++) {
            state.melds[i] = null;
        }
        state.tileCount = 0;
        state.meldCount = 0;
        // addTile skips null, so a deck that returns null leaves the hand with fewer than 13
        // tiles.
        for (int i = 0; i < 13; i++) {
            addTile(deck.draw());
        }
        sortTiles();
        // Clearing the snapshot keeps getYakuNames from scoring the previous hand.
        snapshot = null;
        return;
    }

    public int getTileCount() {
        return state.tileCount;
    }

    public int getMeldCount() {
        return state.meldCount;
    }

    /**
     * Appends at position tileCount; a null tile changes nothing.
     */
    public void addTile(Tile tile) {
        if (tile != null) {
            state.tiles[state.tileCount] = tile;
            state.tileCount++;
        }
    }

    public Tile takeTile(int index) {
        return state.removeTile(index);
    }

    /**
     * Returns the live array itself, so only the first getTileCount() entries belong to the hand.
     */
    public Tile[] getTiles() {
        return state.tiles;
    }

    public Tile[] getMelds() {
        return state.melds;
    }

    /**
     * Removes the first tile whose suit matches suitFilter; if no tile matches, it removes the
     * tile at position 0 instead.
     */
    public Tile takeTileOfType(int suitFilter) {
        for (int i = 0; i < state.tileCount; i++) {
            if (state.tiles[i].suit == suitFilter) {
                return state.removeTile(i);
            }
        }
        return state.removeTile(0);
    }

    /**
     * Selection sort on Tile.index(). Each pass finds the smallest remaining key and swaps both
     * the key and its tile into position i, which keeps keys and tiles aligned. For example, keys
     * 7, 2, 5 become 2, 7, 5 and then 2, 5, 7.
     */
    public void sortTiles() {
        int[] keys = new int[state.tileCount];
        for (int i = 0; i < state.tileCount; i++) {
            keys[i] = state.tiles[i].index();
        }
        int minPos = 0;
        for (int i = 0; i < state.tileCount; i++) {
            int minKey = Integer.MAX_VALUE;
            for (int j = i; j < state.tileCount; j++) {
                if (keys[j] < minKey) {
                    minKey = keys[j];
                    minPos = j;
                }
            }
            int tmpKey = keys[i];
            keys[i] = keys[minPos];
            keys[minPos] = tmpKey;
            Tile tmpTile = state.tiles[i];
            state.tiles[i] = state.tiles[minPos];
            state.tiles[minPos] = tmpTile;
        }
    }

    // Returns bit flags describing which melds or a win the given tile allows
    public int countFlags(Tile sample, int anchor) {
        // Bit 1 means the hand has rank-2 and rank-1, bit 2 means rank-1 and rank+1, bit 4 means
        // rank+1 and rank+2, bit 8 means two matching tiles, bit 0x10 means three, bit 0x20 means
        // a four is possible when anchor is 2, and bit 0x40 means a win. The first five bits are
        // the values applyMeld accepts.
        int flags = 0;
        int sameCount = 0;
        for (int i = 0; i < state.tileCount; i++) {
            if (state.tiles[i].suit == sample.suit && state.tiles[i].rank == sample.rank) {
                sameCount++;
            }
        }
        // With anchor 2, only a four is checked: an existing kind-5 meld of this tile or three
        // copies in hand. Two copies set no bit in this case.
        if (anchor == 2) {
            for (int i = 0; i < state.meldCount; i++) {
                if (state.melds[i].meldKind == 5 && state.melds[i].rank == sample.rank
                        && state.melds[i].suit == sample.suit) {
                    flags |= 0x20;
                    break;
                }
            }
            if (sameCount == 3) {
                flags |= 0x20;
            }
        } else if (sameCount == 2) {
            // Three copies set both 8 and 0x10, so the caller can choose between three of a kind
            // and four of a kind.
            flags |= 8;
        } else if (sameCount == 3) {
            flags = flags | 8 | 0x10;
        }
        // Chow bits are set only when anchor is 0 and the suit is 0 to 2; suit 3 never chows. For
        // example, with 4 and 6 of a suit in hand, a 5 sets only bit 2.
        if (anchor == 0 && sample.suit <= 2) {
            int p1 = state.indexOf(sample.suit, sample.rank - 2);
            int p2 = state.indexOf(sample.suit, sample.rank - 1);
            int p3 = state.indexOf(sample.suit, sample.rank + 1);
            int p4 = state.indexOf(sample.suit, sample.rank + 2);
            if (p1 != -1 && p2 != -1) {
                flags |= 1;
            }
            if (p2 != -1 && p3 != -1) {
                flags |= 2;
            }
            if (p3 != -1 && p4 != -1) {
                flags |= 4;
            }
        }
        // The search receives state.copy() and sample.duplicate() instead of state itself. The
        // anchor is passed on as waitType and ends up in joinKind.
        if (tryWinShape(state.copy(), sample.duplicate(), anchor)) {
            flags |= 0x40;
        }
        return flags;
    }

    /**
     * The meldKind values here are the countFlags bits, not the meldKind codes stored on melds; 16
     * and 32 both go to makeQuad.
     */
    public void applyMeld(int meldKind, Tile tile) {
        if (meldKind == 1) {
            chowLow(state, tile);
        } else if (meldKind == 2) {
            chowMiddle(state, tile);
        } else if (meldKind == 4) {
            chowHigh(state, tile);
        } else if (meldKind == 8) {
            makeKong(state, tile);
        } else if (meldKind == 16 || meldKind == 32) {
            makeQuad(state, tile);
        }
    }

    /**
     * Forms a chow from hand tiles rank-2 and rank-1 plus the given tile. The duplicate becomes
     * the meld record with kind 2, so for example a called 5 removes 3 and 4 and records rank 5.
     * chowMiddle records kind 3 and chowHigh records kind 4.
     */
    private boolean chowLow(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int p1 = hand.indexOf(copy.suit, copy.rank - 2);
        int p2 = hand.indexOf(copy.suit, copy.rank - 1);
        if (tile.suit <= 2 && p1 != -1 && p2 != -1) {
            // Both positions are looked up before any removal. In a sorted hand p2 lies after p1,
            // so removing p2 first leaves p1 pointing at the same tile.
            hand.removeTile(p2);
            hand.removeTile(p1);
            copy.setMeldKind(2);
            hand.melds[hand.meldCount] = copy;
            hand.meldCount++;
            return true;
        }
        return false;
    }

    private boolean chowMiddle(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int p1 = hand.indexOf(copy.suit, copy.rank - 1);
        int p2 = hand.indexOf(copy.suit, copy.rank + 1);
        if (tile.suit <= 2 && p1 != -1 && p2 != -1) {
            hand.removeTile(p2);
            hand.removeTile(p1);
            copy.setMeldKind(3);
            hand.melds[hand.meldCount] = copy;
            hand.meldCount++;
            return true;
        }
        return false;
    }

    private boolean chowHigh(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int p1 = hand.indexOf(copy.suit, copy.rank + 1);
        int p2 = hand.indexOf(copy.suit, copy.rank + 2);
        if (tile.suit <= 2 && p1 != -1 && p2 != -1) {
            hand.removeTile(p2);
            hand.removeTile(p1);
            copy.setMeldKind(4);
            hand.melds[hand.meldCount] = copy;
            hand.meldCount++;
            return true;
        }
        return false;
    }

    /**
     * Needs two matching hand tiles; with the given tile they form a kind-5 meld. If the hand
     * holds fewer than two matches, it returns false without changing the hand.
     */
    private boolean makeKong(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int removed = 0;
        int count = 0;
        for (int i = hand.tileCount - 1; i >= 0; i--) {
            if (hand.tiles[i].suit == copy.suit && hand.tiles[i].rank == copy.rank) {
                count++;
            }
        }
        if (count < 2) {
            return false;
        }
        // Walks backwards so that removing a tile does not skip the next candidate. With three 7s
        // in hand, the last two are removed and one remains.
        for (int i = hand.tileCount - 1; i >= 0; i--) {
            if (hand.tiles[i].suit == copy.suit && hand.tiles[i].rank == copy.rank) {
                hand.removeTile(i);
                if (++removed == 2) {
                    break;
                }
            }
        }
        copy.setMeldKind(5);
        hand.melds[hand.meldCount] = copy;
        hand.meldCount++;
        return true;
    }

    /**
     * Records a kind-6 meld, either by upgrading an existing kind-5 meld of the same tile or by
     * taking three matching tiles from the hand.
     */
    private boolean makeQuad(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int removed = 0;
        int count = 0;
        // An upgrade changes only the meld's kind; it removes no hand tile and adds no meld.
        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.melds[i].meldKind == 5 && hand.melds[i].rank == tile.rank
                    && hand.melds[i].suit == tile.suit) {
                hand.melds[i].meldKind = 6;
                return true;
            }
        }
        for (int i = hand.tileCount - 1; i >= 0; i--) {
            if (hand.tiles[i].suit == copy.suit && hand.tiles[i].rank == copy.rank) {
                count++;
            }
        }
        if (count < 3) {
            return false;
        }
        for (int i = hand.tileCount - 1; i >= 0; i--) {
            if (hand.tiles[i].suit == copy.suit && hand.tiles[i].rank == copy.rank) {
                hand.removeTile(i);
                if (++removed == 3) {
                    break;
                }
            }
        }
        copy.setMeldKind(6);
        hand.melds[hand.meldCount] = copy;
        hand.meldCount++;
        return true;
    }

    /**
     * Removes one matching tile so that, with the given tile, it forms the pair recorded as kind
     * 1.
     */
    private boolean makeSingle(HandState hand, Tile tile) {
        Tile copy = tile.duplicate();
        int pos = hand.indexOf(copy.suit, copy.rank);
        if (pos == -1) {
            return false;
        }
        hand.removeTile(pos);
        copy.setMeldKind(1);
        hand.melds[hand.meldCount] = copy;
        hand.meldCount++;
        return true;
    }

    /**
     * A win is exactly four melds of kind 2 or above plus one pair. Remaining hand tiles are not
     * counted here.
     */
    private boolean checkWin(HandState hand) {
        int triplets = 0;
        int pairs = 0;
        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.melds[i].meldKind > 1) {
                triplets++;
            }
            if (hand.melds[i].meldKind == 1) {
                pairs++;
            }
        }
        if (triplets == 4 && pairs == 1) {
            // This copy is the side effect that getYakuNames depends on.
            snapshot = hand.copy();
            return true;
        }
        return false;
    }

    /**
     * Counts hand tiles of one suit, plus one if the extra tile is of that suit; extra must not be
     * null.
     */
    private int countTiles(HandState hand, Tile extra, int suit) {
        int count = 0;
        for (int i = 0; i < hand.tileCount; i++) {
            if (hand.tiles[i].suit == suit) {
                count++;
            }
        }
        if (extra.suit == suit) {
            count++;
        }
        return count;
    }

    /**
     * Hand tiles leave no suit with remainder 1 mod 3, and at most one suit with remainder 2,
     * which must hold the pair. For example, counts 3, 5, 3, 3 give pairSuit 1. If no suit has
     * remainder 2, pairSuit stays 0.
     */
    private boolean tryWinShape(HandState hand, Tile tile, int waitType) {
        int[] counts = new int[4];
        int pairFound = 0;
        int pairSuit = 0;
        for (int s = 0; s < 4; s++) {
            counts[s] = countTiles(hand, tile, s);
            if (counts[s] % 3 == 1) {
                return false;
            }
            if (counts[s] % 3 == 2) {
                if (pairFound != 0) {
                    return false;
                }
                pairSuit = s;
                pairFound = 1;
            }
        }
        if (searchWin(hand, tile, pairSuit, false)) {
            joinKind = waitType;
            // The name list always ends with the fan total, so a size above 1 means at least one
            // scoring name was found. joinKind is set first so that CM1 can count.
            if (getYakuNames().size() > 1) {
                return true;
            }
        }
        return false;
    }

    // Recursively tries to split the hand into four melds and one pair
    private boolean searchWin(HandState hand, Tile extra, int pairSuit, boolean pairGiven) {
        // Each attempt works on a fresh hand.copy(), so a failed branch leaves hand unchanged for
        // the next attempt.
        boolean found = false;
        HandState tmp1 = null;
        HandState tmp2 = null;
        if (extra == null && checkWin(hand)) {
            return true;
        }
        // The new tile is placed first, tried in turn as three of a kind, in each of the three
        // chow positions, and finally as the pair.
        if (extra != null) {
            tmp1 = hand.copy();
            if (makeKong(tmp1, extra.duplicate()) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            if (chowLow(tmp1, extra.duplicate()) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            if (chowMiddle(tmp1, extra.duplicate()) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            if (chowHigh(tmp1, extra.duplicate()) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            // The pair may only come from the suit that tryWinShape found with remainder 2.
            if (pairSuit == extra.suit) {
                tmp1 = hand.copy();
                if (makeSingle(tmp1, extra.duplicate()) && searchWin(tmp1, null, pairSuit, true)) {
                    int ok = 1;
                    return true;
                }
            }
        } else {
            // Only the tile at position 0 is taken, since any full split must use it in some meld.
            // Each attempt removes it from its own copy and then builds a meld from it.
            int idx = 0;
            tmp1 = hand.copy();
            if (makeKong(tmp1, tmp1.removeTile(idx)) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            if (chowLow(tmp1, tmp1.removeTile(idx)) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            if (chowMiddle(tmp1, tmp1.removeTile(idx)) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            tmp1 = hand.copy();
            Tile removed = tmp1.removeTile(idx);
            if (chowHigh(tmp1, removed) && searchWin(tmp1, null, pairSuit, pairGiven)) {
                int ok = 1;
                return true;
            }
            // pairGiven limits the hand to one pair per split.
            if (removed.suit == pairSuit && !pairGiven) {
                tmp1 = hand.copy();
                if (makeSingle(tmp1, tmp1.removeTile(idx)) && searchWin(tmp1, null, pairSuit, true)) {
                    int ok = 1;
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Returns scoring codes followed by an Integer fan total as the last element, or an empty
     * Vector when there is no snapshot. For example, a single-suit hand with no chows gives CYC7,
     * TTW3 and 10.
     */
    public Vector getYakuNames() {
        int fan = 0;
        Vector names = new Vector();
        if (snapshot == null) {
            return names;
        }
        if (isFlush(snapshot)) {
            names.addElement("CYC7");
            fan += 7;
        } else if (isHalfFlush(snapshot)) {
            names.addElement("WYC3");
            fan += 3;
        }
        if (noChows(snapshot)) {
            names.addElement("TTW3");
            fan += 3;
        } else if (noPongs(snapshot)) {
            names.addElement("PW1");
            fan++;
        }
        for (int h = 4; h < 7; h++) {
            if (hasHonorKong(snapshot, h)) {
                names.addElement(new StringBuffer().append(honorNames[h]).append("1").toString());
                fan++;
            }
        }
        // Round and seat checks are independent, so a triplet of a wind that is both the round and
        // the seat wind adds 2.
        if (hasHonorKong(snapshot, roundWind)) {
            names.addElement(new StringBuffer().append(honorNames[roundWind]).append("1").toString());
            fan++;
        }
        if (hasHonorKong(snapshot, seatWind)) {
            names.addElement(new StringBuffer().append(seatWindNames[seatWind]).append("1").toString());
            fan++;
        }
        if (joinKind == 2) {
            names.addElement("CM1");
            fan++;
        }
        names.addElement(new Integer(fan));
        return names;
    }

    /**
     * True when no meld has kind 5 or 6; pairs and chows are allowed.
     */
    public boolean noPongs(HandState hand) {
        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.melds[i].meldKind > 4) {
                return false;
            }
        }
        return true;
    }

    public boolean noChows(HandState hand) {
        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.melds[i].meldKind >= 2 && hand.melds[i].meldKind <= 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the suit of every meld, the pair included, with melds[0], so at least one meld must
     * exist.
     */
    public boolean isFlush(HandState hand) {
        int suit1 = hand.melds[0].suit;
        for (int i = 1; i < hand.meldCount; i++) {
            if (hand.melds[i].suit != suit1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts melds per suit. It needs 1 to 4 melds of suit 3, with all other melds in one suit.
     * For example, 3 melds of suit 3 and 2 of suit 1 give counts[1] = 2 = 5 - 3. The value 5
     * assumes the five melds of a win.
     */
    public boolean isHalfFlush(HandState hand) {
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            counts[i] = 0;
        }
        for (int i = 0; i < hand.meldCount; i++) {
            counts[hand.melds[i].suit]++;
        }
        if (counts[3] == 0 || counts[3] == 5) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (counts[i] == 5 - counts[3]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 5 and kind 6 melds both count.
     */
    public boolean hasHonorKong(HandState hand, int rank) {
        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.melds[i].meldKind >= 5 && hand.melds[i].suit == 3 && hand.melds[i].rank == rank) {
                return true;
            }
        }
        return false;
    }
}
