/**
 * Holds tiles in a fixed array plus a count of used slots, with a second array and count for tile
 * sets, so only the first count entries of each are live. Lookup finds a tile by suit and face,
 * removal shifts later tiles down, and copyFrom and cloneTiles copy both arrays tile by tile.
 */
public class Tiles {
	public Tile[] m_arrTiles;
	public Tile[] m_arrTileSets;
	public int 	  m_intTilesCount;
	public int 	  m_intTileSetsCount;

	public Tiles()
	{
		m_arrTiles = new Tile[18];
		m_arrTileSets = new Tile[12];
		m_intTilesCount = 0;
		m_intTileSetsCount = 0;
	}
	
	public int indexOfTile(int intSuit,int intFace)
	{
		int i;
		if(intFace < 0 && intFace > 8)
			return -1;
		else
		for(i=0;i<m_intTilesCount;i++)
			if( m_arrTiles[i].m_intSuit == intSuit &&
				m_arrTiles[i].m_intFace == intFace)
				return i;
			
		return -1;
	}
	
	public Tile removeTile(int intIndex)
	{
		int i;
		Tile tile;
		
		tile = m_arrTiles[intIndex];
		
		m_intTilesCount--;
		// Moves each later tile left one slot to keep live tiles packed from index 0; removing
		// index 1 of 4 moves slots 2 and 3 to 1 and 2, then clears slot 3.
		for(i=intIndex;i<m_intTilesCount;i++)
			m_arrTiles[i] = m_arrTiles[i+1];

		m_arrTiles[m_intTilesCount] = null;
		
		return tile;
	}
	
	public void copyFrom(Tiles tilesSource)
	{
		int i;
		for(i=0;i<tilesSource.m_intTilesCount;i++)
		{
			// Existing Tile objects are reused and overwritten, and slots past the source count
			// are left as they were.
			if(m_arrTiles[i] == null)
				m_arrTiles[i] = new Tile();
			m_arrTiles[i].copyFrom( tilesSource.m_arrTiles[i] );
		}
		
		for(i=0;i<tilesSource.m_intTileSetsCount;i++)
		{
			if(m_arrTileSets[i] == null)
				m_arrTileSets[i] = new Tile();
			m_arrTileSets[i].copyFrom( tilesSource.m_arrTileSets[i] );
		}
		
		m_intTilesCount = tilesSource.m_intTilesCount;
		m_intTileSetsCount = tilesSource.m_intTileSetsCount;
	}
	
	public Tiles cloneTiles()
	{
		Tiles tilesClone = new Tiles();
		int i;
		
		for(i=0;i<m_intTilesCount;i++)
			tilesClone.m_arrTiles[i] = m_arrTiles[i].cloneTile();

		for(i=0;i<m_intTileSetsCount;i++)
			tilesClone.m_arrTileSets[i] = m_arrTileSets[i].cloneTile();

		tilesClone.m_intTilesCount = m_intTilesCount;
		tilesClone.m_intTileSetsCount = m_intTileSetsCount;
		
		return tilesClone;
	}
}
