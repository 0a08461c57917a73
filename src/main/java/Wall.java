import java.util.Random;

public class Wall {

	Tile tiles[];
	Random random;
	int numberOfTiles;
	int currentHeadTile;
	int currentTailTile;

	
	public Wall() {
		this(136);
	}	
		
	public Wall(int nTiles) {
		random = new Random();
		this.numberOfTiles = nTiles;
		tiles = new Tile[nTiles];
		for(int i=0; i<nTiles; i++)
			tiles[i] = new Tile();
	}	

	public void initTiles() {
		for(int i=0; i< 108; i++) {
			// i/36 gives suits 0 to 2 and i%9 the face, so each face appears 4 times per suit;
			// i=40 gives suit 1, face 4.
			tiles[i].setTile(i/36,i%9);
		}       	//36 tiles for each color
		for(int i=108; i< 136; i++) {
			// 28 tiles with i%7 give each of the 7 faces 4 times; 108%7 is 3, so the cycle starts
			// at face 3.
			tiles[i].setTile(3, i%7);
		}		//4 of each of the 7 faces of suit 3
		for(int i=136; i< numberOfTiles; i++) {
			tiles[i].setTile(4, i%8);
		}		//any extra tiles cycle through the 8 faces of suit 4
	}
	
	public void randomizeTiles() {
		for(int i=0; i<200; i++) {
			int a = getRandom(numberOfTiles);
			int b = getRandom(numberOfTiles);
			//perform swap
			Tile temp = tiles[a];
			tiles[a] = tiles[b];
			tiles[b] = temp;
		}
		
		// Must run before drawing: the constructor leaves head and tail at 0, so every draw
		// returns null until then.
		currentHeadTile = 0;
		currentTailTile = numberOfTiles;		
	}
	
	public Tile getNextHeadTile() {
		if(currentHeadTile < currentTailTile)
			return tiles[currentHeadTile++];
		else
			return null;  //the wall is empty
	}
	
	/**
	 * Head and tail draw from opposite ends and the wall is empty once they meet.
	 */
	public Tile getNextTailTile() {
		if(currentTailTile > currentHeadTile)
			return tiles[--currentTailTile];
		else
			return null;  //the wall is empty
	}
	
	public boolean isEnd()
	{
		return currentHeadTile == currentTailTile;
	}
	
	private int getRandom(int maxValue) {
		int v = random.nextInt();
		// The remainder lies strictly between -maxValue and maxValue, so the result is in 0 to
		// maxValue-1.
		v = Math.abs(v % maxValue);
		return v;
	}
	
	//prints all tiles to standard output
	public void dumpAll() {
		
		for(int i=0; i<numberOfTiles; i++) {
			System.out.print(tiles[i] + " ");
		}
		System.out.println();
		
	}
	
}
