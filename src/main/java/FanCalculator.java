/*
 * Tracks one player's hand and claimed melds in a HandState, reports which claims a tile allows,
 * carries those claims out, and decides whether a hand wins and what it scores. deal fills a fresh
 * board. tileFlags returns a bit mask whose chow, pong and kong bits equal the kind codes
 * claimMeld accepts, and both paths move tiles from hand to melds through the same try* helpers.
 * Win checking works only on copies: isWinningHand filters by per-suit counts, searchWin splits
 * the tiles recursively, checkFourMelds stores a finished split in winState, and getFanList scores
 * winState. A hand counts as winning only when it earns at least one fan.
 */
import java.util.Vector;

public class FanCalculator
{
  /* ============================================================
   * 静态常量：么九牌索引（13张）
   *   三种数牌的1、9（0, 8, 9, 17, 18, 26）
   *   全部字牌（27..33）
   * ============================================================ */
  public static final int[] terminalIndices = {
      0, 8, 9, 17, 18, 26,
      27, 28, 29, 30,
      31, 32, 33
  };

  /* 字牌名字 */
  public static final String[] honorNames = {"E", "S", "W", "N", "M", "F", "P"};
  /**
   * Indexed by seat in getFanList, so seat must stay in 0..3.
   */
  public static final String[] seatWindNames = {"EP", "SP", "WP", "NP"};

  /* 当前手牌数据 */
  public HandState board;
  /**
   * Copy of the last complete split found by checkFourMelds; getFanList scores it and returns an
   * empty list while it is null.
   */
  public HandState winState = null;

  /**
   * Set by isWinningHand to the hint it was given; getFanList adds CM1 when it is 2.
   */
  public int winSource = 0;
  public int roundIndex = 0;
  /**
   * Honor rank that getFanList checks for a round-wind pung.
   */
  public int roundWind = 0;
  /**
   * Also passed to hasHonorMeld as the honor rank of the seat wind.
   */
  public int seat = 0;

  public FanCalculator() {
    board = new HandState();
  }

  /* ============================================================
   * 发手牌
   * ============================================================ */
  public void deal(TileDeck deck, int wind, int seat) {
    // Sets the round wind and seat, empties the board and draws a fresh hand, clearing winState
    // last so no earlier win carries over.
    this.roundWind = wind;
    this.seat = seat;

    // Clears every slot of the 18-slot hand and the 12-slot meld array, not just the counted ones,
    // so no tile from an earlier deal lingers.
    for (int i = 0; i < 18; i++) {
      board.hand[i] = null;
    }
    for (int i = 0; i < 12; i++) {
      board.melds[i] = null;
    }
    board.handSize = 0;
    board.meldCount = 0;

    // 抽 13 张为初始手牌
    for (int i = 0; i < 13; i++) {
      // addTile skips a null tile, so any null from the deck leaves the hand shorter than 13.
      addTile(deck.takeFirst());
    }

    // The chow helpers rely on this ascending order when they remove two tiles by index.
    sortHand();

    winState = null;
  }

  public int getHandSize() {
    return board.handSize;
  }

  public int getMeldCount() {
    return board.meldCount;
  }

  public void addTile(Tile t) {
    // No bounds check: handSize must be below 18 before the call, and a null tile is ignored
    // rather than stored.
    if (t != null) {
      board.hand[board.handSize] = t;
      board.handSize++;
    }
  }

  public Tile takeTile(int idx) {
    return board.removeTileAt(idx);
  }

  public Tile[] getHand() {
    return board.hand;
  }

  public Tile[] getMelds() {
    return board.melds;
  }

  public Tile takeTileBySuit(int suit) {
    // Falls back to the first tile when no tile of the suit is held, so the hand must not be
    // empty.
    for (int i = 0; i < board.handSize; i++) {
      if (board.hand[i].suit == suit) {
        return board.removeTileAt(i);
      }
    }
    return board.removeTileAt(0);
  }

  public void sortHand() {
    // Selection sort on getIndex values: for each position it finds the smallest code from there
    // on and swaps codes and tiles together to keep them in step. Example: codes 5, 2, 9 become 2,
    // 5, 9 after the first pass swaps positions 0 and 1.
    int[] code = new int[board.handSize];
    for (int i = 0; i < board.handSize; i++) {
      code[i] = board.hand[i].getIndex();
    }

    int minIdx = 0;
    for (int i = 0; i < board.handSize; i++) {
      int minVal = Integer.MAX_VALUE;
      for (int j = i; j < board.handSize; j++) {
        if (code[j] < minVal) {
          minVal = code[j];
          minIdx = j;
        }
      }
      int tmp = code[i]; code[i] = code[minIdx]; code[minIdx] = tmp;
      Tile t = board.hand[i]; board.hand[i] = board.hand[minIdx]; board.hand[minIdx] = t;
    }
  }

  /* ============================================================
   * 判断当前牌可进行的动作（吃碰杠胡）
   * ============================================================ */
  public int tileFlags(Tile t, int actionHint) {
    // Builds a mask: 1, 2 and 4 for the left, middle and right chow, 8 for pong, 16 for a kong on
    // a discard, 32 for a kong under hint 2, and 64 for a win. Hint 2 offers only kongs, and only
    // hint 0 offers chows. The win test runs on copies but still overwrites winSource and, on a
    // match, winState.
    int flags = 0;
    int sameCount = 0;

    // Copies of t already held: two allow a pong, three allow a pong or a kong.
    for (int i = 0; i < board.handSize; i++) {
      if (board.hand[i].suit == t.suit &&
          board.hand[i].rank == t.rank) {
        sameCount++;
      }
    }

    if (actionHint == 2) {
      // 补杠
      for (int i = 0; i < board.meldCount; i++) {
        // An existing pong of the same tile (role 5) can be upgraded to a kong.
        if (board.melds[i].state == 5 &&
            board.melds[i].rank == t.rank &&
            board.melds[i].suit == t.suit) {
          flags |= 32; // 补杠
          break;
        }
      }
      // 暗杠
      if (sameCount == 3) {
        flags |= 32;
      }
    } else {
      // actionHint != 2 时，再加可碰和杠
      if (sameCount == 2) {
        flags |= 8;
      } else if (sameCount == 3) {
        flags |= 8;
        flags |= 16;
      }
    }

    // 可吃：左、中、右
    if (actionHint == 0 && t.suit <= 2) {
      // Example: t is rank 4 in suit 0; held ranks 2 and 3 set bit 1, ranks 3 and 5 set bit 2,
      // ranks 5 and 6 set bit 4. A rank outside 0..8 matches no tile, so its lookup gives -1.
      int left2 = board.findTileIndex(t.suit, t.rank - 2);
      int left1 = board.findTileIndex(t.suit, t.rank - 1);
      int right1 = board.findTileIndex(t.suit, t.rank + 1);
      int right2 = board.findTileIndex(t.suit, t.rank + 2);

      if (left2 != -1 && left1 != -1) flags |= 1;  // 左两张
      if (left1 != -1 && right1 != -1) flags |= 2; // 中间
      if (right1 != -1 && right2 != -1) flags |= 4; // 右
    }

    // 可胡
    if (isWinningHand(board.copy(), t.copy(), actionHint)) {
      flags |= 64;
    }

    return flags;
  }

  /* ============================================================
   * 真把牌放入副露区
   * ============================================================ */
  public void claimMeld(int kind, Tile t) {
    // kind must be one single bit from tileFlags; any other value, such as two chow bits together,
    // changes nothing. The helpers' results are dropped, and each helper returns before changing
    // anything when the claim cannot be made.
    if (kind ==1) {   // 吃左
      tryChowLeft(board, t);
    }else if (kind ==2) {   // 吃中
      tryChowMiddle(board, t);
    }
    else if (kind ==4) {  // 吃右
       tryChowRight(board, t);
       }
    else if (kind ==8) {  // 碰
      tryPong(board, t);
    }
  else if (kind ==16 || kind ==32) {  // 杠
    tryKong(board, t);
  }
  }
  /* --- 吃左 : (val-2, val-1, 自己) --- */
  private boolean tryChowLeft(HandState hs, Tile discard) {
    // A meld is stored as one copy of the claimed tile whose role gives the shape; role 2 marks it
    // as the high end of the run.
    Tile base = discard.copy();
    int s = base.suit;
    int r = base.rank;

    int left2Idx = hs.findTileIndex(s, r - 2);
    int left1Idx = hs.findTileIndex(s, r - 1);

    // 只有数牌（花色 0-2）才能吃
    if (discard.suit > 2 || left2Idx == -1 || left1Idx == -1) {
      return false;
    }

    // 从手牌里拿两张“低”牌
    hs.removeTileAt(left1Idx); // 拿掉 r-1
    hs.removeTileAt(left2Idx); // 拿掉 r-2

    base.setState(2); // 左吃状态
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 吃中 : (val-1, 自己, val+1) --- */
  private boolean tryChowMiddle(HandState hs, Tile discard) {
    // Role 3 marks the claimed tile as the middle of the run.
    Tile base = discard.copy();
    int s = base.suit;
    int r = base.rank;

    int midHalfIdx = hs.findTileIndex(s, r - 1);
    int rightHalfIdx = hs.findTileIndex(s, r + 1);

    if (discard.suit > 2 || midHalfIdx == -1 || rightHalfIdx == -1) {
      return false;
    }

    // 手里拿掉 r-1 和 r+1
    // 注意顺序：先拿大一点的下标，避免删除时改变前面的下标
    hs.removeTileAt(rightHalfIdx);
    hs.removeTileAt(midHalfIdx);

    base.setState(3); // 吃中
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 吃右 : (自己, val+1, val+2) --- */
  private boolean tryChowRight(HandState hs, Tile discard) {
    // Role 4 marks the claimed tile as the low end of the run.
    Tile base = discard.copy();
    int s = base.suit;
    int r = base.rank;

    int right1Idx = hs.findTileIndex(s, r + 1);
    int right2Idx = hs.findTileIndex(s, r + 2);

    if (discard.suit > 2 || right1Idx == -1 || right2Idx == -1) {
      return false;
    }

    // 先删大的，避免前面的下标挪
    hs.removeTileAt(right2Idx);
    hs.removeTileAt(right1Idx);

    base.setState(4); // 吃右
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 碰 : 手里两张同 --- */
  private boolean tryPong(HandState hs, Tile discard) {
    Tile base = discard.copy();
    // The first pass only counts, so a pong that cannot be made returns before any tile leaves the
    // hand.
    int found = 0;
    int foundSum = 0;
    for (int i = hs.handSize - 1; i >= 0; i--) {
      if (hs.hand[i].suit == base.suit &&
          hs.hand[i].rank == base.rank) {
        foundSum++;
      }
    }
    if (foundSum < 2) {
      return false;
    }

    // 从后往前删，确保能删到两张出来
    for (int i = hs.handSize - 1; i >= 0; i--) {
      if (hs.hand[i].suit == base.suit &&
          hs.hand[i].rank == base.rank) {
        // Removing at i shifts only tiles above i, which the descending loop has already visited.
        hs.removeTileAt(i);
        found++;
        if (found == 2) {   // 删够两张就停
          break;
        }
      }
    }

    base.setState(5); // 碰
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 杠 :
   * 1) 有没有“已经是碰状态但还没杠”的？如果有就升级杠
   * 2) 如果没有，就补杠/暗杠（手里三张同牌 + 自己这张 = 共4张，一次揭出）--- */
  private boolean tryKong(HandState hs, Tile discard) {
    Tile base = discard.copy();

    // 先找：之前碰过、还不是杠的牌
    for (int i = 0; i < hs.meldCount; i++) {
      // An upgrade changes the pong's role to 6 in place; the hand is not touched and the given
      // tile is not stored.
      if (hs.melds[i].state == 5 &&
          hs.melds[i].rank == discard.rank &&
          hs.melds[i].suit == discard.suit) {
        hs.melds[i].state = 6; // 升级杠
        return true;
      }
    }

    // 没有可升级的碰，就尝试补杠/暗杠：
    int found = 0;
    int foundSum = 0;
    for (int i = hs.handSize - 1; i >= 0; i--) {
      if (hs.hand[i].suit == base.suit &&
          hs.hand[i].rank == base.rank) {
        foundSum++;
      }
    }
    // Three matching tiles besides the given one are needed; with fewer the hand stays unchanged.
    if (foundSum < 3) {
      return false;
    }
    for (int i = hs.handSize - 1; i >= 0; i--) {
      if (hs.hand[i].suit == base.suit &&
          hs.hand[i].rank == base.rank) {
        hs.removeTileAt(i);
        found++;
        if (found == 3) {   // 杠要三张
          break;
        }
      }
    }

    base.setState(6); // 新杠
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 雀头: 这张牌用来做“那一对” --- */
  private boolean tryPair(HandState hs, Tile discard) {
    Tile base = discard.copy();
    // Takes one matching tile from the hand to pair with the given one.
    int idx = hs.findTileIndex(base.suit, base.rank);
    if (idx == -1) return false;

    // 从手里拿一张出来
    hs.removeTileAt(idx);
    base.setState(1); // 雀头
    hs.melds[hs.meldCount] = base;
    hs.meldCount++;
    return true;
  }

  /* --- 判断四面子一对 --- */
  private boolean checkFourMelds(HandState hs) {
    // Roles above 1 (chows, pongs, kongs) count as groups and role 1 as the pair. Example: three
    // pongs, one chow and one pair give 4 and 1, so the split is stored.
    int groups = 0;
    int pairs = 0;
    for (int i = 0; i < hs.meldCount; i++) {
      if (hs.melds[i].state > 1) groups++;
      if (hs.melds[i].state == 1) pairs++;
    }
    if (groups == 4 && pairs == 1) {
      winState = hs.copy();
      return true;
    }
    return false;
  }

  /* --- 统计手牌加上额外这张中某花色的牌数 --- */
  private int countTile(HandState hs, Tile maybeExtra, int suit) {
    int count = 0;
    for (int i = 0; i < hs.handSize; i++) {
      if (hs.hand[i].suit == suit) count++;
    }
    if (maybeExtra.suit == suit) count++;
    return count;
  }

  /* --- 检查是否能胡 --- */
  private boolean isWinningHand(HandState hs, Tile extra, int source) {
    // Hand tiles plus the extra, counted per suit, must split into triples with at most one pair,
    // so a remainder of 1 fails at once and only one suit may leave 2. Example: counts 5, 3, 3, 3
    // make suit 0 the pair suit; 4, 3, 3, 3 fail. Tiles already in melds are not counted, and
    // pairSuit stays 0 when no suit leaves 2.
    int pairSuit = 0;
    boolean hasPair = false;
    int[] counters = new int[4];
    for (int s = 0; s < 4; s++) {
      counters[s] = countTile(hs, extra, s);
      if (counters[s] % 3 == 1) return false; // 余一张，无法组成
      if (counters[s] % 3 == 2) {
        if (hasPair) return false;
        pairSuit = s;
        hasPair = true;
      }
    }

    // Set before the search because getFanList, called during it, reads winSource.
    winSource = source;
    if (searchWin(hs, extra, pairSuit, false)) {
      // A size above 1 means at least one fan name besides the trailing total.
      if (getFanList().size() > 1) {
        return true;
      }
    }
    return false;
  }

  /* --- 递归找四面子一对 --- */
  private boolean searchWin(HandState hs, Tile extra, int pairSuit, boolean pairUsed) {
    // Backtracking: every try works on a fresh copy, so a failed branch leaves hs untouched. First
    // the extra tile is placed in a pong, one of three chows or the pair; then the first hand tile
    // is taken out and placed the same way with later tiles, until every tile is in a meld. Tries
    // run pong, left, middle, right chow, pair, and the first success ends the search; kongs are
    // not tried.
    int base = 0;

    // A full split is reached only after the extra tile is used; it is then checked as four groups
    // plus one pair, and passed over when it scores no fan.
    if (extra == null && checkFourMelds(hs)) {
      return getFanList().size() > 1;
    }

    if (extra != null) {
      // 碰
      HandState h1 = hs.copy();
      Tile extra1 = extra.copy();
      if (tryPong(h1, extra1) && searchWin(h1, null, pairSuit, pairUsed)) return true;

      // 吃左
      HandState h2 = hs.copy();
      Tile extra2 = extra.copy();
      if (tryChowLeft(h2, extra2) && searchWin(h2, null, pairSuit, pairUsed)) return true;

      // 吃中
      HandState h3 = hs.copy();
      Tile extra3 = extra.copy();
      if (tryChowMiddle(h3, extra3) && searchWin(h3, null, pairSuit, pairUsed)) return true;

      // 吃右
      HandState h4 = hs.copy();
      Tile extra4 = extra.copy();
      if (tryChowRight(h4, extra4) && searchWin(h4, null, pairSuit, pairUsed)) return true;

      // 雀头
      if (pairSuit == extra.suit) {
        HandState h5 = hs.copy();
        Tile extra5 = extra.copy();
        if (tryPair(h5, extra5) && searchWin(h5, null, pairSuit, true)) return true;
      }
    } else {
      // 取手牌第一张尝试组成面子
      base = 0;
      HandState h1 = hs.copy();
      Tile t1 = h1.removeTileAt(base);
      if (tryPong(h1, t1) && searchWin(h1, null, pairSuit, pairUsed)) return true;

      HandState h2 = hs.copy();
      Tile t2 = h2.removeTileAt(base);
      if (tryChowLeft(h2, t2) && searchWin(h2, null, pairSuit, pairUsed)) return true;

      HandState h3 = hs.copy();
      Tile t3 = h3.removeTileAt(base);
      if (tryChowMiddle(h3, t3) && searchWin(h3, null, pairSuit, pairUsed)) return true;

      HandState h4 = hs.copy();
      Tile t4 = h4.removeTileAt(base);
      if (tryChowRight(h4, t4) && searchWin(h4, null, pairSuit, pairUsed)) return true;

      // t4 is the same first tile; pairUsed keeps a second pair from forming.
      if (t4.suit == pairSuit && !pairUsed) {
        HandState h5 = hs.copy();
        Tile t5 = h5.removeTileAt(base);
        if (tryPair(h5, t5) && searchWin(h5, null, pairSuit, true)) return true;
      }
    }

    return false;
  }

  /* ============================================================
   * 计算基本番种，最后一项是总番数
   * ============================================================ */
  public Vector getFanList() {
    // Returns fan names in order, then the total as an Integer in the last slot. Full flush 7 and
    // half flush 3 exclude each other, as do all-pong 3 and all-chow 1. Example: four numbered
    // pongs and a pair, all in one suit, yield CYC7 and TTW3 followed by 10.
    int totalFan = 0;
    Vector res = new Vector();

    if (winState == null) return res;

    /* 全部同一花色 */
    if (isOneSuit(winState)) {
      res.addElement("CYC7");
      totalFan += 7;
    } else if (isHalfFlush(winState)) {
      res.addElement("WYC3");
      totalFan += 3;
    }

    if (hasNoChow(winState)) {
      res.addElement("TTW3");
      totalFan += 3;
    } else if (hasNoPong(winState)) {
      res.addElement("PW1");
      totalFan++;
    }

    /* 字牌刻子 */
    for (int w = 4; w < 7; w++) {
      if (hasHonorMeld(winState, w)) {
        res.addElement(honorNames[w] + "1");
        totalFan++;
      }
    }
    // A round-wind pung is counted here as well as by the loop above only when roundWind is 4..6.
    if (hasHonorMeld(winState, roundWind)) {
      res.addElement(honorNames[roundWind] + "1");
      totalFan++;
    }
    // When seat equals roundWind, the same pong scores both here and as the round wind.
    if (hasHonorMeld(winState, seat)) {
      res.addElement(seatWindNames[seat] + "1");
      totalFan++;
    }

    if (winSource == 2) {
      res.addElement("CM1");
      totalFan++;
    }

    res.addElement(new Integer(totalFan));
    return res;
  }

  /* ==================== 基础判定 ==================== */
  public boolean hasNoPong(HandState hs) {
    // Roles 5 and 6 count as pongs; the pair, role 1, does not.
    for (int i = 0; i < hs.meldCount; i++) {
      if (hs.melds[i].state > 4) {
        return false;
      }
    }
    return true;
  }

  public boolean hasNoChow(HandState hs) {
    // Any of roles 2..4, the three chow shapes, disqualifies.
    for (int i = 0; i < hs.meldCount; i++) {
      if (hs.melds[i].state >= 2 && hs.melds[i].state <= 4) {
        return false;
      }
    }
    return true;
  }

  public boolean isOneSuit(HandState hs) {
    // Compares every meld's suit, the pair included, with the first; at least one meld must exist
    // because melds[0] is read directly. An all-honor hand also passes.
    int s = hs.melds[0].suit;
    for (int i = 1; i < hs.meldCount; i++) {
      if (hs.melds[i].suit != s) {
        return false;
      }
    }
    return true;
  }

  public boolean isHalfFlush(HandState hs) {
    // Counts melds per suit for a five-meld hand: honors must be present but not everywhere, and
    // all other melds must share one suit. Example: 2 honor melds and 3 in suit 1 give 3 = 5 - 2,
    // so true; 2 in suit 0 and 1 in suit 1 give false.
    int[] sc = new int[4];
    for (int i = 0; i < 4; i++) sc[i] = 0;
    for (int i = 0; i < hs.meldCount; i++) {
      sc[hs.melds[i].suit]++;
    }
    if (sc[3] == 0 || sc[3] == 5) {
      return false;
    }
    for (int i = 0; i < 4; i++) {
      if (sc[i] == 5 - sc[3]) {
        return true;
      }
    }
    return false;
  }

  public boolean hasHonorMeld(HandState hs, int honorRank) {
    // Only roles 5 and 6 in suit 3 count, so a pair of the honor scores nothing.
    for (int i = 0; i < hs.meldCount; i++) {
      if (hs.melds[i].state >= 5 &&
          hs.melds[i].suit == 3 &&
          hs.melds[i].rank == honorRank) {
        return true;
      }
    }
    return false;
  }
}
