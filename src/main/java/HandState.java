/**
 * Holds one player's loose tiles (18 slots) and meld records (12 slots), with each count marking
 * how many leading slots are filled. findTileIndex returns the first matching slot or -1,
 * removeTileAt shifts later tiles left and nulls the freed slot, and copy clones every tile so a
 * copy can be changed without touching the original.
 */
public class HandState {
  public Tile[] hand;
  public Tile[] melds;
  public int handSize;
  public int meldCount;

  public HandState() {
    hand = new Tile[18];
    melds = new Tile[12];
    handSize = 0;
    meldCount = 0;
  }

  public int findTileIndex(int suit, int rank) {
    if (rank < 0 && rank > 8) return -1;

    for (int i = 0; i < handSize; i++) {
      if (hand[i].m_intSuit == suit && hand[i].m_intFace == rank) {
        return i;
      }
    }
    return -1;
  }

  public Tile removeTileAt(int idx) {
    Tile t = hand[idx];
    handSize--;
    for (int i = idx; i < handSize; i++) {
      hand[i] = hand[i + 1];
    }
    hand[handSize] = null;
    return t;
  }

  public HandState copy() {
    HandState res = new HandState();
    for (int i = 0; i < handSize; i++) {
      res.hand[i] = hand[i].cloneTile();
    }
    for (int j = 0; j < meldCount; j++) {
      res.melds[j] = melds[j].cloneTile();
    }
    res.handSize = handSize;
    res.meldCount = meldCount;
    return res;
  }
}
