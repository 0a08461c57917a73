/*
 * Holds a fixed array of tiles that arrange fills with suit and value pairs, shuffle mixes, and
 * the take methods deal from both ends. shuffle must run first, since it sets drawFront to 0 and
 * drawBack to tileCount; before that drawBack is 0 and both take methods return null.
 */
import java.util.Random;

public class TileDeck {

    Tile[] tiles;

    Random random;

    int tileCount;

    int drawFront;

    int drawBack;

    public TileDeck() {
        this(136);
    }

    public TileDeck(int i) {
        random = new Random();
        tileCount = i;
        tiles = new Tile[i];
        for (int j = 0; j < i; j++)
            tiles[j] = new Tile();

    }

    /**
     * Indices 0 to 107 get suits 0 to 2 with values 0 to 8, each pair four times; index 40 gives
     * suit 1, value 4. Indices 108 to 135 get suit 3 with values 0 to 6, and any index from 136 up
     * gets suit 4 with values 0 to 7.
     */
    public void arrange() {
        for (int i = 0; i < 108; i++)
            tiles[i].setTile(i / 36, i % 9);

        for (int j = 108; j < 136; j++)
            tiles[j].setTile(3, j % 7);

        for (int k = 136; k < tileCount; k++)
            tiles[k].setTile(4, k % 8);

    }

    public void shuffle() {
        for (int i = 0; i < 200; i++) {
            int j = randomIndex(tileCount);
            int k = randomIndex(tileCount);
            Tile tile = tiles[j];
            tiles[j] = tiles[k];
            tiles[k] = tile;
        }

        drawFront = 0;
        drawBack = tileCount;
    }

    public Tile takeFirst() {
        if (drawFront < drawBack)
            return tiles[drawFront++];
        else
            return null;
    }

    public Tile takeLast() {
        if (drawBack > drawFront)
            return tiles[--drawBack];
        else
            return null;
    }

    public boolean isEmpty() {
        return drawFront == drawBack;
    }

    private int randomIndex(int i) {
        // The remainder lies between -(i-1) and i-1, so abs keeps the index between 0 and i-1.
        return Math.abs(random.nextInt() % i);
    }
}
