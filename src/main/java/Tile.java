/**
 * m_intSuit 0..2 are numbered suits with m_intFace 0..8, and suit 3 holds honors.
 * m_intTileSetType is the meld role: 0 loose, 1 pair, 2..4 chows, 5 pong, 6 kong.
 */
public class Tile {
    public static final int SUIT_CIRCLE = 0;
    public static final int SUIT_CHARACTER = 2;
    public static final int SUIT_FAN = 3;
    public static final int TILESET_PAIR = 1;
    public static final int TILESET_CHOW01 = 2;
    public static final int TILESET_CHOW13 = 3;
    public static final int TILESET_CHOW34 = 4;
    public static final int TILESET_PONG = 5;
    public static final int TILESET_KONG = 6;
    public int m_intSuit;
    public int m_intFace;
    public int m_intTileSetType;
    public Tile() {
        // Gives suit and face -1 with role 0.
        this(-1, -1);
    }

    public Tile(int suit, int face) {
        setTile(suit, face);
        m_intTileSetType = 0;
    }

    public void setTile(int suit, int face) {
        // No range check; values are stored as given.
        m_intSuit = suit;
        m_intFace = face;
    }

    public void setTileSetType(int type) {
        m_intTileSetType = type;
    }
    public String toString(){
        // Example: suit 1, face 4, role 5 prints (1,4)5.
        return new StringBuffer().append("(").append(m_intSuit).append(",").append(m_intFace).append(")")
                                 .append(m_intTileSetType).toString();
    }
    /**
     * A flat tile index 0..33. Example: suit 2, face 8 gives 26, as in Player.ARR_13WONDERS.
     */
    public int getTileId(){
        return m_intSuit*9+m_intFace;
    }
    public void copyFrom(Tile another){
        // The role is copied too, so the target takes the source's place in a meld.
        this.m_intSuit=another.m_intSuit;
        this.m_intFace=another.m_intFace;
        this.m_intTileSetType=another.m_intTileSetType;
    }
    public Tile cloneTile() {
        // A new Tile with the same suit, face and role; HandState.copy relies on this so changes
        // to a copy never reach the original.
        Tile another = new Tile(m_intSuit, m_intFace);
        another.setTileSetType(m_intTileSetType);
        return another;
    }
}
