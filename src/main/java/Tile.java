/**
 * suit 0..2 are numbered suits with rank 0..8, and suit 3 holds honors. state is the meld role: 0
 * loose, 1 pair, 2..4 chows, 5 pong, 6 kong.
 */
public class Tile {
    public int suit;
    public int rank;
    public int state;
    public Tile() {
        this(-1, -1);
    }

    public Tile(int suit0, int rank0) {
        setSuitRank(suit0, rank0);
        state = 0;
    }

    public void setSuitRank(int nSuit, int nRank) {
        suit = nSuit;
        rank = nRank;
    }

    public void setState(int state1) {
        state = state1;
    }
    public String toString(){
        return new StringBuffer().append("(").append(suit).append(",").append(rank).append(")")
                                 .append(state).toString();
    }
    /**
     * A flat tile index 0..33. Example: suit 2, rank 8 gives 26, matching terminalIndices.
     */
    public int getIndex(){
        return suit*9+rank;
    }
    public void copyFrom(Tile another){
        this.suit=another.suit;
        this.rank=another.rank;
        this.state=another.state;
    }
    public Tile copy() {
        Tile another = new Tile(suit, rank);
        another.setState(state);
        return another;
    }
}
