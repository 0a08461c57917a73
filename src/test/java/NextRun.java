import javax.microedition.lcdui.List;

/**
 * The game's next run, in a JVM of its own as on a phone: started with the record stores kept in
 * files, it opens the menu and prints it, then quits from there ("quit"), starts a new game and
 * exits mid-hand ("new"), or continues the saved game ("continue"), and prints the game it left or
 * restored.
 */
public class NextRun {

    public static void main(String[] args) {
        try {
            run(args[0]);
        } finally {
            System.exit(0);
        }
    }

    static void run(String mode) {
        MJ mj = Table.mj = Host.start("file");
        List menu = Host.menu(mj);
        StringBuffer entries = new StringBuffer();
        for (int i = 0; i < menu.size(); i++) {
            entries.append(menu.getString(i)).append(i + 1 < menu.size() ? "," : "");
        }
        System.out.println("menu=" + entries);
        if (mode.equals("quit")) {
            Host.command(mj, mj.exitCommand, menu);
        } else if (mode.equals("new")) {
            Host.newGame(mj, menu);
            Table.waitForState(MJGameScreen.STATE_RUNNING_USER_CHOOSE_TILE_OUT);
            exitMidHand(mj);
            System.out.println("game=" + describe());
        } else {
            menu.setSelectedIndex(0, true);
            Host.command(mj, mj.selectCommand, menu);
            Table.waitForPage(PlayScreen.STATE_STARTGAME);
            Host.command(mj, mj.backToPlay, mj.playscreen);
            System.out.println("game=" + describe());
            System.out.println("state=" + (Host.current() == mj.gameScreen ? MJGameScreen.gameState : -1));
            exitMidHand(mj);
        }
    }

    /** From the hand through the discards page to the menu, and Exit. */
    static void exitMidHand(MJ mj) {
        Table.toMenu();
        Host.command(mj, mj.exitCommand, Host.current());
    }

    static String ids(Tile[] tiles, int count, boolean types) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < count; i++) {
            s.append(tiles[i].getTileId()).append(types ? "/" + tiles[i].m_intTileSetType : "").append(' ');
        }
        return s.toString();
    }

    /** What a saved game holds: turn, wind, dealer, the seats' winds, scores, hands and sets, desk, wall, and the high scores. */
    static String describe() {
        StringBuffer s = new StringBuffer();
        s.append("turn ").append(MJGameScreen.currentTurn)
                .append(" round ").append(MJGameScreen.currentRound).append(" wind ").append(MJGameScreen.currentWind)
                .append(" dealer ").append(MJGameScreen.currentChong)
                .append(" scores ").append(java.util.Arrays.toString(MJGameScreen.scores))
                .append(" drawn ").append(MJGameScreen.tileFromWall == null ? -1 : MJGameScreen.tileFromWall.getTileId());
        for (int i = 0; i < 4; i++) {
            Tiles t = MJGameScreen.players[i].m_objTiles;
            s.append(" | ").append(MJGameScreen.players[i].m_intSelectedCharacter).append(" winds ")
                    .append(MJGameScreen.players[i].m_intWind).append('/').append(MJGameScreen.players[i].m_intDirection).append(": ")
                    .append(ids(t.m_arrTiles, t.m_intTilesCount, false)).append("sets ")
                    .append(ids(t.m_arrTileSets, t.m_intTileSetsCount, true));
        }
        Wall w = MJGameScreen.wall;
        s.append("| desk ").append(ids(MJGameScreen.tilesOnDesk, MJGameScreen.tilesOnDeskCount, false))
                .append("| wall ").append(w.currentHeadTile).append('-').append(w.currentTailTile).append(' ');
        for (int i = w.currentHeadTile; i < w.currentTailTile; i++) {
            s.append(w.tiles[i].getTileId()).append(' ');
        }
        s.append("| high ").append(MJGameScreen.highScore[0]).append(' ').append(MJGameScreen.rankDate[0])
                .append(' ').append(MJGameScreen.highScore[1]);
        return s.toString();
    }
}
