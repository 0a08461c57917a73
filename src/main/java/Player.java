/*
 * Keeps one mahjong player's hand in a Tiles object, with loose tiles in m_arrTiles and declared
 * melds in m_arrTileSets, and decides and applies claims on a discarded or drawn tile.
 * getPossibleAction returns a bitmask of the claims open for a tile. takeAction then applies one
 * chosen flag through the do* helpers, which move matching tiles from the hand into a new tileset.
 * Winning is tested on clones by a backtracking split of the hand into four melds and one pair. A
 * complete split is stored in m_objMahjongedTiles and the tile's source in m_intMahjongedFrom, and
 * getMahjongedTilesFan scores them; a win test that returns false can still leave these two fields
 * changed.
 */
import java.util.Vector;

/********************************************
 *  Player
 ********************************************/
public class Player
{
  // Data Members
  public Tiles m_objTiles;
  /**
   * Last complete four-melds-and-a-pair split found by the win search, kept as a clone; null until
   * one is found, and reset by init.
   */
  public Tiles m_objMahjongedTiles = null;
  /**
   * Source of the tile in the last win test, one of the FROM_ constants; FROM_SELF adds the
   * self-drawn fan.
   */
  public int m_intMahjongedFrom = 0;

  // options
  public int m_intSelectedCharacter = 0;

  /**
   * m_intWind indexes FAN_WORDS and m_intDirection indexes DIR_WORDS, so they must stay within 0
   * to 6 and 0 to 3; both are also used as fan faces when scoring.
   */
  public int m_intWind = 0;
  public int m_intDirection = 0;

  // Constants
  public static final int ACTION_CHOW01  = 1 << 0;// 0000000001
  /**
   * The three chow flags place the claimed tile at the top, middle or bottom of the run: for a
   * claimed 5 they mean 3-4-5, 4-5-6 and 5-6-7.
   */
  public static final int ACTION_CHOW13  = 1 << 1;// 0000000010
  public static final int ACTION_CHOW34  = 1 << 2;// 0000000100
  /**
   * Each flag is a distinct bit, so getPossibleAction can OR several into one mask.
   */
  public static final int ACTION_PONG    = 1 << 3;// 0000001000
  public static final int ACTION_KONG    = 1 << 4;// 0000010000
  /**
   * SELFKONG is offered only for a tile the player got by self; takeAction handles it the same as
   * KONG.
   */
  public static final int ACTION_SELFKONG= 1 << 5;// 0000100000
  public static final int ACTION_WIN     = 1 << 6;// 0001000000

  /**
   * FROM_UP alone allows chows; FROM_SELF allows only self-kongs, not pong or kong, and adds the
   * self-drawn fan.
   */
  public static final int FROM_UP        = 0;
  public static final int FROM_OTHER_TWO = 1;
  public static final int FROM_SELF      = 2;

  public static final int[] ARR_13WONDERS = 
  { 0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33 };

  /**
   * Labels indexed by fan face; getMahjongedTilesFan appends the points to them, so face 5 gives
   * "F1".
   */
  public static final String[] FAN_WORDS =
  { "E", "S", "W", "N", "M", "F", "P" };

  public static final String[] DIR_WORDS =
  { "EP", "SP", "WP", "NP" };

  // Constructor
  public Player()
  {
    // The Tiles object is created once and reused; init empties it in place rather than replacing
    // it.
    m_objTiles = new Tiles();
  }

  // Access Methods
  public void init( Wall objWall, int wind, int direction )
  {
    this.m_intWind = wind;
    this.m_intDirection = direction;
    // remove all tiles and tilesets
    for( int i = 0; i < 18; i++ )
    {
      m_objTiles.m_arrTiles[i] = null;
    }
    for( int i = 0; i < 12; i++ )
    {
      m_objTiles.m_arrTileSets[i] = null;
    }
    // Resetting both counts empties the hand; addTile writes at m_intTilesCount, so the deal below
    // fills from slot 0.
    m_objTiles.m_intTilesCount = 0;
    m_objTiles.m_intTileSetsCount = 0;

    // add 13 tiles
    for( int i = 0; i < 13; i++ )
    {
      // Deals 13 tiles from the wall's head; addTile skips a null from the wall, so the hand can
      // end with fewer.
      addTile( objWall.getNextHeadTile() );
    }

    // sort
    sortTiles();

    // Drops any split kept from the previous round so the fan scorer starts empty.
    m_objMahjongedTiles = null;
  }

  public int getTilesCount()
  {
    return m_objTiles.m_intTilesCount;
  }

  public int getTileSetsCount()
  {
    return m_objTiles.m_intTileSetsCount;
  }

  /**
   * Appends at index m_intTilesCount, so the caller must keep the hand within the array length; a
   * null tile is ignored and the count is unchanged.
   */
  public void addTile( Tile objTile )
  {
    if( objTile != null )
    {
      m_objTiles.m_arrTiles[m_objTiles.m_intTilesCount] = objTile;
      m_objTiles.m_intTilesCount++;
    }
  }

  public Tile getTile( int intPosition )
  {
    return m_objTiles.m_arrTiles[intPosition];
  }

  public Tile removeTile( int intPosition )
  {
    return m_objTiles.removeTile( intPosition );
  }

  /**
   * Returns the live array itself, not a copy; only the first getTilesCount entries are in the
   * hand.
   */
  public Tile[] getAllTiles()
  {
    return m_objTiles.m_arrTiles;
  }

  public Tile[] getAllTileSets()
  {
    return m_objTiles.m_arrTileSets;
  }

  /**
   * Removes the first tile of the given suit in hand order; with none of that suit it falls back
   * to the tile at position 0.
   */
  public Tile getTileOutBySuit( int intSuit )
  {
    for( int i = 0; i < m_objTiles.m_intTilesCount; i++ )
    {
      if( m_objTiles.m_arrTiles[i].m_intSuit == intSuit )
      {
        return m_objTiles.removeTile( i );
      }
    }
    return m_objTiles.removeTile( 0 );
  }

  public void sortTiles()
  {
    // Sorting is by getTileId: ids go into a parallel array and every swap is applied to both
    // arrays, so they stay aligned.
    int[] intTileIds = new int[m_objTiles.m_intTilesCount];
    for( int i = 0; i < m_objTiles.m_intTilesCount; i++ )
    {
      intTileIds[i] = m_objTiles.m_arrTiles[i].getTileId();
    }

    // selection sort
    int minpos = 0;
    for( int i = 0; i < m_objTiles.m_intTilesCount; i++ )
    {
      // min starts at Integer.MAX_VALUE so the first id below it sets minpos; each pass moves the
      // smallest remaining id to position i. Example: ids 7,2,5 become 2,7,5, then 2,5,7.
      int min = Integer.MAX_VALUE;
      for( int k = i; k < m_objTiles.m_intTilesCount; k++ )
      {
        if( intTileIds[k] < min )
        {
          min = intTileIds[k];
          minpos = k;
        }
      }
      int tmp = intTileIds[i];
      intTileIds[i] = intTileIds[minpos];
      intTileIds[minpos] = tmp;

      Tile tempTile = null;
      tempTile = m_objTiles.m_arrTiles[i];
      m_objTiles.m_arrTiles[i] = m_objTiles.m_arrTiles[minpos];
      m_objTiles.m_arrTiles[minpos] = tempTile;
    }
  }

  /******************************************
   *
   *  getPossibleAction
   *
   ******************************************/
  public int getPossibleAction( Tile objTile, int intFrom )
  {
    // Several flags can be set at once. Example: a FROM_UP 5 with two 5s of its suit in hand, plus
    // a 4 and a 6, gives ACTION_PONG | ACTION_CHOW13.
    int intAction = 0;

    // count the same tile in hand
    int intSameCount = 0;
    // Counts hand tiles equal to objTile by suit and face; declared tilesets are not counted here.
    for( int i = 0; i < m_objTiles.m_intTilesCount; i++ )
    {
      if( m_objTiles.m_arrTiles[i].m_intSuit == objTile.m_intSuit &&
          m_objTiles.m_arrTiles[i].m_intFace == objTile.m_intFace )
      {
        intSameCount++;
      }
    }

    // if a tile is got by self
    if( intFrom == FROM_SELF )
    {
      // a pong of the same tile can be turned into a kong
      for( int i = 0; i < m_objTiles.m_intTileSetsCount; i++ )
      {
        // A declared pong matching a self-got tile can be extended to a kong.
        if( m_objTiles.m_arrTileSets[i].m_intTileSetType == Tile.TILESET_PONG &&
            m_objTiles.m_arrTileSets[i].m_intFace == objTile.m_intFace &&
            m_objTiles.m_arrTileSets[i].m_intSuit == objTile.m_intSuit )
        {
          intAction |= ACTION_SELFKONG;
          break;
        }
      }
      // Three matching tiles in hand plus the new one make a kong; with four already in hand this
      // branch offers nothing.
      if( intSameCount == 3 )
      {
        intAction |= ACTION_SELFKONG;
      }
    }
    else
    {
      // if it can be pong
      if( intSameCount == 2 )
      {
        // From another seat, two in hand allow a pong and three allow a pong or a kong; any other
        // count offers neither.
        intAction |= ACTION_PONG;
      }
      // if it can be kong
      else if( intSameCount == 3 )
      {
        intAction |= ACTION_PONG;
        intAction |= ACTION_KONG;
      }
    }

    // if it can be chowed
    if( intFrom == FROM_UP )
    {
      // Chows are tested only for suits up to SUIT_CHARACTER. The four positions are those of
      // faces 2 below, 1 below, 1 above and 2 above the tile, or -1 when absent.
      if( objTile.m_intSuit <= Tile.SUIT_CHARACTER )
      {
        int intPlus2 = m_objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace - 2 );
        int intPlus1 = m_objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace - 1 );
        int intMinus1 = m_objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace + 1 );
        int intMinus2 = m_objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace + 2 );
        if( intPlus2 != -1 && intPlus1 != -1 )
        {
          intAction |= ACTION_CHOW01;
        }
        if( intPlus1 != -1 && intMinus1 != -1 )
        {
          intAction |= ACTION_CHOW13;
        }
        if( intMinus1 != -1 && intMinus2 != -1 )
        {
          intAction |= ACTION_CHOW34;
        }
      }
    }

    // if it can be a mahjong
    if( isMahjongHand( m_objTiles.cloneTiles(), objTile.cloneTile(), intFrom ) )
    {
      // The win test above ran on clones, so the hand is untouched, but it does set
      // m_intMahjongedFrom and can set m_objMahjongedTiles.
      intAction |= ACTION_WIN;
    }

    return intAction;
  }

  /******************************************
   *
   *  takeAction
   *
   ******************************************/
  public void takeAction( int intAction, Tile objTile )
  {
    // Matches with ==, so exactly one flag must be passed; a combined mask or ACTION_WIN changes
    // nothing. A clone of objTile becomes the new set's tile and is not added to the loose tiles.
    if( intAction == ACTION_CHOW01 )
    {
      doChow01( m_objTiles, objTile );
    }
    else if( intAction == ACTION_CHOW13 )
    {
      doChow13( m_objTiles, objTile );
    }
    else if( intAction == ACTION_CHOW34 )
    {
      doChow34( m_objTiles, objTile );
    }
    else if( intAction == ACTION_PONG )
    {
      doPong( m_objTiles, objTile );
    }
    else if( intAction == ACTION_KONG || intAction == ACTION_SELFKONG )
    {
      doKong( m_objTiles, objTile );
    }
  }

  /******************************************
   *
   *  doChow01
   *
   ******************************************/
  private boolean doChow01( Tiles objTiles, Tile objPlusTile )
  {
    // A tileset is stored as one clone of the claimed tile with a set type; the other two run
    // tiles are only removed from the hand. Here the claimed tile tops the run: claiming 6 removes
    // a 4 and a 5.
    Tile objTile = objPlusTile.cloneTile();
    int intPlus2 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace - 2 );
    int intPlus1 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace - 1 );

    // make a tileset
    if( objTile.m_intSuit <= Tile.SUIT_CHARACTER && intPlus2 != -1 && intPlus1 != -1 )
    {
      objTiles.removeTile( intPlus1 );
      objTiles.removeTile( intPlus2 );

      objTile.setTileSetType( Tile.TILESET_CHOW01 );
      objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
      objTiles.m_intTileSetsCount++;
      return true;
    }
    // When either tile is missing or the suit cannot form a run, nothing changes and false is
    // returned.
    return false;
  }

  /******************************************
   *
   *  doChow13
   *
   ******************************************/
  private boolean doChow13( Tiles objTiles, Tile objPlusTile )
  {
    // The claimed tile is the middle of the run: claiming 5 removes a 4 and a 6.
    Tile objTile = objPlusTile.cloneTile();
    int intPlus1 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace - 1 );
    int intMinus1 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace + 1 );

    // make a tileset
    if( objTile.m_intSuit <= Tile.SUIT_CHARACTER && intPlus1 != -1 && intMinus1 != -1 )
    {
      objTiles.removeTile( intMinus1 );
      objTiles.removeTile( intPlus1 );

      objTile.setTileSetType( Tile.TILESET_CHOW13 );
      objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
      objTiles.m_intTileSetsCount++;
      return true;
    }
    return false;
  }

  /******************************************
   *
   *  doChow34
   *
   ******************************************/
  private boolean doChow34( Tiles objTiles, Tile objPlusTile )
  {
    // The claimed tile is the bottom of the run: claiming 5 removes a 6 and a 7.
    Tile objTile = objPlusTile.cloneTile();
    int intMinus1 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace + 1 );
    int intMinus2 = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace + 2 );

    // make a tileset
    if( objTile.m_intSuit <= Tile.SUIT_CHARACTER && intMinus1 != -1 && intMinus2 != -1 )
    {
      objTiles.removeTile( intMinus2 );
      objTiles.removeTile( intMinus1 );

      objTile.setTileSetType( Tile.TILESET_CHOW34 );
      objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
      objTiles.m_intTileSetsCount++;
      return true;
    }
    return false;
  }

  /******************************************
   *
   *  doPong
   *
   ******************************************/
  private boolean doPong( Tiles objTiles, Tile objPlusTile )
  {
    Tile objTile = objPlusTile.cloneTile();

    // make sure there is 2 tile in hand for pong
    int intCount = 0;
    // Only two of the matching tiles are removed, even when three or more match, taken from the
    // end of the hand.
    for( int i = objTiles.m_intTilesCount - 1; i >= 0; i-- )
    {
      if( objTiles.m_arrTiles[i].m_intSuit == objTile.m_intSuit &&
          objTiles.m_arrTiles[i].m_intFace == objTile.m_intFace )
      {
        intCount++;
      }
    }

    // With fewer than two matches, the hand and tileset list stay untouched and false is returned.
    if( intCount >= 2 )
    {
      intCount = 0;
      // make a tileset
      for( int i = objTiles.m_intTilesCount - 1; i >= 0; i-- )
      {
        if( objTiles.m_arrTiles[i].m_intSuit == objTile.m_intSuit &&
            objTiles.m_arrTiles[i].m_intFace == objTile.m_intFace )
        {
          objTiles.removeTile( i );
          intCount++;
          if( intCount == 2 )
          {
            break;
          }
        }
      }

      objTile.setTileSetType( Tile.TILESET_PONG );
      objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
      objTiles.m_intTileSetsCount++;
      return true;
    }
    return false;
  }

  /******************************************
   *
   *  doKong
   *
   ******************************************/
  private boolean doKong( Tiles objTiles, Tile objPlusTile )
  {
    Tile objTile = objPlusTile.cloneTile();

    // turn an existing pong into a kong
    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      // An existing pong of the same suit and face is upgraded in place: no hand tile is removed
      // and the set count stays the same.
      if( objTiles.m_arrTileSets[i].m_intTileSetType == Tile.TILESET_PONG &&
          objTiles.m_arrTileSets[i].m_intFace == objPlusTile.m_intFace &&
          objTiles.m_arrTileSets[i].m_intSuit == objPlusTile.m_intSuit )
      {
        objTiles.m_arrTileSets[i].m_intTileSetType = Tile.TILESET_KONG;
        return true;
      }
    }

    // make sure there are 3 tiles in hand for kong
    int intCount = 0;
    for( int i = objTiles.m_intTilesCount - 1; i >= 0; i-- )
    {
      if( objTiles.m_arrTiles[i].m_intSuit == objTile.m_intSuit &&
          objTiles.m_arrTiles[i].m_intFace == objTile.m_intFace )
      {
        intCount++;
      }
    }

    // Otherwise three matching hand tiles are needed; exactly three are removed from the end, and
    // a new kong set holds the clone.
    if( intCount >= 3 )
    {
      intCount = 0;
      // make a tileset
      for( int i = objTiles.m_intTilesCount - 1; i >= 0; i-- )
      {
        if( objTiles.m_arrTiles[i].m_intSuit == objTile.m_intSuit &&
            objTiles.m_arrTiles[i].m_intFace == objTile.m_intFace )
        {
          objTiles.removeTile( i );
          intCount++;
          if( intCount == 3 )
          {
            break;
          }
        }
      }

      objTile.setTileSetType( Tile.TILESET_KONG );
      objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
      objTiles.m_intTileSetsCount++;
      return true;
    }
    return false;
  }

  /******************************************
   *
   *  doPair
   *
   ******************************************/
  private boolean doPair( Tiles objTiles, Tile objPlusTile )
  {
    Tile objTile = objPlusTile.cloneTile();
    // A pair needs just one matching hand tile, since objPlusTile supplies the other; the first
    // match found is removed.
    int intDiffOut = objTiles.indexOfTile( objTile.m_intSuit, objTile.m_intFace );

    if( intDiffOut == -1 )
    {
      return false;
    }

    objTiles.removeTile( intDiffOut );

    // make a tileset
    objTile.setTileSetType( Tile.TILESET_PAIR );
    objTiles.m_arrTileSets[objTiles.m_intTileSetsCount] = objTile;
    objTiles.m_intTileSetsCount++;
    return true;
  }

  /******************************************
   *
   *  isMahjong
   *
   ******************************************/
  private boolean isMahjong( Tiles objTiles )
  {
    // Counts every set whose type is above TILESET_PAIR as a meld, so declared and search-made
    // sets count alike; loose tiles are not checked.
    int intJingCount = 0;
    int intPairCount = 0;
    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      if( objTiles.m_arrTileSets[i].m_intTileSetType > Tile.TILESET_PAIR )
      {
        intJingCount++;
      }
      if( objTiles.m_arrTileSets[i].m_intTileSetType == Tile.TILESET_PAIR )
      {
        intPairCount++;
      }
    }
    if( intJingCount == 4 && intPairCount == 1 )
    {
      // The complete split is kept as a clone for getMahjongedTilesFan, even when it later scores
      // no fan; a later complete split overwrites it.
      m_objMahjongedTiles = objTiles.cloneTiles();
    }

    return ( intJingCount == 4 && intPairCount == 1 );
  }

  /******************************************
   *
   *  getSuitCount
   *
   ******************************************/
  private int getSuitCount( Tiles objTiles, Tile objFreshTile, int intSuit )
  {
    int intCount = 0;

    // Counts loose hand tiles of the suit plus the fresh tile; declared tilesets are not counted.
    for( int i = 0; i < objTiles.m_intTilesCount; i++ )
    {
      if( objTiles.m_arrTiles[i].m_intSuit == intSuit )
      {
        intCount++;
      }
    }

    if( objFreshTile.m_intSuit == intSuit )
    {
      intCount++;
    }

    return intCount;
  }

  /******************************************
   *
   *  isMahjongHand
   *
   ******************************************/
  private boolean isMahjongHand( Tiles objTiles, Tile objFreshTile, int intMahjongedFrom )
  {
    // A quick filter before the search: melds use 3 tiles and the pair 2, so every suit's loose
    // count mod 3 must be 0, except one suit at 2, which holds the pair. Example: 5 circles, 3 of
    // another suit and 6 fan tiles give 2, 0, 0, so circles are the pair suit; any suit at 1, or
    // two at 2, refuses the hand.
    int intSuitCounts[] = new int[Tile.SUIT_FAN + 1];
    boolean blnHasPair = false;
    int intPairSuit = 0;

    for( int i = Tile.SUIT_CIRCLE; i <= Tile.SUIT_FAN; i++ )
    {
      intSuitCounts[i] = getSuitCount( objTiles, objFreshTile, i );

      if( intSuitCounts[i] % 3 == 1 )
      {
        return false;
      }

      if( intSuitCounts[i] % 3 == 2 )
      {
        // only one
        if( blnHasPair )
        {
          return false;
        }
        blnHasPair = true;
        intPairSuit = i;
      }
    }

    // Set before the search, whose fan check counts a self-drawn tile; it stays set even when the
    // hand is refused.
    m_intMahjongedFrom = intMahjongedFrom;
    if( isCompleteMahjongHand( objTiles, objFreshTile, intPairSuit, false ) )
    {
      // the last element is the fan total, so more than one element means at least one fan
      if( getMahjongedTilesFan().size() > 1 )
      {
        return true;
      }
    }
    return false;
  }

  /******************************************
   *
   *  isCompleteMahjongHand
   *
   ******************************************/
  private boolean isCompleteMahjongHand( Tiles objTiles, Tile objFreshTile, int intPairSuit, boolean blnHasPair )
  {
    // Backtracking search: each try works on a fresh clone, so a failed branch leaves objTiles as
    // it was, and every step removes tiles, so the recursion ends. A split with no fan is passed
    // over, so 111 222 333 is still tried as three chows.
    boolean blnIsMahjong = false;
    Tiles objTiles2 = null;
    Tile objTempTile = null;

    // isMahjong stores the split before getMahjongedTilesFan reads it, so the order in this
    // condition matters.
    if( objFreshTile == null && isMahjong( objTiles ) )
    {
      return getMahjongedTilesFan().size() > 1;
    }
    else if( objFreshTile != null )
    {
      // try pong
      objTiles2 = objTiles.cloneTiles();
      // With a fresh tile, each shape is built around it, drawing the other tiles from the hand;
      // the pair is tried only when its suit is the pair suit found by isMahjongHand.
      if( doPong( objTiles2, objFreshTile.cloneTile() ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow01
      objTiles2 = objTiles.cloneTiles();
      if( doChow01( objTiles2, objFreshTile.cloneTile() ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow13
      objTiles2 = objTiles.cloneTiles();
      if( doChow13( objTiles2, objFreshTile.cloneTile() ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow34
      objTiles2 = objTiles.cloneTiles();
      if( doChow34( objTiles2, objFreshTile.cloneTile() ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try pair
      if( intPairSuit == objFreshTile.m_intSuit )
      {
        objTiles2 = objTiles.cloneTiles();
        if( doPair( objTiles2, objFreshTile.cloneTile() ) )
        {
          if( isCompleteMahjongHand( objTiles2, null, intPairSuit, true ) )
          {
            return true;
          }
        }
      }
    }
    else
    {
      // Without a fresh tile, the first loose tile is taken out and tried in each shape. Only this
      // tile needs trying: in any full split it belongs to some set, and that set is one of these
      // shapes built around it.
      int i = 0;
      // try pong
      objTiles2 = objTiles.cloneTiles();
      objTempTile = objTiles2.removeTile( i );
      if( doPong( objTiles2, objTempTile ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow01
      objTiles2 = objTiles.cloneTiles();
      objTempTile = objTiles2.removeTile( i );
      if( doChow01( objTiles2, objTempTile ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow13
      objTiles2 = objTiles.cloneTiles();
      objTempTile = objTiles2.removeTile( i );
      if( doChow13( objTiles2, objTempTile ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try chow34
      objTiles2 = objTiles.cloneTiles();
      objTempTile = objTiles2.removeTile( i );
      if( doChow34( objTiles2, objTempTile ) )
      {
        if( isCompleteMahjongHand( objTiles2, null, intPairSuit, blnHasPair ) )
        {
          return true;
        }
      }
      // try pair
      if( objTempTile.m_intSuit == intPairSuit )
      {
        // At most one pair is formed: once blnHasPair is true, a second pair is refused.
        if( !blnHasPair )
        {
          objTiles2 = objTiles.cloneTiles();
          objTempTile = objTiles2.removeTile( i );
          if( doPair( objTiles2, objTempTile ) )
          {
            if( isCompleteMahjongHand( objTiles2, null, intPairSuit, true ) )
            {
              return true;
            }
          }
        }
      }
    }

    // Every shape failed, so this branch gives false.
    return blnIsMahjong;
  }

  /********************************************
   *
   *  is13Wonders
   *
   ********************************************/
  private boolean is13Wonders()
  {
    // every tileset must be a chow34
    for( int i = 0; i < m_objTiles.m_intTileSetsCount; i++ )
    {
      if( m_objTiles.m_arrTileSets[i].m_intTileSetType != Tile.TILESET_CHOW34 )
      {
        return false;
      }
    }
    return false;
  }

  /********************************************
   *
   *  getMahjongedTilesFan
   *
   ********************************************/
  public Vector getMahjongedTilesFan()
  {
    int intFanCount = 0;
    Vector vctFreshFan = new Vector();

    // With no stored split, an empty Vector is returned, without even the total.
    if( m_objMahjongedTiles == null )
    {
      return vctFreshFan;
    }

    // One suit
    if( isOnlyOneSuit( m_objMahjongedTiles ) )
    {
      // Each label ends in the points it adds. One suit (7) and mixed with fan tiles (3) exclude
      // each other, as do all pongs (3) and all chows (1).
      vctFreshFan.addElement( "CYC7" );
      intFanCount += 7;
    }
    // Mixed suit
    else if( isMixedFanSuit( m_objMahjongedTiles ) )
    {
      vctFreshFan.addElement( "WYC3" );
      intFanCount += 3;
    }

    // All pongs
    if( isPongPongWu( m_objMahjongedTiles ) )
    {
      vctFreshFan.addElement( "TTW3" );
      intFanCount += 3;
    }
    // All chows
    else if( isPingWu( m_objMahjongedTiles ) )
    {
      vctFreshFan.addElement( "PW1" );
      intFanCount += 1;
    }

    // Pong dragons
    for( int fan = 4; fan <= 6; fan++ )
    {
      // Each of fan faces 4 to 6 adds a point when held as a pong or above.
      if( isPongFan( m_objMahjongedTiles, fan ) )
      {
        vctFreshFan.addElement( FAN_WORDS[fan] + "1" );
        intFanCount += 1;
      }
    }

    // Pong round wind
    if( isPongFan( m_objMahjongedTiles, m_intWind ) )
    {
      // Round wind and seat direction are checked separately, so one pong can score under both.
      // Example: wind and direction 0 with a pong of fan face 0 adds "E1" and "EP1", 2 points.
      vctFreshFan.addElement( FAN_WORDS[m_intWind] + "1" );
      intFanCount += 1;
    }

    // Pong player direction
    if( isPongFan( m_objMahjongedTiles, m_intDirection ) )
    {
      vctFreshFan.addElement( DIR_WORDS[m_intDirection] + "1" );
      intFanCount += 1;
    }

    // Self-drawn mahjong
    if( m_intMahjongedFrom == FROM_SELF )
    {
      vctFreshFan.addElement( "CM1" );
      intFanCount += 1;
    }

    // The total goes last, so a Vector holding only the total means no fan. Example: a one-suit,
    // all-pong, self-drawn split gives CYC7, TTW3, CM1, then 11.
    vctFreshFan.addElement( new Integer( intFanCount ) );
    return vctFreshFan;
  }

  /******************************************
   *
   *  isPingWu
   *
   ******************************************/
  public boolean isPingWu( Tiles objTiles )
  {
    // Any set type above TILESET_CHOW34 refuses, and the pair set is checked too; with no sets the
    // result is true.
    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      if( objTiles.m_arrTileSets[i].m_intTileSetType > Tile.TILESET_CHOW34 )
      {
        return false;
      }
    }
    return true;
  }

  /******************************************
   *
   *  isPongPongWu
   *
   ******************************************/
  public boolean isPongPongWu( Tiles objTiles )
  {
    // True when no set type lies in the TILESET_CHOW01 to TILESET_CHOW34 range.
    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      if( objTiles.m_arrTileSets[i].m_intTileSetType >= Tile.TILESET_CHOW01 &&
          objTiles.m_arrTileSets[i].m_intTileSetType <= Tile.TILESET_CHOW34 )
      {
        return false;
      }
    }
    return true;
  }

  /******************************************
   *
   *  isOnlyOneSuit
   *
   ******************************************/
  public boolean isOnlyOneSuit( Tiles objTiles )
  {
    // Reads set 0 before the loop, so at least one tileset must exist; only tileset suits are
    // compared, not loose tiles.
    int intSuit = objTiles.m_arrTileSets[0].m_intSuit;
    for( int i = 1; i < objTiles.m_intTileSetsCount; i++ )
    {
      if( objTiles.m_arrTileSets[i].m_intSuit != intSuit )
      {
        return false;
      }
    }
    return true;
  }

  /******************************************
   *
   *  isMixedFanSuit
   *
   ******************************************/
  public boolean isMixedFanSuit( Tiles objTiles )
  {
    // Counts sets per suit value, so every suit value must be 0 to 3; here suit value 3 plays the
    // role of the fan suit.
    int[] arrCount = new int[4];
    for( int i = 0; i < 4; i++ )
    {
      arrCount[i] = 0;
    }

    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      arrCount[objTiles.m_arrTileSets[i].m_intSuit] += 1;
    }
    // At least one, but not all five, sets must be of suit 3.
    if( arrCount[3] == 0 || arrCount[3] == 5 )
    {
      return false;
    }
    for( int i = 0; i < 4; i++ )
    {
      // True when all other sets share one suit. Example: 2 sets of suit 3 and 3 of suit 1 give 5
      // - 2 = 3, matching arrCount[1]; the 5 assumes four melds and a pair.
      if( arrCount[i] == ( 5 - arrCount[3] ) )
      {
        return true;
      }
    }
    return false;
  }

  /******************************************
   *
   *  isPongFan
   *
   ******************************************/
  public boolean isPongFan( Tiles objTiles, int intFan )
  {
    for( int i = 0; i < objTiles.m_intTileSetsCount; i++ )
    {
      // Matches a set of SUIT_FAN with the given face whose type is TILESET_PONG or higher.
      if( objTiles.m_arrTileSets[i].m_intTileSetType >= Tile.TILESET_PONG &&
          objTiles.m_arrTileSets[i].m_intSuit == Tile.SUIT_FAN &&
          objTiles.m_arrTileSets[i].m_intFace == intFan )
      {
        return true;
      }
    }
    return false;
  }
}
