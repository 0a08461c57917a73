/*
 * Loads the picture sheets of a four-player tile game and paints each of its screens onto the
 * Graphics handed in each frame: front page, table with hands and discards, action prompts, score,
 * standings, game over and two bonus animations. Nearly every method reads layout and game state
 * from the shared MJGameScreen, and many positions are absolute pixels rather than fractions of
 * the screen size. Sheet cells are cut out through drawClip, which narrows the clip, draws the
 * whole image shifted so the wanted cell lands on the target, then widens the clip to the full
 * screen again. Animation steps live in static counters (frame, frame2, canChange) that the paint
 * methods advance themselves, so each paint call is also one animation tick. The constructor loads
 * only the front page, so loadImg must run before any other paint method.
 */
import com.nokia.mid.appl.mah2.Local;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * One instance owns all loaded images and a single reusable Sprite, and paints against the
 * MJGameScreen given to the constructor, whose size fields bound every clip reset.
 */
class Drawer {
	Image imgFrontpage;
	Image imgNum;
	Image imgBG2;
	Image imgLogo;
	Image imgAllMj0;
	Image imgSelf;
	Image imgActionBox;
	Image imgAction;
	Image imgAllCharacter;
	Image imgAllUnselectCharacter;
	Image imgMainBackground;
	Image imgClosedNorth;
	Image winTitle;
	/**
	 * Four action captions, wintitle021 to wintitle024, indexed by the action code in
	 * paintActionWord; under zh-CN the first is replaced by a variant from /chi.
	 */
	Image actionWordImg[] = new Image[4];
	Image imgWin;
	Image imgPointer;
	Image frontpageImg;

	/**
	 * Title box frames: the loop in loadImg fills the first four and index 4 is loaded on its own;
	 * index 0 backs most headings and index 4 frames each rank in paintAllScores.
	 */
	Image titleBoxImg[] = new Image[5];
	Image titleBoxColorImg;
	Image tableImg;
	Image roundImg;
	/**
	 * Two border strips whose top and bottom halves cap the top and bottom edges of a board;
	 * paintBoard picks one with num % 2.
	 */
	Image borderImg[] = new Image[2];
	/**
	 * Table backdrop layers: index 0 is the static back, index 1 is revealed as a growing strip,
	 * index 2 slides in with frame2.
	 */
	Image gameBgImg[] = new Image[3];
	Image bgPatternImg;
	Image changeIconImg;
	Image itemNameImg;
	/**
	 * Game-over art: index 0 is split into left and right halves that slide toward the middle,
	 * index 1 forms the side edges, index 2 is a corner piece that the sprite mirrors and rotates
	 * into all four corners.
	 */
	Image doorImg[] = new Image[3];
	Image drawBgImg;
	Image welcomeBgImg;
	/**
	 * Seven pictures used only by paintCheatWin; several are two-cell strips whose halves
	 * alternate by frame parity.
	 */
	Image cheatImg[] = new Image[7];
	/**
	 * Ten pictures for paintCheatDraw: entries 0 to 7 are per-character overlays indexed by
	 * m_intSelectedCharacter, entries 8 and 9 form the figure drawn at the top.
	 */
	Image cheatImg2[] = new Image[10];

	MJGameScreen screen;
	/**
	 * Shared animation counter read and advanced by several screens with different ranges:
	 * paintBackground steps it by 3 up to the screen width, paintShowScore cycles 0 to 30,
	 * paintGameOver climbs to 10 and paintGetReady to 4. Being static and shared, it carries from
	 * one screen's method into the next unless reset.
	 */
	static int frame = 0; // background
	/**
	 * Step of the character slide in paintChangingCharacter, 0 to 4; paintBackground also
	 * multiplies it into the x of gameBgImg[2], so that layer moves in step with the slide.
	 */
	static int frame2 = 0; // character
	static int frame3 = 0;
	/**
	 * Set to start a character slide; paintChangingCharacter clears it and resets frame2 on the
	 * call that finishes.
	 */
	static boolean canChange = false;
	/**
	 * Base x for the drifting patterns in paintShowScore; nothing in this class assigns it, and
	 * local variables named x in other methods shadow it.
	 */
	static int x = 0;
	// for special cheat
	static int winCode[][] = new int[3][2];
	static int total = 0;
	MIDlet midlet;
	/**
	 * Single Sprite reused for every mirrored or rotated draw; each use sets image, reference
	 * pixel, position and transform anew because the previous user leaves its own transform
	 * behind.
	 */
	Sprite sprite;

	/**
	 * Loads only the front page image and wraps it in the shared sprite; an exception is
	 * swallowed, leaving frontpageImg or sprite null.
	 */
	public Drawer(MJGameScreen screen, MIDlet midlet) {
		try {
			frontpageImg = Image.createImage("/frontpage.png");
			this.screen = screen;
			// A frame size of half the width and height makes the image a grid of four frames;
			// later setImage calls replace both image and frame size, so this only matters until
			// the first transformed draw.
			this.sprite = new Sprite(frontpageImg, frontpageImg.getWidth() / 2,
					frontpageImg.getHeight() / 2);
			this.midlet = midlet;
		} catch (Exception ex) {

		}
	}

	/**
	 * Loads every sheet the game screens need; must run once before any paint method except
	 * paintFrontPage. All loads share one try, so the first failure aborts the rest.
	 */
	public void loadImg() {
		try {
			imgAllMj0 = Image.createImage("/allmj0.png");
			imgAllCharacter = Image.createImage("/ch01.png");

			imgClosedNorth = Image.createImage("/closednorth.png");
			imgNum = Image.createImage("/nums.png");
			winTitle = Image.createImage("/wintitle.png");
			imgPointer = Image.createImage("/pointer.png");
			imgSelf = Image.createImage("/self.png");

			// Two passes fill gameBgImg[0..1] and borderImg[0..1] from names ending 01 and 02;
			// gameBgImg[2] is loaded later on its own.
			for (int i = 0; i < 2; i++) {
				gameBgImg[i] = Image.createImage("/gamebg0" + (i + 1) + ".png");
				borderImg[i] = Image.createImage("/border0" + (i + 1) + ".png");
			}
			// Four passes fill titleBoxImg[0..3] and all four action captions, and door01 to
			// door03 on the first three passes only, because doorImg has three slots.
			for (int i = 0; i < 4; i++) {
				titleBoxImg[i] = Image
						.createImage("/titlebox0" + (i + 1) + ".png");
				actionWordImg[i] = Image.createImage("/wintitle02"
						+ (i + 1) + ".png");
				if (i != 3) {
					doorImg[i] = Image.createImage("/door0" + (i + 1) + ".png");
				}
			}
			// Runs after the loop so the zh-CN caption overwrites actionWordImg[0]; swapping the
			// order would let the default caption win.
			if (Local.phoneLang.equals("zh-CN")) {
				imgActionBox = Image.createImage("/chi/action0.png");
				imgAction = Image.createImage("/chi/action1.png");
				actionWordImg[0] = Image.createImage("/chi/wintitle021.png");
			} else {
				imgActionBox = Image.createImage("/action0.png");
				imgAction = Image.createImage("/action1.png");
			}
			// titleBoxImg[4] and gameBgImg[2] sit outside the loops, whose bounds stop at four and
			// two slots.
			titleBoxImg[4] = Image.createImage("/titlebox05.png");
			gameBgImg[2] = Image.createImage("/gamebg03.png");
			titleBoxColorImg = Image.createImage("/titleboxcolour.png");
			tableImg = Image.createImage("/table.png");
			bgPatternImg = Image.createImage("/bgpattern01.png");

			changeIconImg = Image.createImage("/changeicon.png");
			itemNameImg = Image.createImage("/itemname01.png");

			roundImg = Image.createImage("/round.png");
			drawBgImg = Image.createImage("/drawbg.png");
			welcomeBgImg = Image.createImage("/welcomebg.png");
			cheatImg[0] = Image.createImage("/cheat/cheat01a.png");
			cheatImg[1] = Image.createImage("/cheat/cheat01b.png");
			cheatImg[2] = Image.createImage("/cheat/cheat01c.png");
			cheatImg[3] = Image.createImage("/cheat/cheat01d.png");
			cheatImg[4] = Image.createImage("/cheat/cheat01e.png");
			cheatImg[5] = Image.createImage("/cheat/cheat01f.png");
			cheatImg[6] = Image.createImage("/cheat/cheat01g.png");
			cheatImg2[0] = Image.createImage("/cheat/cheat02a.png");
			cheatImg2[1] = Image.createImage("/cheat/cheat02b.png");
			cheatImg2[2] = Image.createImage("/cheat/cheat02c.png");
			cheatImg2[3] = Image.createImage("/cheat/cheat02d.png");
			cheatImg2[4] = Image.createImage("/cheat/cheat02e.png");
			cheatImg2[5] = Image.createImage("/cheat/cheat02f.png");
			cheatImg2[6] = Image.createImage("/cheat/cheat02g.png");
			cheatImg2[7] = Image.createImage("/cheat/cheat02h.png");
			cheatImg2[8] = Image.createImage("/cheat/cheat02i.png");
			cheatImg2[9] = Image.createImage("/cheat/cheat02j.png");
		} catch (Exception ex) {
			// Reached on any load failure, whatever its type; images from the failing one onward
			// stay null.
			System.out.println("null pointer");
		}
	}

	/**
	 * Centers the front page image; uses only what the constructor loaded.
	 */
	public void paintFrontPage(Graphics g) {
		g.drawImage(frontpageImg, screen.screenWidth / 2,
				screen.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Draws a help panel for one action: a board, the action icon cut from imgAction, the title
	 * text and the wrapped body text. An actionType outside 0 to 4 leaves only the board.
	 */
	public void paintActionExplain(Graphics g, int actionType, int textTitle,
			int text) {
		int y = 30;
		paintBoard(g, 0, y + 9, screen.screenWidth, 73, false, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		if (actionType >= 0 && actionType <= 4) {
			g.setColor(255, 255, 255);

			// Type 4 uses a wider 20-pixel cell at source x 55, so its title moves right to 33;
			// types 0 to 3 use 11-pixel cells spaced 14 apart, so type 2 cuts from source x 28.
			if (actionType == 4) {
				drawClip(g, imgAction, 10, y + 19, 20, 12, 11 + 44, 0);
				g.drawString(Local.getText(textTitle), 33, y + 21, Graphics.TOP
						| Graphics.LEFT);
			} else {
				drawClip(g, imgAction, 10, y + 19, 11, 12, actionType * 14, 0);
				g
						.drawString(Local.getText(textTitle), 27, y + 21,
								Graphics.TOP | Graphics.LEFT);
			}
			// Body text wraps to 109 pixels, starting 16 below the title.
			paintText(g, Local.getText(text), 10, y + 35, 109);
		}
	}

	/**
	 * Draws text wrapped to width pixels. In zh mode the text must not be empty, because the line
	 * length comes from the width of its first character.
	 */
	public void paintText(Graphics g, String textStr, int offsetX, int offsetY,
			int width) {
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		// zh mode treats glyphs as equal width: chars per line = width / first char width, e.g.
		// 109 / 12 = 9, and lines step by font height plus one pixel.
		if (screen.lang.equals("zh")) {
			int ww = width / Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL).charWidth(textStr.charAt(0));
			int th = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL).getHeight();
			int j = 0;
			for (int i = 0; i < textStr.length(); i += ww) {
				// The last chunk may be shorter than ww, so it is cut at the string end instead.
				if (i + ww > textStr.length())
					g.drawString(textStr.substring(i, textStr.length()),
							offsetX, offsetY + j * (th + 1), Graphics.TOP
									| Graphics.LEFT);
				else
					g.drawString(textStr.substring(i, i + ww), offsetX,
							offsetY + j * (th + 1), Graphics.TOP
									| Graphics.LEFT);
				j++;
			}
		} else {
			// Other languages wrap at word boundaries, drawing one glyph at a time; x and y here
			// shadow the static field and hold the pen position within the block.
			int n = 0, x = 0, y = 0, row = 0;

			// Sized by character count, since each space or hyphen opens at most one new word;
			// unused slots stay empty strings.
			String[] word = new String[textStr.length()];
			for (int i = 0; i < textStr.length(); i++)
				word[i] = "";
			// A space closes the current word and is dropped; a hyphen opens a new word that
			// starts with the hyphen, so "well-known fact" splits into "well", "-known" and
			// "fact". Two spaces in a row leave an empty word that still costs a 3-pixel gap.
			for (int i = 0; i < textStr.length(); i++) {
				if (textStr.charAt(i) == ' ') {
					n++;
				} else if (textStr.charAt(i) == '-') {
					n++;
					word[n] += "-";
				} else
					word[n] += textStr.charAt(i);
			}
			int cw = 0;
			int h = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL).getHeight();
			// Each word is measured whole before drawing and moves to a new row if it would pass
			// width. A word wider than width still goes on one row and overruns; since the test
			// also runs at x 0, such a word leaves the row above it empty.
			for (int k = 0; k < n + 1; k++) {
				for (int i = 0; i < word[k].length(); i++)
					cw += Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
							Font.SIZE_SMALL).charWidth(word[k].charAt(i));

				if ((x + cw) > width) {
					x = 0;
					row++;
				}
				for (int i = 0; i < word[k].length(); i++) {
					y = row * h;
					g.drawString("" + word[k].charAt(i), offsetX + x, offsetY
							+ y, Graphics.TOP | Graphics.LEFT);
					x += Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
							Font.SIZE_SMALL).charWidth(word[k].charAt(i));
				}
				// A 3-pixel gap follows every word, hyphen words included, so "well-known" is
				// drawn with a gap before the hyphen.
				x += 3;
				cw = 0;
			}
		}
	}

	/**
	 * Paints the table backdrop, the wind label and the shown player's name in the top bar, and
	 * the table edge along the bottom, then advances frame as one scroll step. firstWind indexes
	 * screen.windsShort.
	 */
	public void paintBackground(Graphics g, int firstWind, boolean visible) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
		g.drawImage(gameBgImg[0], screen.screenWidth / 2, 0, Graphics.TOP
				| Graphics.HCENTER);
		// Only the leftmost frame pixels of the second layer show, so the strip widens by 3 per
		// paint.
		drawClip(g, gameBgImg[1], 0, 0, frame, gameBgImg[1].getHeight(), 0, 0);
		// The sliding layer is drawn when the hand is hidden, or, when it is shown, only in
		// STATE_NEXT_TURN. Its x is screenWidth - screenWidth / 2 * frame2: with width 128 that is
		// 128, 64 and 0 for frame2 0, 1 and 2, so it enters from the right.
		if (visible
				&& screen.gameState == MJGameScreen.STATE_NEXT_TURN)
			g.drawImage(gameBgImg[2], screen.screenWidth - (screen.screenWidth
					/ 2 * frame2), 0, Graphics.TOP | Graphics.LEFT);

		else if (!visible)
			g.drawImage(gameBgImg[2], screen.screenWidth - (screen.screenWidth
					/ 2 * frame2), 0, Graphics.TOP | Graphics.LEFT);

		// Clip width and source offset are both width - 24, so only the rightmost 24 pixels of the
		// box show, at the left edge, behind the wind label drawn at x 6.
		drawClip(g, titleBoxImg[0], 0, 0, titleBoxImg[0].getWidth() - 24,
				titleBoxImg[0].getHeight(),
				titleBoxImg[0].getWidth() - 24, 0);
		g.setColor(255, 255, 255);
		g.drawString(Local.getText(screen.windsShort[firstWind]), 6, 12,
				Graphics.BOTTOM | Graphics.HCENTER);

		// A mirrored copy of titleBoxImg[1] anchored to the top-right corner holds the name of
		// screen.showPlayer.
		sprite.setImage(titleBoxImg[1], titleBoxImg[1].getWidth(), titleBoxImg[1].getHeight());
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight()  / 2);
		sprite.setPosition(screen.screenWidth - sprite.getWidth(), 0);
		sprite.setTransform(Sprite.TRANS_MIRROR);
		sprite.paint(g);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		g.setColor(254, 0, 139);
		// The name is centered over the mirrored box, nudged 2 pixels left.
		g.drawString(Local
				.getText(screen.playerNames[screen.showPlayer]), screen.screenWidth
				- sprite.getWidth() - 2 + sprite.getWidth() / 2, 2,
				Graphics.TOP | Graphics.HCENTER);
		// One extra table tile covers the part left over when the width is not a multiple of the
		// tile width.
		for (int i = 0; i < screen.screenWidth / tableImg.getWidth() + 1; i++)
			g.drawImage(tableImg, i * tableImg.getWidth(), screen.screenHeight,
					Graphics.LEFT | Graphics.BOTTOM);

		// Wraps to 0 once frame reaches the screen width, restarting the reveal of the strip.
		if (frame < screen.screenWidth)
			frame += 3;
		else
			frame = 0;

	}

	/**
	 * Draws player 0's character standing on y 113 with a title box turned 180 degrees, the
	 * QTJ_MAH2_PLAYER text, and the wind of screen.currentChong right-aligned.
	 */
	public void paintChong(Graphics g) {
		int y = 113;
		paintCharacter(g, screen.players[0].m_intSelectedCharacter, 0,
				y - imgAllCharacter.getHeight());
		sprite.setImage(titleBoxImg[0], titleBoxImg[0].getWidth(), titleBoxImg[0].getHeight());
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight()  / 2);
		sprite.setPosition(60, y - 30);
		sprite.setTransform(Sprite.TRANS_ROT180);
		sprite.paint(g);
		g.setColor(254, 0, 179);
		g.drawString(Local.getText(Local.QTJ_MAH2_PLAYER), 75, y,
				Graphics.BOTTOM | Graphics.LEFT);

		g.setColor(255, 255, 255);
		g.drawString(Local
				.getText(screen.windsShort[screen.currentChong]),
				screen.screenWidth - 3, y, Graphics.BOTTOM | Graphics.RIGHT);

	}

	/**
	 * Draws a label cut from itemNameImg and four digits from imgNum. The score is zero-padded to
	 * four characters, e.g. 75 becomes 0075; above 9999 only the first four digits show, and a
	 * negative score makes Integer.parseInt throw on the minus sign.
	 */
	public void paintScore(Graphics g, int startx, int starty, int score) {
		String scoreStr = "" + score;
		while (scoreStr.length() < 4) {
			scoreStr = "0" + scoreStr;
		}

		// The left half of itemNameImg is the label for this score.
		drawClip(g, itemNameImg, startx + 4, starty + 1, itemNameImg.getWidth() / 2,
				itemNameImg.getHeight(),
				0,
				0);
		// imgNum holds 6-pixel digit glyphs in digit order; each slot clips a 6x7 window and
		// shifts the strip left by digit * 6. Digit 3 in slot 1 draws the strip at startx + 19 -
		// 18.
		for (int i = 0; i < 4; i++) {
			g.setClip(
					startx + 13 + i * 6,
					starty,
					6,
					7);
			g.drawImage(imgNum, startx + 13 + i
					* 6
					- (Integer.parseInt(scoreStr.charAt(i) + "") * 6), starty, Graphics.TOP | Graphics.LEFT);
		}
		// The clip is widened again because setClip in the loop left it on the last digit.
		g.setClip(0, 0, screen.screenWidth, screen.screenHeight);

	}

	/**
	 * Draws the round emblem and the name of screen.currentWind, 0 to 3 being east, south, west
	 * and north; any other value leaves only the emblem.
	 */
	public void paintWind(Graphics g) {
		int x = 6;
		g.drawImage(roundImg, screen.screenWidth / 2, 57, Graphics.VCENTER
				| Graphics.HCENTER);
		switch (screen.currentWind) {
		case 0:
			// Each wind name is drawn twice, first dark one pixel right and down as a shadow, then
			// bright on top.
			g.setColor(136, 142, 0);
			g.drawString(Local.getText(Local.QTJ_MAH2_EAST), screen.screenWidth / 2 - 5 + 1, 31
					+ x, Graphics.TOP | Graphics.HCENTER);
			g.setColor(254, 214, 28);
			g.drawString(Local.getText(Local.QTJ_MAH2_EAST), screen.screenWidth / 2 - 5, 30 + x,
					Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			g.setColor(136, 142, 0);
			g.drawString(Local.getText(Local.QTJ_MAH2_SOUTH), screen.screenWidth / 2 - 5 + 1, 31
					+ x, Graphics.TOP | Graphics.HCENTER);
			g.setColor(254, 214, 28);
			g.drawString(Local.getText(Local.QTJ_MAH2_SOUTH), screen.screenWidth / 2 - 5, 30 + x,
					Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			g.setColor(136, 142, 0);
			g.drawString(Local.getText(Local.QTJ_MAH2_WEST), screen.screenWidth / 2 - 5 + 1, 31
					+ x, Graphics.TOP | Graphics.HCENTER);
			g.setColor(254, 214, 28);
			g.drawString(Local.getText(Local.QTJ_MAH2_WEST), screen.screenWidth / 2 - 5, 30 + x,
					Graphics.TOP | Graphics.HCENTER);
			break;
		case 3:
			g.setColor(136, 142, 0);
			g.drawString(Local.getText(Local.QTJ_MAH2_NORTH), screen.screenWidth / 2 - 5 + 1, 31
					+ x, Graphics.TOP | Graphics.HCENTER);
			g.setColor(254, 214, 28);
			g.drawString(Local.getText(Local.QTJ_MAH2_NORTH), screen.screenWidth / 2 - 5, 30 + x,
					Graphics.TOP | Graphics.HCENTER);
			break;
		}

	}

	/**
	 * Draws discards 13 to a row, 9 pixels apart and 12 apart vertically, inside a board starting
	 * at y 52.
	 */
	public void paintPartTilesOnDesk(Graphics g, Tile[] tiles, int count) {
		paintBoard(g, 0, 52, screen.screenWidth, 70, false, 1);
		int n = count / 13;
		// With more than four full rows only the last rows fit, so drawing starts at row n - 4.
		// For count 70, n is 5, drawing begins at tile 13 and shows 57 tiles in five rows, the
		// last one partial.
		if (n > 4) {
			int num = 0;
			for (int i = n * 13 - 52; i < count; i++) {
				Tile tile = tiles[i];
				paintTile(g, tile, 1 + 4 + ((num % 13) * 9),
						52 + 3 + (num / 13 * 12),
						0);
				num++;
			}
		} else {
			for (int i = 0; i < count; i++) {
				Tile tile = tiles[i];
				paintTile(g, tile, 1 + 4 + ((i % 13) * 9),
						52 + 3 + (i / 13 * 12), 0);
			}
		}
	}

	/**
	 * Fills a gridded board with every tile in screen.tilesOnDesk, 13 per row, then overlays
	 * paintChong when the desk is empty or gameState % 12 is 0 to 3.
	 */
	public void paintAllTilesOnDesk(Graphics g, int gameState) {
		int y = 115;
		paintBoard(g, 0, 0, screen.screenWidth, y, true, 1);
		if (screen.tilesOnDeskCount > 0) {
			for (int i = 0; i < screen.tilesOnDeskCount; i++) {
				Tile tile = screen.tilesOnDesk[i];
				paintTile(g, tile, 1 + 4 + ((i % 13) * 9), 3 + (i / 13 * 12),
						0);
			}
			if ((gameState % 12) >= 0
					&& (gameState % 12) <= 3)
				paintChong(g);
		} else
			paintChong(g);

	}

	/**
	 * Draws one opponent's row at y 37, player 0's sets and hand at y 130, the partial desk and
	 * the last discard. paintTile mode 0 is the face band, 1 the next band, 7 a face-down back.
	 * Tile x in the top row shrinks as i grows, so higher indices lie further left, and each
	 * melded set takes 27 pixels.
	 */
	public void paintAllTiles(Graphics g, Player[] players, int gameState,
			int showPlayer, int playerId, Tile lastTileOnDesk,
			boolean visible, Tile[] tiles, int count) {
		int i = 0;
		int j = 34;

		// On the win and score screens a non-zero showPlayer reveals that player's hand face up at
		// 9-pixel pitch; with one set and i = 2 the tile lands at 108 - (27 + 2 + 18) = 61.
		if (gameState == MJGameScreen.STATE_RUNNING_SHOW_WIN
				|| gameState == MJGameScreen.STATE_RUNNING_SHOW_SCORE) {
			if (showPlayer != 0) {
				for (i = players[showPlayer].getTilesCount() - 1; i >= 0; i--) {
					Tile tile = players[showPlayer].getAllTiles()[i];
					paintTile(g, tile, 108
							- ((players[showPlayer].getTileSetsCount() * 27)
									+ 2 + (i * 9)), 37,
							0);
				}
			} else if (visible) {
				// Otherwise, when visible is set, the hand of playerId shows as backs at the
				// tighter 7-pixel pitch.
				for (i = players[playerId].getTilesCount() - 1; i >= 0; i--) {
					Tile tile = players[playerId].getAllTiles()[i];
					paintTile(g, tile, 111
							- ((players[playerId].getTileSetsCount() * 27)
									+ 2 + (i * 7)), 37,
							7);
				}
			}
		} else if (visible) {
			for (i = players[playerId].getTilesCount() - 1; i >= 0; i--) {
				Tile tile = players[playerId].getAllTiles()[i];
				paintTile(g, tile, 111
						- ((players[playerId].getTileSetsCount() * 27) + 2 + (i * 7)),
						37, 7);
			}
		}

		// Sets of playerId fill from x 100 leftwards, one 27-pixel slot per set.
		if (visible) {
			for (i = players[playerId].getTileSetsCount() - 1; i >= 0; i--) {
				Tile tile = players[playerId].getAllTileSets()[i];
				paintTile(g, tile, 100 - i * 27, 37,
						0);
			}
		}

		// Player 0's sets sit at the bottom left; the hand follows right after them, offset by
		// sets count * 27.
		for (i = 0; i < players[0].getTileSetsCount(); i++) {
			Tile tile = players[0].getAllTileSets()[i];
			paintTile(g, tile, i * 27, j + 96, 0);
		}

		// Player 0's hand uses band 0 only on the win or score screen when player 0 is the one
		// shown; everywhere else it uses band 1.
		if (gameState == MJGameScreen.STATE_RUNNING_SHOW_WIN
				|| gameState == MJGameScreen.STATE_RUNNING_SHOW_SCORE) {
			if (showPlayer == 0) {
				for (i = 0; i < players[0].getTilesCount(); i++) {
					Tile tile = players[0].getAllTiles()[i];
					paintTile(g, tile, 1 + players[0].getTileSetsCount() * 27
							+ (i * 9), j + 96, 0);
				}
			} else {

				for (i = 0; i < players[0].getTilesCount(); i++) {
					Tile tile = players[0].getAllTiles()[i];
					paintTile(g, tile, 1 + players[0].getTileSetsCount() * 27
							+ (i * 9), j + 96, 1);
				}

			}
		} else {
			for (i = 0; i < players[0].getTilesCount(); i++) {
				Tile tile = players[0].getAllTiles()[i];
				paintTile(g, tile, 1 + players[0].getTileSetsCount() * 27
						+ (i * 9), j + 96, 1);
			}

		}
		// Desk tiles are drawn after the hands, so they overlay anything in the band from y 52.
		paintPartTilesOnDesk(g, tiles, count);

		// The last discard sits at x 119 on the bottom row, right of player 0's hand.
		if (lastTileOnDesk != null) {
			paintTile(g, lastTileOnDesk, 118 + 1, j + 96,
					1);
		}
	}

	/**
	 * Draws the action box at y 113 and lights each action the player may take by clipping a 13x12
	 * window over imgAction, which is drawn at nearly the same origin each time so the window
	 * alone picks the icon. Kong and self-kong share one slot.
	 */
	public void paintActionBox(Graphics g, int nextPlayerId) {
		int x = 30;
		g.drawImage(imgActionBox, 0, 83 + x, Graphics.TOP | Graphics.LEFT);
		if (screen.canChow(nextPlayerId)) {
			g.setClip(5 + 1, 83 + 3 + x, 13, 12);
			g.drawImage(imgAction, 6, 86 + x, Graphics.TOP | Graphics.LEFT);
		}
		if (screen.canPong(nextPlayerId)) {
			g.setClip(5 + 13 + 1, 83 + 3 + x, 13, 12);
			g.drawImage(imgAction, 6, 86 + x, Graphics.TOP | Graphics.LEFT);
		}
		if (screen.canKong(nextPlayerId)) {
			g.setClip(5 + 23 + 3, 83 + 3 + x, 13, 12);
			g.drawImage(imgAction, 5, 86 + x, Graphics.TOP | Graphics.LEFT);
		} else if (screen.canSelfKong(nextPlayerId)) {
			g.setClip(5 + 23 + 3, 83 + 3 + x, 13, 12);
			g.drawImage(imgAction, 5, 86 + x, Graphics.TOP | Graphics.LEFT);
		}
		if (screen.canWin(nextPlayerId)) {
			g.setClip(5 + 23 + 15 + 3, 83 + 3 + x, 13, 12);
			g.drawImage(imgAction, 7, 86 + x, Graphics.TOP | Graphics.LEFT);
		}
		// skip action
		g.setClip(5 + 23 + 15 + 18, 83 + 3 + x, 20, 12);
		// Skip is lit on every call, in a 20-pixel window.
		g.drawImage(imgAction, 6, 86 + x, Graphics.TOP | Graphics.LEFT);
		// Restores the full clip that the last window narrowed.
		g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
	}

	/**
	 * Paint order matters: backdrop, character, tiles, then the action box on top. playerId picks
	 * the action options while playerId1 picks whose tiles are drawn.
	 */
	public void paintRunningChoose(Graphics g, int firstPlayer, int playerId,
			boolean visible, Player[] players, int gameState, int showPlayer,
			int playerId1, Tile lastTileOnDesk, int lastIndex, Tile[] tiles,
			int count) {
		paintBackground(g, firstPlayer, visible);

		paintChangingCharacter(g, players, lastIndex, playerId1);
		paintAllTiles(g, players, gameState, showPlayer, playerId1,
				lastTileOnDesk, visible, tiles, count);
		paintActionBox(g, playerId);
	}

	/**
	 * Draws the drawn-game page: a board with a dark fill and drawBgImg at its lower right, the
	 * draw heading, and a lower strip repeating the draw text.
	 */
	public void paintDrawPage(Graphics g) {
		paintBoard(g, 0, 0, screen.screenWidth, 96, false, 0);
		g.setColor(114, 39, 35);
		g.fillRect(1 + 6, 1 + 6, screen.screenWidth - 13, 82);
		g.drawImage(drawBgImg, screen.screenWidth - 6, 90,
				Graphics.RIGHT | Graphics.BOTTOM);
		paintBTitle(g, 2);

		paintBoard(g, 0, 96, screen.screenWidth, 115 - 96, false, 1);
		g.setColor(255, 255, 255);
		g.drawString(Local.getText(Local.QTJ_MAH2_TITLE_DRAW), screen.screenWidth / 2, 100,
				Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Shows the chow choices over the running table. currentChow is a bit mask: bits 1, 2 and 4
	 * set m_intTileSetType 2, 3 and 4, which paintTile draws as runs of faces from t-2, t-1 and t.
	 */
	public void paintRunningChooseChow(Graphics g, Tile[] tiles, int type,
			int currentChow, int firstPlayer, boolean visible,
			Player[] players, int gameState, int showPlayer, int playerId,
			Tile lastTileOnDesk, int lastIndex, int count) {
		int y = 30;
		paintBackground(g, firstPlayer, visible);

		paintChangingCharacter(g, players, lastIndex, playerId);
		paintAllTiles(g, players, gameState, showPlayer, playerId,
				lastTileOnDesk, visible, tiles, count);

		// tiles[count - 1] is the last desk tile, so count must be at least 1; set types are
		// changed on the object cloneTile returns rather than on tiles[count - 1].
		Tile tile = tiles[count - 1].cloneTile();
		if (type == 2) {
			g.drawImage(titleBoxImg[2], 0, 80 + y, Graphics.TOP
					| Graphics.LEFT);
			if ((currentChow & 1) == 1) {
				tile.m_intTileSetType = 2;
				paintTile(g, tile, 5 + 5, 80 + 2 + y,
						0);
			}
			if ((currentChow & 2) == 2) {
				tile.m_intTileSetType = 3;
				paintTile(g, tile, 30 + 10 + 5, 80 + 2 + y,
						0);
			}
			if ((currentChow & 4) == 4) {
				tile.m_intTileSetType = 4;
				paintTile(g, tile, 5 + 5, 80 + 2 + y,
						0);
			}
		} else if (type == 3)
		{
			// Type 3 lays three slots side by side on a dark panel with green scan lines; the
			// right half of titleBoxImg[2] is placed at 186 minus half its width.
			g.drawImage(titleBoxImg[2], 0, 80 + y, Graphics.TOP
					| Graphics.LEFT);
			g.setColor(26, 33, 41);
			g.drawRect(2 + 1, 80 + 1 + y, 106, 20);
			g.setColor(123, 123, 123);
			g.drawRect(2, 80 + y, 106, 20);
			g.setColor(0, 0, 0);
			g.fillRect(2 + 1, 80 + 1 + y, 106 - 1, 20 - 1);
			for (int j = 0; j < 7; j++) {
				g.setColor(0, 54, 6);
				g.fillRect(5 + 1, 80 + j * 2 + 1 + y, 100, 1);
				g.setColor(3, 79, 13);
				g.fillRect(5 + 1, 80 + j * 2 + 2 + y, 100, 1);
			}
			drawClip(g, titleBoxImg[2], 186
					- (titleBoxImg[2].getWidth() / 2), 80 + y,
					titleBoxImg[2].getWidth() / 2,
					titleBoxImg[2].getHeight(),
					+(titleBoxImg[2].getWidth() / 2), 0);
			// Slots at x 10, 45 and 80 keep the three runs apart.
			if ((currentChow & 1) == 1) {
				tile.m_intTileSetType = 2;
				paintTile(g, tile, 5 + 5, 80 + 2 + y,
						0);
			}
			if ((currentChow & 2) == 2) {
				tile.m_intTileSetType = 3;
				paintTile(g, tile, 30 + 10 + 5, 80 + 2 + y,
						0);
			}
			if ((currentChow & 4) == 4) {
				tile.m_intTileSetType = 4;
				paintTile(g, tile, 60 + 15 + 5, 80 + 2 + y,
						0);
			}
		}
	}

	/**
	 * Draws a framed panel: a brown fill, an optional blue grid inset inside the border, a gold
	 * outline, side bars, and border caps cut from borderImg[num % 2]. The right side bars are
	 * placed from width alone, so they line up only when x is 0, which every call here passes.
	 */
	public void paintBoard(Graphics g, int x, int y, int width, int height,
			boolean isPaintBg, int num) {
		g.setColor(40, 29, 0);
		g.fillRect(x, y, width, height);
		if (isPaintBg) {

			int j;
			// The grid is inset by half the border height on the left and 3 pixels top and bottom,
			// with lines every 5 pixels. With width 128 and border height 12 the grid is 116 wide
			// from x + 6.
			int w = width - borderImg[num % 2].getHeight();
			int h = height - 6;
			int ox = x + (borderImg[num % 2].getHeight() / 2);
			int oy = y + 3;
			g.setColor(0, 18, 77);
			g.fillRect(ox, oy, w, h);
			g.setColor(0, 10, 129);
			for (j = 0; j < (w / 5 + 1); j++) {
				g.drawLine(ox + j * 5, oy, ox + j * 5, oy + h);
			}
			for (j = 0; j < h / 5; j++) {
				g.drawLine(ox, oy + j * 5, ox + w, oy + j * 5);
			}
		}
		g.setColor(198, 159, 61);
		g.drawRect(x + 1, y, width - 1 - 2, height - 2);
		g.setColor(85, 61, 0);
		// Side bars start 10 below the top and run height minus half the border height.
		g.fillRect(width - 3 - 2, y + 10, 3, height - borderImg[num % 2].getHeight() / 2);
		g.fillRect(2 + x, y + 10, 3, height - borderImg[num % 2].getHeight() / 2);
		g.setColor(167, 121, 4);
		g.fillRect(3 + x, y + 10, 1, height - borderImg[num % 2].getHeight() / 2);
		g.fillRect(width - 4, y + 10, 1, height - borderImg[num % 2].getHeight() / 2);

		// The top cap is the top half of the border image; the bottom cap is its bottom half,
		// placed so it ends at y + height.
		drawClip(g, borderImg[num % 2], x, y, borderImg[num % 2].getWidth(),
				borderImg[num % 2].getHeight() / 2, 0, 0);
		drawClip(g, borderImg[num % 2], x, y + height - borderImg[num % 2].getHeight() / 2,
				borderImg[num % 2].getWidth(), borderImg[num % 2].getHeight()/2,
				0, borderImg[num % 2].getHeight() / 2);

	}

	/**
	 * Same frame as paintBoard without the base fill, so it overlays a border on content already
	 * painted, as the bonus screens do with a full-screen frame.
	 */
	public void paintBoard2(Graphics g, int x, int y, int width, int height,
			boolean isPaintBg, int num) {

		if (isPaintBg) {
			int j;
			int w = width - borderImg[num % 2].getHeight();
			int h = height - 6;
			int ox = x + (borderImg[num % 2].getHeight() / 2);
			int oy = y + 3;
			g.setColor(0, 18, 77);
			g.fillRect(ox, oy, w, h);
			g.setColor(0, 10, 129);
			for (j = 0; j < w / 5 + 1; j++) {
				g.drawLine(ox + j * 5, oy, ox + j * 5, oy + h);
			}
			for (j = 0; j < h / 5; j++) {
				g.drawLine(ox, oy + j * 5, ox + w, oy + j * 5);
			}
		}
		g.setColor(198, 159, 61);
		g.drawRect(x + 1, y, width - 1 - 2, height - 2);
		g.setColor(85, 61, 0);
		g.fillRect(width - 3 - 2, y + 10, 3, height - borderImg[num % 2].getHeight()/2);
		g.fillRect(2 + x, y + 10, 3, height - borderImg[num % 2].getHeight()/2);
		g.setColor(167, 121, 4);
		g.fillRect(3 + x, y + 10, 1, height - borderImg[num % 2].getHeight()/2);
		g.fillRect(width - 4, y + 10, 1, height - borderImg[num % 2].getHeight()/2);

		drawClip(g, borderImg[num % 2], x, y, borderImg[num % 2].getWidth(),
				borderImg[num % 2].getHeight() / 2, 0, 0);
		drawClip(g, borderImg[num % 2], x, y + height - borderImg[num % 2].getHeight() / 2,
				borderImg[num % 2].getWidth(), borderImg[num % 2].getHeight()/2,
				0, borderImg[num % 2].getHeight() / 2);

	}

	/**
	 * Draws the score screen for screen.currentWinner: gridded backdrop, drifting patterns,
	 * heading, name, character, fan count, converted score and icons for each entry of
	 * screen.currentWinnerFan. That Vector's last element must be an Integer count and the others
	 * code strings. Also sets screen.isFirstDraw to true whenever a fan list is present.
	 */
	public void paintShowScore(Graphics g) {
		int y = 115, score = 0;
		int y2 = 18 + 1;
		Vector currentWinnerFan = screen.currentWinnerFan;

		g.setColor(0, 18, 77);
		g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
		g.setColor(0, 10, 129);
		for (int j = 0; j < screen.screenWidth / 5; j++) {
			g.drawLine(j * 5, 0, j * 5, screen.screenHeight);
		}
		int j;
		for (j = 0; j < screen.screenHeight / 5; j++) {
			g.drawLine(0, j * 5, screen.screenWidth, j * 5);
		}
		// Four patterns drift right by 5 per frame from the static x, each jittered by
		// screen.getRandom(10), at fixed rows.
		g.drawImage(bgPatternImg, x + frame * 5 + screen.getRandom(10), 2,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(bgPatternImg, x - 20 + frame * 5 + screen.getRandom(10),
				20, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bgPatternImg, x + 10 + frame * 5 + screen.getRandom(10),
				35, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bgPatternImg, x - 10 + frame * 5 + screen.getRandom(10),
				102, Graphics.TOP | Graphics.LEFT);
		// frame cycles 0 to 30 here, restarting the drift.
		if (frame < 30)
			frame++;
		else
			frame = 0;

		paintBTitle(g, 3);

		g.drawImage(titleBoxImg[1], 0, 23, Graphics.TOP | Graphics.LEFT);
		g.setColor(254, 0, 197);
		g.drawString(Local
				.getText(screen.playerNames[screen.currentWinner]), 10,
				22 + 4, Graphics.TOP | Graphics.LEFT);

		paintBoard(g, 0, 42 + y2, screen.screenWidth, 44, false, 1);

		paintCharacter(g,
				screen.players[screen.currentWinner].m_intSelectedCharacter, 0,
				y - imgAllCharacter.getHeight());

		int[] flag = { 0, 0, 0, 0 };

		if (currentWinnerFan != null) {

			score = ((Integer) currentWinnerFan.lastElement()).intValue();
			int fanScore = screen.getFanScore(score);

			int wc = 0;
			screen.isFirstDraw = true;
			String str = score + "";
			// The fan count is padded to two digits, e.g. 7 becomes 07, and drawn with the same
			// digit strip as paintScore.
			if (score < 10)
				str = "0" + str;

			for (int i = 0; i < str.length(); i++) {
				g.setClip(
						48 + i * 6,
						72 + y2,
						6,
						7);
				g.drawImage(imgNum, 48 + i
						* 6
						- (Integer.parseInt(str.charAt(i) + "") * 6), 72 + y2,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
			drawClip(g, itemNameImg,
					26 + 27 + 9, 73 + y2 + 5
							- itemNameImg.getHeight(), itemNameImg.getWidth() / 2, itemNameImg.getHeight(),
					+(itemNameImg.getWidth() / 2), 0);

			// The fan count goes through screen.getFanScore and the result is drawn as a
			// four-digit score.
			paintScore(g, 80, 72 + y2, fanScore);

			// show specify title
			g.setColor(0, 0, 0);
			g.fillRect(screen.screenWidth - 65, 1 + 1, 65, 35);
			// Stops before the last element, which is the Integer count. wc counts titles drawn so
			// far; icons go at 26 + 9 * (i - wc) + 19, so title entries take no icon slot.
			for (int i = 0; i < currentWinnerFan.size() - 1; i++) {
				String fa = (String) currentWinnerFan.elementAt(i);
				// CYC7 and WYC3 use the top title row at y 6; TTW3 and PW1 drop to the row at y 20
				// when a title is already drawn. Each title is a 41x12 window over winTitle
				// shifted to a different column.
				if (fa.equals("CYC7")) {
					g.setClip(75 + 3, 2 + 4, 41, 12);
					g.drawImage(winTitle, 35 + 2, 2 + 4, Graphics.TOP
							| Graphics.LEFT);
					g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
					wc++;
				} else if (fa.equals("WYC3")) {
					g.setClip(75 + 3, 2 + 4, 41, 12);
					g.drawImage(winTitle, -4, 0 + 2 + 4, Graphics.TOP
							| Graphics.LEFT);
					g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
					wc++;
				} else if (fa.equals("TTW3")) {
					if (wc > 0) {
						g.setClip(75 + 3, 2 + 18, 41, 12);
						g.drawImage(winTitle, 75 + 3, 2 + 18, Graphics.TOP
								| Graphics.LEFT);
					} else {
						g.setClip(75 + 3, 2 + 4, 41, 12);
						g.drawImage(winTitle, 75 + 3, 2 + 4, Graphics.TOP
								| Graphics.LEFT);
					}
					wc++;
					g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
				} else if (fa.equals("PW1")) {
					if (wc > 0) {
						g.setClip(75 + 3, 2 + 18, 41, 12);
						g.drawImage(winTitle, -45, 2 + 18, Graphics.TOP
								| Graphics.LEFT);
					} else {
						g.setClip(75 + 3, 2 + 4, 41, 12);
						g.drawImage(winTitle, -45, 2 + 4, Graphics.TOP
								| Graphics.LEFT);
					}
					g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
					wc++;
				} else if (fa.substring(0, fa.length() - 1).equals("CM")) {// paint
																			// self
					g.drawImage(imgSelf, 26 + 9 * (i - wc) + 9 + 10, 52 + y2 - 5,
							Graphics.TOP | Graphics.LEFT);
				} else if (fa.substring(0, fa.length() - 1).equals("E")
						|| fa.substring(0, fa.length() - 1).equals("EP")) {
					// Codes are matched on all but their last character, so E or EP followed by
					// any one character gives the east icon. flag keeps each wind icon to one
					// draw, but i still advances, leaving an empty slot for a repeat.
					if (flag[0] == 0) {
						drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10,
								52 + y2 - 5, 9, 16, 0, 48);
						flag[0] = 1;
					}
				} else if (fa.substring(0, fa.length() - 1).equals("S")
						|| fa.substring(0, fa.length() - 1).equals("SP")) {
					if (flag[1] == 0) {
						drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10,
								52 + y2 - 5, 9, 16, 9, 48);
						flag[1] = 1;
					}
				} else if (fa.substring(0, fa.length() - 1).equals("W")
						|| fa.substring(0, fa.length() - 1).equals("WP")) {
					if (flag[2] == 0) {
						drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10,
								52 + y2 - 5, 9, 16, 18, 48);
						flag[2] = 1;
					}
				} else if (fa.substring(0, fa.length() - 1).equals("N")
						|| fa.substring(0, fa.length() - 1).equals("NP")) {
					if (flag[3] == 0) {
						drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10,
								52 + y2 - 5, 9, 16, 27, 48);
						flag[3] = 1;
					}
				} else if (fa.substring(0, fa.length() - 1).equals("M")) {
					// M, F and P draw their icons every time they appear, from row 48 of imgAllMj0
					// at columns 36, 45 and 54.
					drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10, 52 + y2 - 5,
							9, 16, 36, 48);
				} else if (fa.substring(0, fa.length() - 1).equals("F")) {
					drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10, 52 + y2 - 5,
							9, 16, 45, 48);
				} else if (fa.substring(0, fa.length() - 1).equals("P")) {
					drawClip(g, imgAllMj0, 26 + 9 * (i - wc) + 9 + 10, 52 + y2 - 5,
							9, 16, 54, 48);
				}
			}
		}

	}

	/**
	 * Same layers as paintRunningChoose without the action box.
	 */
	public void paintRunning(Graphics g, int firstPlayer, boolean visible,
			Player[] players, int gameState, int showPlayer, int playerId,
			Tile lastTileOnDesk, int lastIndex, Tile[] tiles, int count) {

		paintBackground(g, firstPlayer, visible);
		paintChangingCharacter(g, players, lastIndex, playerId);
		paintAllTiles(g, players, gameState, showPlayer, playerId,
				lastTileOnDesk, visible, tiles, count);
	}

	/**
	 * Draws the active character at the top center, or steps a slide from lastIndex's character to
	 * playerId's when canChange is set. Returns true only on the call that completes the slide;
	 * every other call returns false.
	 */
	public boolean paintChangingCharacter(Graphics g, Player[] players,
			int lastIndex, int playerId) {
		if (canChange) {
			// Each character is a 1/8 cell of the sheet, so the centered x is screenWidth / 2 -
			// sheet width / 16. The step halves the gap from that center to the right edge: width
			// 128 with a 400-pixel sheet gives center 39 and step (128 - 39) / 2 = 44.
			int x = (screen.screenWidth - (screen.screenWidth / 2 - imgAllCharacter
					.getWidth()
					/ 16)) / 2;
			// frame2 0 and 1 move both characters left by one step each: the incoming one at 128
			// then 84, the outgoing one at 39 then -5.
			if (frame2 < 2) {

				/* paint last chairman */
				paintCharacter(g,
						players[lastIndex].m_intSelectedCharacter,
						screen.screenWidth / 2 - imgAllCharacter.getWidth() / 16
								- frame2 * x, -4);
				/* paint chairman */
				paintCharacter(g,
						players[playerId].m_intSelectedCharacter,
						screen.screenWidth - frame2 * x, -4);

				frame2++;
			} else if (frame2 >= 4) {
				// frame2 4 ends the slide: character at rest, counters cleared, true returned
				// once.
				paintCharacter(g,
						players[playerId].m_intSelectedCharacter,
						screen.screenWidth / 2 - imgAllCharacter.getWidth()
								/ 16, -4);
				frame2 = 0;
				canChange = false;
				return true;
			} else {
				// frame2 2 and 3 hold the incoming character at center before the finishing call.
				paintCharacter(g,
						players[playerId].m_intSelectedCharacter,
						screen.screenWidth / 2 - imgAllCharacter.getWidth()
								/ 16, -4);
				frame2++;
			}
		} else {
			paintCharacter(g,
					players[playerId].m_intSelectedCharacter,
					screen.screenWidth / 2 - imgAllCharacter.getWidth() / 16,
					-4);
		}
		return false;
	}

	/**
	 * Draws the character picker: eight figures in two rows of four cut from imgAllCharacter by
	 * per-character source boxes, and a cyan box around figure playerId. y shifts the whole grid
	 * down.
	 */
	public void paintSelectCharacter(Graphics g, int playerId, int y,
			int screenHeight) {
		int y1 = 14;

		int[][] sourXY = { { 15, 7 }, { 66, 8 }, { 112, 9 }, { 163, 3 },
				{ 215, 8 }, { 256, 8 }, { 309, 8 }, { 366, 0 } };
		int[][] widthHeight = { { 19, 27 }, { 19, 26 }, { 25, 26 },
				{ 29, 32 }, { 21, 26 }, { 38, 27 }, { 26, 29 }, { 26, 33 } };
		int[] x1 = { 6 + 13, 35 + 13, 68 + 10, 97 + 9 };
		int[] y2 = { 6 + 14, 42 + 15 };

		paintBoard(g, 0, 0, screen.screenWidth, screenHeight, true, 0);

		// Each figure is centered on x1 and bottom-aligned at y1 + 42 + y, the second row 37
		// lower; pass i draws figure i and figure i + 4.
		for (int i = 0; i < 4; i++) {
			drawClip(g, imgAllCharacter, x1[i]
					- widthHeight[i][0] / 2, y1 + 42
					- widthHeight[i][1] + y, widthHeight[i][0], widthHeight[i][1],
					sourXY[i][0], sourXY[i][1]);
			drawClip(g, imgAllCharacter, x1[i]
					- widthHeight[i + 4][0] / 2, y1 + 42 + 37
					- widthHeight[i + 4][1] + y,
					widthHeight[i + 4][0],
					widthHeight[i + 4][1],
					sourXY[i + 4][0],
					sourXY[i + 4][1]);
		}
		g.setColor(0, 255, 250);
		// playerId % 4 picks the column and playerId / 4 the row, e.g. 6 gives column 2, row 1.
		g.drawRect(x1[playerId % 4] - 13, y2[playerId / 4] + y + y1 - 5, 26, 28);
		paintBTitle(g, 0);
	}

	/**
	 * Resizes by nearest neighbour: each target pixel copies the source pixel at row h * i /
	 * height and column j * w / width. Doubling 27x16 maps target row 5, column 7 to source row 2,
	 * column 3. Alpha is kept through createRGBImage with processAlpha true.
	 */
	public Image scaleImage(Image src, int width, int height) {
		int w = src.getWidth();
		int originalWidth = src.getWidth();
		int h = src.getHeight();
		int[] newbitmap = new int[originalWidth * h];
		src.getRGB(newbitmap, 0, w, 0, 0, originalWidth, h);
		int[] newbitmap2 = new int[width * height];

		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				newbitmap2[(i * width) + j] = newbitmap[(h * i / height)
						* (w) + (j * originalWidth / width)];
		return Image.createRGBImage(newbitmap2, width, height, true);
	}

	/**
	 * Draws the claim banner for players[index]: board, text, character, a doubled picture of the
	 * claimed tiles built from lastTileOnDesk, and the caption actionWordImg[action] zooming in
	 * over the first frames. The frame parameter shadows the static counter, so the caller
	 * advances it.
	 */
	public void paintActionWord(Graphics g, int action, int index,
			Player[] players, int textId, Tile lastTileOnDesk, int frame,
			int[] actionList) {
		Image wordImg = Image.createImage(27, 16);
		Graphics word = wordImg.getGraphics();
		int x = 34;
		paintBoard(g, 0, 18 + x, screen.screenWidth, 76, true, 0);
		g.setColor(254, 0, 197);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString(
				Local.getText(textId),
				10 + 3, 26 + 2 + x, Graphics.TOP | Graphics.LEFT);
		paintCharacter(g, players[index].m_intSelectedCharacter, 10,
				75 + 11 + x - imgAllCharacter.getHeight());

		Tile[] tiles = new Tile[4];

		// Bits of actionList[index] pick the tile picture: action 1 with bit 8 gives three equal
		// tiles, action 2 with bit 16 or 32 four equal tiles on a 36-pixel canvas, action 0 with
		// bit 1, 2 or 4 a run. Action 4 or no matching bit leaves tiles empty and no picture is
		// drawn; a matching branch needs a non-null lastTileOnDesk.
		if (action != 4) {
			if ((actionList[index] & 8) == 8
					&& action == 1) {
				for (int i = 0; i < 3; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							lastTileOnDesk.m_intFace);
				}
				wordImg = Image.createImage(27, 16);
				word = wordImg.getGraphics();

			} else if ((actionList[index] & 16) == 16
					&& action == 2) {
				for (int i = 0; i < 4; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							lastTileOnDesk.m_intFace);
				}
				wordImg = Image.createImage(36, 16);
				word = wordImg.getGraphics();

			} else if ((actionList[index] & 32) == 32
					&& action == 2) {
				for (int i = 0; i < 4; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							lastTileOnDesk.m_intFace);
				}
				wordImg = Image.createImage(36, 16);
				word = wordImg.getGraphics();

			} else if ((actionList[index] & 1) == 1
					&& action == 0) {
				// For a discard of face 5 this builds faces 3, 4, 5; the next two branches build
				// 4, 5, 6 and 5, 6, 7.
				for (int i = 0; i < 3; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							(lastTileOnDesk.m_intFace - 2 + i));
				}
				wordImg = Image.createImage(27, 16);
				word = wordImg.getGraphics();

			} else if (((actionList[index] & 2) == 2)
					&& action == 0) {
				for (int i = 0; i < 3; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							(lastTileOnDesk.m_intFace + (-1 + i)));
				}
				wordImg = Image.createImage(27, 16);
				word = wordImg.getGraphics();

			} else if ((actionList[index] & 4) == 4
					&& action == 0) {
				for (int i = 0; i < 3; i++) {
					tiles[i] = new Tile(lastTileOnDesk.m_intSuit,
							(lastTileOnDesk.m_intFace + (i)));
				}
				wordImg = Image.createImage(27, 16);
				word = wordImg.getGraphics();
			}
		}
		// Clears a 36-pixel strip in the offscreen picture, enough for four tiles at 9-pixel
		// pitch; a 27-pixel canvas just clips it.
		word.setColor(0, 0, 0);
		word.fillRect(0, 0, 4 * 9, 16);
		for (int i = 0; i < 4; i++)
			if (tiles[i]!=null)
				paintTile(word, tiles[i], i * 9, 0,
						0);
		// The tile picture is doubled with scaleImage and right-aligned 10 pixels from the edge.
		if (tiles[0] != null) {
			Image wordImg2 = scaleImage(wordImg, wordImg.getWidth() * 2, wordImg.getHeight()*2);
			g.drawImage(wordImg2, screen.screenWidth-10, 20 + 5 + 3 + x, Graphics.TOP
					| Graphics.RIGHT);
		}
		// Caption zoom: triple size at frame 0, double at frame 1, native afterwards, with its top
		// moving from offset 47 to 58 to 65.
		if (frame < 1)
			g.drawImage(scaleImage(actionWordImg[action], actionWordImg[action].getWidth()*3, actionWordImg[action].getHeight()*3), 61 + 2
					+ 25, 42 + 5 + x, Graphics.TOP | Graphics.HCENTER);
		else if (frame < 2)
			g.drawImage(scaleImage(actionWordImg[action], actionWordImg[action].getWidth()*2, actionWordImg[action].getHeight()*2), 61 + 2
					+ 25, 42 + 16 + x, Graphics.TOP | Graphics.HCENTER);
		else
			g.drawImage(actionWordImg[action], 61 + 2 + 25, 42 + 23 + x, Graphics.TOP
					| Graphics.HCENTER);
	}

	/**
	 * The sheet holds eight equal cells side by side; id picks one, e.g. a 400-pixel sheet gives
	 * id 3 a 50-pixel cell at source x 150.
	 */
	public void paintCharacter(Graphics g, int id, int x, int y) {
		drawClip(g, imgAllCharacter, x, y, imgAllCharacter.getWidth() / 8,
				imgAllCharacter.getHeight(), id * (imgAllCharacter.getWidth())
				/ 8, 0);
	}

	/**
	 * Draws a tile or a meld at (x, y) from imgAllMj0, where face t picks the 9-pixel column, suit
	 * s the 16-pixel row and paintMode an 80-pixel band. Modes 7, 9 and 10 draw a face-down tile
	 * instead, and modes not handled draw nothing. The clip ends at the full screen on every path.
	 */
	public void paintTile(Graphics g, Tile tile, int x, int y, int paintMode) {
		int s, t;
		s = tile.m_intSuit;
		t = tile.m_intFace;

		if (paintMode == 7) {
			g.drawImage(imgClosedNorth, x, y, Graphics.LEFT | Graphics.TOP);
			return;
		} else if (paintMode == 9) {
			g.drawImage(imgClosedNorth, x, y, Graphics.LEFT | Graphics.TOP);
			return;
		} else if (paintMode == 10) {
			g.drawImage(imgClosedNorth, x, y, Graphics.LEFT | Graphics.TOP);
			return;
		}
		// Modes 2, 3 and 8 lay a meld leftwards from x, the mirror of modes 0 and 1.
		if (paintMode == 8 || paintMode == 3 || paintMode == 2) {
			int xx = 0, yy = 0;
			// Example: suit 2, face 4, mode 3 gives source column 36 and row 2 * 16 + 240 = 272.
			xx = t * 9;
			yy = s * 16 + paintMode * 80;
			if (tile.m_intTileSetType == 0) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx, y - yy, Graphics.LEFT
						| Graphics.TOP);

			} else if (tile.m_intTileSetType == 2) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx + 9 + 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx + 9 - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9 - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9 - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);

			} else if (tile.m_intTileSetType == 3) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx + 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9 - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9 - 9 - 9, y - yy,
						Graphics.LEFT | Graphics.TOP);

			} else if (tile.m_intTileSetType == 4) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9 - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9 - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9 - 9 - 9 - 9, y - yy,
						Graphics.LEFT | Graphics.TOP);

			} else if (tile.m_intTileSetType == 5) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 9 - 9, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 9 - 9, y - yy, Graphics.LEFT
						| Graphics.TOP);

			} else if (tile.m_intTileSetType == 6
					|| tile.m_intTileSetType == 7) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 6, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 6, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 6 - 6, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 6 - 6, y - yy, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x - 6 - 6 - 6, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx - 6 - 6 - 6, y - yy,
						Graphics.LEFT | Graphics.TOP);
			}
		} else if (paintMode == 0 || paintMode == 1) {
			// Modes 0 and 1 draw a lone tile from their own band, but every meld type reads the
			// band-0 rows, y - s * 16, whatever the mode.
			int xx = 0, yy = 0;
			xx = t * 9;
			yy = s * 16 + paintMode * 80;
			if (tile.m_intTileSetType == 0) {
				g.setClip(x, y, 9, 16);
				g.drawImage(imgAllMj0, x - xx, y - yy, Graphics.LEFT
						| Graphics.TOP);
			} else {
				// Set type 2 draws faces t-2, t-1, t from left to right, type 3 draws t-1 to t+1
				// and type 4 draws t to t+2, so m_intFace sits at the right end, middle or left
				// end.
				if (tile.m_intTileSetType == 2) {
					g.setClip(x, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t - 2) * 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t - 1) * 9 + 9,
							y - (s) * 16, Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9 + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 9 + 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
				} else if (tile.m_intTileSetType == 3) {
					g.setClip(x, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t - 1) * 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9 + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t + 1) * 9 + 9 + 9, y
							- (s) * 16, Graphics.LEFT | Graphics.TOP);
				} else if (tile.m_intTileSetType == 4) {
					g.setClip(x, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t + 1) * 9 + 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9 + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t + 2) * 9 + 9 + 9,
							y - (s) * 16, Graphics.LEFT | Graphics.TOP);
				} else if (tile.m_intTileSetType == 5) {
					// Type 5 repeats face t three times at 9-pixel pitch; types 6 and 7 repeat it
					// four times at 6-pixel pitch, overlapping so four tiles fill 27 pixels.
					g.setClip(x, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 9 + 9, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 9 + 9,
							y - (s) * 16, Graphics.LEFT | Graphics.TOP);
				} else if (tile.m_intTileSetType == 6
						|| tile.m_intTileSetType == 7) {
					g.setClip(x, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 6, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 6, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 6 + 6, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 6 + 6, y - (s) * 16,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 6 + 6 + 6, y, 9, 16);
					g.drawImage(imgAllMj0, x - (t) * 9 + 6 + 6 + 6,
							y - (s) * 16, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		// Shared exit restores the clip that the meld draws narrowed.
		g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
	}
	
	/**
	 * Draws a heading in the top-left: text chosen by type over a frame that also depends on type.
	 * Types 0 to 3 are character, summary, draw and score; any other value gives the game-over
	 * heading.
	 */
	public void paintBTitle(Graphics g, int type) {
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		String titleStr;
		switch (type) {
		case 0:
			titleStr = Local.getText(Local.QTJ_MAH2_TITLE_CHARACTER);
			break;
		case 1:
			titleStr = Local.getText(Local.QTJ_MAH2_TITLE_SUMMARY);
			break;
		case 2:
			titleStr = Local.getText(Local.QTJ_MAH2_TITLE_DRAW);
			break;
		case 3:
			titleStr = Local.getText(Local.QTJ_MAH2_TITLE_SCORE);
			break;
		default:
			titleStr = Local.getText(Local.QTJ_MAH2_TITLE_GAME_OVER);
			break;

		}
		// The character heading gets a custom 85-pixel plate with alternating green scan lines, a
		// colour strip tiled along its bottom, and the two halves of titleBoxImg[0] at its ends.
		if (type == 0) {// character name
			g.setColor(16, 33, 41);
			g.fillRect(0, 0, 85, 16);
			g.setColor(123, 123, 123);
			g.fillRect(0, 0, 85, 16 - 1);
			g.setColor(15, 15, 9);
			g.fillRect(0 + 1, 0 + 1, 85, 13);
			g.setColor(3, 79, 13);
			g.fillRect(1, 3, 80, 1);
			g.fillRect(1, 5, 80, 1);
			g.fillRect(1, 7, 80, 1);
			g.fillRect(1, 9, 80, 1);
			g.fillRect(1, 11, 80, 1);
			g.setColor(0, 51, 0);
			g.fillRect(1, 2, 80, 1);
			g.fillRect(1, 4, 80, 1);
			g.fillRect(1, 6, 80, 1);
			g.fillRect(1, 8, 80, 1);
			g.fillRect(1, 10, 80, 1);
			g.fillRect(1, 12, 80, 1);

			// Tiles only whole copies of the colour strip, 85 / strip width of them.
			for (int i = 0; i < 85
					/ (titleBoxColorImg.getWidth()); i++)
				g.drawImage(titleBoxColorImg, i
						* titleBoxColorImg.getWidth(), 16 - 2, Graphics.TOP | Graphics.LEFT);

			drawClip(g, titleBoxImg[0], 0, 0,
					titleBoxImg[0].getWidth() / 2, titleBoxImg[0].getHeight(),
					0, 0);

			drawClip(g, titleBoxImg[0], 85 + 10
					- (titleBoxImg[0].getWidth() / 2), 0,
					titleBoxImg[0].getWidth() / 2, titleBoxImg[0].getHeight(),
					titleBoxImg[0].getWidth() / 2, 0);

		} else if (type == 3) {
			// Score heading: the right half of the box starts at x 13 and the left half is then
			// drawn over it from x 0.
			drawClip(g, titleBoxImg[0], 0 + 13, 0,
					titleBoxImg[0].getWidth() / 2, titleBoxImg[0].getHeight(),
					titleBoxImg[0].getWidth() / 2, 0);
			drawClip(g, titleBoxImg[0], 0, 0,
					titleBoxImg[0].getWidth() / 2, titleBoxImg[0].getHeight(), 
					0, 0);
		} else
			g.drawImage(titleBoxImg[0], 0, 0, Graphics.TOP | Graphics.LEFT);

		// drawFancyText draws only in its second colour, so the heading appears in white.
		drawFancyText(g, titleStr, 3, 2, Graphics.TOP | Graphics.LEFT, 0x000000, 0xFFFFFF);

	}

	/**
	 * Returns player indices ordered by descending screen.scores. Each new entry is appended and
	 * then bubbled into place; ties keep the lower index first because only a strict less-than
	 * swaps. Scores {10, 30, 20, 30} give {1, 3, 2, 0}.
	 */
	public int[] sortScoreId() {
		int[] id = new int[4];
		int[] scoreTmp = new int[4];

		int temp;
		int tmp;
		scoreTmp[0] = screen.scores[0];
		id[0] = 0;
		for (int i = 1; i < 4; i++) {
			id[i] = i;
			scoreTmp[i] = screen.scores[i];
			for (int j = 0; j < i; j++) {
				if (scoreTmp[j] < scoreTmp[j + 1]) {
					temp = scoreTmp[j];
					scoreTmp[j] = scoreTmp[j + 1];
					scoreTmp[j + 1] = temp;
					tmp = id[j];
					id[j] = id[j + 1];
					id[j + 1] = tmp;
					// Setting j to -1 restarts the scan from the top after j++, so one new entry
					// can move up several places.
					j = -1;
				}
			}
		}
		return id;
	}

	/**
	 * Draws the standings in a 2x2 layout: ranks 0 and 2 on the left in titleBoxImg[4], ranks 1
	 * and 3 on the right in its mirrored copy, each with name, cropped character and four-digit
	 * score. The crop tables have eight rows indexed by m_intSelectedCharacter.
	 */
	public void paintAllScores(Graphics g, int n) {
		int y = 9;
		int[][] sourXY = { { 15, 7 }, { 66, 8 }, { 112, 9 }, { 163, 3 },
				{ 215, 8 }, { 262, 8 }, { 309, 8 }, { 366, 0 } };
		int[][] widthHeight = { { 19, 27 }, { 19, 26 }, { 25, 26 },
				{ 29, 32 }, { 21, 27 }, { 27, 27 }, { 26, 29 }, { 26, 33 } };

		int[] citi = sortScoreId();

		g.setColor(0, 18, 77);
		g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
		g.setColor(0, 10, 129);
		int i;
		for (i = 0; i < screen.screenWidth / 5; i++) {
			g.drawLine(i * 5, 0, i * 5, screen.screenHeight);
		}
		for (i = 0; i < screen.screenHeight / 5; i++) {
			g.drawLine(0, i * 5, screen.screenWidth, i * 5);
		}
		g.drawImage(titleBoxImg[4], 0, y + 16 + 5, Graphics.TOP
				| Graphics.LEFT);
		// Figures are bottom-aligned at 56 + y on the top row and y plus the box height lower on
		// the second; right-column figures sit flush with the screen edge.
		drawClip(g, imgAllCharacter, 3, 56 + y
				- widthHeight[screen.players[citi[0]].m_intSelectedCharacter][1], widthHeight[screen.players[citi[0]].m_intSelectedCharacter][0],
				widthHeight[screen.players[citi[0]].m_intSelectedCharacter][1],
				sourXY[screen.players[citi[0]].m_intSelectedCharacter][0], sourXY[screen.players[citi[0]].m_intSelectedCharacter][1]);
		g.setColor(254, 0, 197);
		g.drawString(
				Local.getText(screen.playerNames[citi[0]]),
				61, 27 + y, Graphics.TOP | Graphics.RIGHT);
		paintScore(g, 25,
				46 + y, screen.scores[citi[0]]);
		// The sprite gets the same box again each time because other methods leave other images
		// and transforms in it.
		sprite.setImage(titleBoxImg[4], titleBoxImg[4].getWidth(), titleBoxImg[4].getHeight());
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.setPosition(screen.screenWidth - titleBoxImg[4].getWidth(), (y + 16 + 5));
		sprite.setTransform(Sprite.TRANS_MIRROR);
		sprite.paint(g);
		
		drawClip(
				g,
				imgAllCharacter,
				screen.screenWidth
						- widthHeight[screen.players[citi[1]].m_intSelectedCharacter][0],
				56 + y
						- widthHeight[screen.players[citi[1]].m_intSelectedCharacter][1],
				widthHeight[screen.players[citi[1]].m_intSelectedCharacter][0],
				widthHeight[screen.players[citi[1]].m_intSelectedCharacter][1],
				sourXY[screen.players[citi[1]].m_intSelectedCharacter][0],
				sourXY[screen.players[citi[1]].m_intSelectedCharacter][1]);
		g.setColor(254, 0, 197);

		g.drawString(
				Local.getText(screen.playerNames[citi[1]]),
				69, 27 + y,
				Graphics.TOP | Graphics.LEFT);
		paintScore(g, 68, 46 + y,
				screen.scores[citi[1]]);
		g.drawImage(titleBoxImg[4], 0, 21 + y * 2 + titleBoxImg[4].getHeight(),
				Graphics.TOP | Graphics.LEFT);
		drawClip(g, imgAllCharacter, 3, 56 + y * 2 + titleBoxImg[4].getHeight()
				- widthHeight[screen.players[citi[2]].m_intSelectedCharacter][1], widthHeight[screen.players[citi[2]].m_intSelectedCharacter][0],
				widthHeight[screen.players[citi[2]].m_intSelectedCharacter][1],
				sourXY[screen.players[citi[2]].m_intSelectedCharacter][0], sourXY[screen.players[citi[2]].m_intSelectedCharacter][1]);
		g.setColor(254, 0, 197);
		g.drawString(
				Local.getText(screen.playerNames[citi[2]]),
				61, 27 + y * 2 + titleBoxImg[4].getHeight(),
				Graphics.TOP | Graphics.RIGHT);
		paintScore(g, 25,
				46 + y * 2 + titleBoxImg[4].getHeight(), screen.scores[citi[2]]);
		sprite.setImage(titleBoxImg[4], titleBoxImg[4].getWidth(), titleBoxImg[4].getHeight());
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.setPosition(screen.screenWidth - titleBoxImg[4].getWidth(), (21 + y * 2 + titleBoxImg[4].getHeight()));
		sprite.setTransform(Sprite.TRANS_MIRROR);
		sprite.paint(g);
		
		drawClip(g, imgAllCharacter, screen.screenWidth
				- widthHeight[screen.players[citi[3]].m_intSelectedCharacter][0],
				56 + y * 2 + titleBoxImg[4].getHeight()
						- widthHeight[screen.players[citi[3]].m_intSelectedCharacter][1],
				widthHeight[screen.players[citi[3]].m_intSelectedCharacter][0],
				widthHeight[screen.players[citi[3]].m_intSelectedCharacter][1],
				sourXY[screen.players[citi[3]].m_intSelectedCharacter][0],
				sourXY[screen.players[citi[3]].m_intSelectedCharacter][1]);
		g.setColor(254, 0, 197);
		g.drawString(
				Local.getText(screen.playerNames[citi[3]]),
				69, 27 + y * 2 + titleBoxImg[4].getHeight(),
				Graphics.TOP | Graphics.LEFT);
		paintScore(g, 68,
				46 + y * 2 + titleBoxImg[4].getHeight(), screen.scores[citi[3]]);
		paintBTitle(g, 1);
	}

	/**
	 * Draws text once in color2 at the given anchor.
	 */
	public void drawFancyText(Graphics g, String text, int x, int y, int anchor, int color1, int color2)
	{
	    g.setColor(color2);
	    g.drawString(text, x, y, anchor);
	}

	
	/**
	 * Draws the game-over screen: a board closing from both ends, edges and mirrored corners, two
	 * halves of doorImg[0] sliding toward the middle, and the heading. frame drives the animation
	 * and stops at 10.
	 */
	public void paintGameOver(Graphics g) {
		int y = 115;
		int start = 97;
		paintBoard(g, 0, 0, screen.screenWidth, 96, true, 0);
		g.setColor(12, 8, 8);
		// Frames 0 to 5 grow a bar from the top by 10 per frame and one up from y 90 by 6: frame 3
		// fills 23 pixels at the top and 18 at the bottom. At frame 0 the top height is -7, so
		// fillRect draws nothing.
		if (frame <= 5) {
			g.fillRect(1 + 6, 1 + 6, screen.screenWidth - 14, 10 * frame - 7);
			g.fillRect(1 + 6, 90 - 6 * frame, screen.screenWidth - 14,
					6 * frame);
		} else
			g.fillRect(1 + 6, 1 + 6, screen.screenWidth - 14, 82);

		g.drawImage(doorImg[2], 1 + 8,
				start - 7
						- doorImg[2].getHeight() - doorImg[1].getHeight(),
				Graphics.TOP | Graphics.LEFT);
		// One corner image, four placements: as loaded at bottom left, mirrored at bottom right,
		// turned 180 at top right, and mirrored and turned at top left.
		sprite.setImage(doorImg[2], doorImg[2].getWidth(), doorImg[2].getHeight());
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.setPosition((screen.screenWidth - 7 - doorImg[2].getWidth()), (start 
						- 7
						- doorImg[2].getHeight() - doorImg[1].getHeight()));
		sprite.setTransform(Sprite.TRANS_MIRROR);
		sprite.paint(g);
		sprite.setPosition((screen.screenWidth - 7 - doorImg[2].getWidth()), (1 + 6));
		sprite.setTransform(Sprite.TRANS_ROT180);
		sprite.paint(g);
		sprite.setPosition(1 + 8, 1 + 6);
		sprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
		sprite.paint(g);
		
		g.drawImage(doorImg[1], 1 + 8, 1 + 6, Graphics.TOP | Graphics.LEFT);
		g.drawImage(doorImg[1],
				(screen.screenWidth - 7), 1 + 6,
				Graphics.RIGHT | Graphics.TOP);

		g.drawImage(doorImg[1],
				1 + 8,
				start - 7
						- doorImg[1].getHeight(), Graphics.TOP | Graphics.LEFT);
		g
				.drawImage(
						doorImg[1],
						(screen.screenWidth - 7),
						start - 7
								- doorImg[1].getHeight(),
						Graphics.RIGHT | Graphics.TOP);

		int doorWidth = screen.screenWidth - 7;

		// After frame 5 each half grows by a tenth of the image width per frame from the outer
		// edges. With a 100-pixel image at frame 8 the left slice is 30 wide showing source
		// columns 20 to 49, and the right slice starts at doorWidth - 30 showing 50 to 79; by
		// frame 10 both halves are whole.
		if (frame > 5) {
			drawClip(g, doorImg[0], 1 + 6, 12 + 1,
					doorImg[0].getWidth() / 10 * (frame - 5),
					doorImg[0].getHeight(),
					doorImg[0].getWidth() / 2
							- doorImg[0].getWidth()
							/ 10 * (frame - 5),
					0);
			drawClip(
					g,
					doorImg[0],
					doorWidth - doorImg[0].getWidth()
							/ 10 * (frame - 5),
					12 + 1,
					doorImg[0].getWidth() / 10 * (frame - 5),
					doorImg[0].getHeight(),
					doorImg[0].getWidth() / 2, 0);
		} else {
			// Before frame 6 only a 10-pixel sliver of each half shows at the edges.
			drawClip(g, doorImg[0], 1 + 6, 12 + 1,
					10,
					doorImg[0].getHeight(),
					doorImg[0].getWidth() / 2
							- 10, 0);
			drawClip(g, doorImg[0], doorWidth - 10,
					12 + 1, 10,
					doorImg[0].getHeight(), doorImg[0].getWidth() / 2, 0);
		}
		paintBTitle(g, 4);
		if (frame < 10)
			frame++;

		// The lower strip repeats the game-over heading, centered.
		paintBoard(g, 0, start - 1, screen.screenWidth, y - (start - 1),
				false, 1);
		g.setColor(255, 255, 255);
		g.drawString(Local.getText(Local.QTJ_MAH2_TITLE_GAME_OVER), screen.screenWidth / 2,
				100, Graphics.TOP | Graphics.HCENTER);

	}

	/**
	 * Draws the x2 by y2 window of image whose top-left is source point (x3, y3) at screen point
	 * (x1, y1): the clip selects the window and the image is offset so (x3, y3) lands on (x1, y1).
	 * x2 and y2 are sizes, not corners, and any clip the caller set is replaced by the full screen
	 * afterwards.
	 */
	private void drawClip(Graphics g, Image image, int x1, int y1, int x2,
			int y2, int x3, int y3) {
		g.setClip(x1, y1, x2, y2);
		g.drawImage(image, x1 - x3, y1 - y3, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
	}

	/**
	 * Places the pointer image with its bottom-left at (x, y).
	 */
	public void paintPointer(Graphics g, int x, int y) {

		g.drawImage(imgPointer, x, (y - imgPointer.getHeight()), Graphics.TOP
				| Graphics.LEFT);
	}

	public void paintChangeIcon(Graphics g) {
		g.drawImage(changeIconImg, screen.screenWidth / 2,
				screen.screenHeight - 2, Graphics.HCENTER
						| Graphics.BOTTOM);
	}

	/**
	 * Draws the change icon and the back label bottom-right, black first and then orange one pixel
	 * up and left so the black shows as a shadow, and leaves the font set to small.
	 */
	public void paintBackCommand(Graphics g) {
		paintChangeIcon(g);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		g.setColor(0, 0, 0);
		g.drawString(Local
				.getText(Local.QTJ_GAME_BACK), screen.screenWidth, screen.screenHeight,
				Graphics.RIGHT | Graphics.BOTTOM);
		g.setColor(255, 139, 0);
		g.drawString(Local
				.getText(Local.QTJ_GAME_BACK),
				screen.screenWidth - 1, screen.screenHeight
						- 1,
				Graphics.RIGHT | Graphics.BOTTOM);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

	}

	/**
	 * Shows the three thirds of welcomeBgImg in turn with matching text: frames 0 and 1 welcome, 2
	 * and 3 get ready, then next start; frame stops advancing at 4, holding the last third.
	 */
	public void paintGetReady(Graphics g) {
		int y1 = 9;
		int w1 = 6;
		int y = 115;
		paintBoard(g, 0, 0, screen.screenWidth, 96, false, 0);
		if (frame < 2) {
			drawClip(g, welcomeBgImg, 1 + w1, y1, welcomeBgImg.getWidth() / 3,
					welcomeBgImg.getHeight(), 0, 0);
			paintBoard(g, 0, 96, screen.screenWidth, y - 96, false, 1);
			g.setColor(255, 255, 255);
			g.drawString(Local.getText(Local.QTJ_MAH2_WELCOME), 9 + 1, 100,
					Graphics.TOP | Graphics.LEFT);
			frame++;
		} else if (frame < 4) {
			drawClip(g, welcomeBgImg, 1 + w1, y1, welcomeBgImg.getWidth() / 3,
					welcomeBgImg.getHeight(),
					welcomeBgImg.getWidth() / 3, 0);
			paintBoard(g, 0, 96, screen.screenWidth, y - 96, false, 1);
			g.setColor(255, 255, 255);
			g.drawString(Local.getText(Local.QTJ_MAH2_GET_READY), 9 + 1, 100,
					Graphics.TOP | Graphics.LEFT);
			frame++;
		} else {
			drawClip(g, welcomeBgImg, 1 + w1, y1, welcomeBgImg.getWidth() / 3,
					welcomeBgImg.getHeight(),
					welcomeBgImg.getWidth() * 2 / 3, 0);
			paintBoard(g, 0, 96, screen.screenWidth, y - 96, false, 1);
			g.setColor(255, 255, 255);
			g.drawString(Local.getText(Local.QTJ_MAH2_NEXT_START), 9 + 1, 100,
					Graphics.TOP | Graphics.LEFT);

		}
	}

	/**
	 * Draws a message box and wraps the QTJ_MAH2_CHEATWIN text for flag 0, otherwise
	 * QTJ_MAH2_CHEATDRAW, passing mess as the single argument.
	 */
	public void paintCheatCodeMess(Graphics g, String mess, int flag) {
		g.setColor(0, 18, 77);
		g.fillRect(1 + 13, 1 + 14, 99, 61);
		g.setColor(182, 109, 0);
		g.drawRect(13, 14, 101, 63);
		g.drawRect(1 + 13, 1 + 14, 99, 61);
		g.setColor(255, 255, 255);
		if (flag == 0)
			paintText(g, Local.getText(Local.QTJ_MAH2_CHEATWIN, new String[] { mess }), 19, 1 + 19
					, 89);
		else
			paintText(g, Local.getText(Local.QTJ_MAH2_CHEATDRAW, new String[] { mess }), 19, 1 + 19,
					89);
	}

	/**
	 * Runs the reel animation for frames 1 to 14 and a bonus scene for 15 to 20; frame 0 and later
	 * frames only clear the screen. The frame parameter shadows the static counter. A triple match
	 * adds 100 to player 0's score at frame 8; no match sets screen.cheatFlag at frame 14.
	 */
	public void paintCheatWin(Graphics g, int frame) {
		int y = 115;
		// Offsets of the overlay cheatImg[5] from the character's top-left, one row per selectable
		// character.
		int[][] images = { { 18, 22 },
				{ 19, 22 },
				{ 18, 25 },
				{ 21, 25 },
				{ 19, 24 },
				{ 18, 25 },
				{ 15, 26 },
				{ 23, 23 } };
		int nx = 0;
		int ny = 0;
		int ind = 0;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);

		int x1 = nx * 9;
		int y1 = ny * 16 + ind * 80;
		int n = 0;
		int y2 = 12;

		if (frame > 0 && frame < 15) {

			// Tiles the backdrop with half-width columns of cheatImg[1] across the screen and rows
			// down it, redrawing the right-edge column on each pass.
			for (int k = 0; k < (screen.screenWidth
					/ (cheatImg[1].getWidth() / 2)); k++) {
				for (int j = 0; j < ((screen.screenHeight / cheatImg[1].getHeight()) + 2); j++) {
					if (n != 3) {
						drawClip(g, cheatImg[1], screen.screenWidth
								- (cheatImg[1].getWidth() / 2)
								- 3, 7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2, cheatImg[1].getHeight(),
								0, 0);
						drawClip(g, cheatImg[1], screen.screenWidth
								- (cheatImg[1].getWidth() / 4)
								- 3, 7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 4,
								cheatImg[1].getHeight(), 0, 0);
						drawClip(g, cheatImg[1],
								6 + k * cheatImg[1].getWidth()
										/ 2, 7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2,
								cheatImg[1].getHeight(), 0, 0);
					} else {

						drawClip(g, cheatImg[1], screen.screenWidth
								- (cheatImg[1].getWidth() / 2)
								- 3,
								7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2, cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2, 0);
						
						drawClip(g, cheatImg[1], screen.screenWidth
								- (cheatImg[1].getWidth() / 2)
								- 3,
								7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 4, cheatImg[1].getHeight(),
										cheatImg[1].getWidth() / 4, 0);
						
						drawClip(g, cheatImg[1], 6 + k * cheatImg[1].getWidth() / 2,
								7 + j * cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2, cheatImg[1].getHeight(),
								cheatImg[1].getWidth() / 2, 0);
									
					}
				}
			}
			g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
			g.drawImage(cheatImg[0], 18, 26 + y2, Graphics.TOP | Graphics.LEFT);
			// The full-screen frame goes on after the reel backdrop and before the lower board, so
			// the border overlays both.
			paintBoard2(g, 0, 0, screen.screenWidth, screen.screenHeight, false, 0);
			paintBoard(g, 0, y - 3, screen.screenWidth, screen.screenHeight
					- (y - 3), false, 1);

			// Rolls the three tiles once, at frame 1: face from screen.getRandom(9) and suit from
			// getRandom(4), with the face re-rolled from getRandom(7) when the suit is 3.
			if (frame == 1) {
				for (int i = 0; i < 3; i++) {
					int a = screen.getRandom(9);
					int b = screen.getRandom(4);
					if (b == 3) {
						a = screen.getRandom(7);
					}
					winCode[i][0] = a;
					winCode[i][1] = b;
				}
			}

			int cc = 0;
			// Frames 1 to 7 flip each reel between the two halves of cheatImg[3] by frame parity;
			// from frame 8 the rolled tiles show in their boxes.
			if (frame < 8)
				for (int i = 0; i < 3; i++) {
					drawClip(g, cheatImg[3], 28 + i * 26, 32 + y2,
							cheatImg[3].getWidth() / 2, cheatImg[3].getHeight(),
							(frame % 2) * cheatImg[3].getWidth() / 2,
							0);
				}
			else {
				// ind is 0, so the rolled tiles come from the first band of imgAllMj0, at face * 9
				// and suit * 16.
				for (int i = 0; i < 3; i++) {
					x1 = winCode[i][0] * 9;
					y1 = winCode[i][1] * 16 + ind * 80;
					g.drawImage(cheatImg[2], 28 + i * 26, 32 + y2,
							Graphics.TOP | Graphics.LEFT);
					g.setClip(32 + 2 + i * 26, 32 + 3
							+ y2, 9, 16);
					g.drawImage(imgAllMj0, 32 + 2 + i * 26 - x1, 32 + 3 - y1 + y2,
							Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
					// cc counts tiles equal to the first, itself included, so 3 means all three
					// match.
					if (winCode[i][0] == winCode[0][0]
							&& winCode[i][1] == winCode[0][1])
						cc++;
				}
			}
			// Adds 100 once at frame 8 while the score is under 10000, so 9950 becomes 10050.
			if (frame == 8 && cc == 3)
				if (screen.scores[0] < 10000)
					screen.scores[0] += 100;
			// Without a match, frame 14 sets screen.cheatFlag to 8 + 13.
			if (frame == 14 && cc != 3)
				screen.cheatFlag = 8 + 13;

		} else if (frame >= 15 && frame <= 15 + 5)
		{
			// Frames 15 to 20: table backdrop twice with a gameBgImg[1] strip frame pixels wide,
			// player 0's character with its overlay and prop, and four sparkles at xy whose halves
			// alternate by (frame + k) % 2, so neighbours flip out of step.
			int[][] xy = { { 31, 42 }, { 48, 28 }, { 62, 35 }, { 60, 52 } };
			g.drawImage(gameBgImg[0], screen.screenWidth / 2, 6, Graphics.TOP
					| Graphics.HCENTER);
			drawClip(g, gameBgImg[1], 0, 6, frame,
					gameBgImg[1].getHeight(), 0, 0);

			g.drawImage(gameBgImg[0],
					screen.screenWidth / 2,
					6 + gameBgImg[0].getHeight(), Graphics.TOP
							| Graphics.HCENTER);
			drawClip(g, gameBgImg[1], 0,
					6 + gameBgImg[0].getHeight(), frame,
					gameBgImg[1].getHeight(), 0, 0);
			for (int i = 0; i < screen.screenWidth
							/ tableImg.getWidth()
							+ 1; i++)
				g.drawImage(tableImg, i * tableImg.getWidth(), 72,
						Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, screen.screenWidth, screen.screenHeight);

			paintBoard2(g, 0, 0, screen.screenWidth, screen.screenHeight, false, 0);
			paintBoard(g, 0, y - 3, screen.screenWidth, screen.screenHeight
					- (y - 3), false, 1);

			paintCharacter(g, screen.players[0].m_intSelectedCharacter, 28,
					71 - imgAllCharacter.getHeight());
			g.drawImage(cheatImg[5], 28 + images[screen.players[0].m_intSelectedCharacter][0],
					71 - imgAllCharacter.getHeight()
							+ images[screen.players[0].m_intSelectedCharacter][1], Graphics.TOP | Graphics.LEFT);
			// Characters 2 and 5 get the left half of cheatImg[6]; every other character gets the
			// right half.
			if (screen.players[0].m_intSelectedCharacter == 2
					|| screen.players[0].m_intSelectedCharacter == 5)
				drawClip(g, cheatImg[6], 28 + 36, 71
								- cheatImg[6].getHeight(),
						cheatImg[6].getWidth() / 2, cheatImg[6].getHeight(),
						0, 0);
			else
				drawClip(g, cheatImg[6], 28 + 36, 71
						- cheatImg[6].getHeight(),
						cheatImg[6].getWidth() / 2, cheatImg[6].getHeight(),
						cheatImg[6].getWidth() / 2, 0);

			for (int k = 0; k < 4; k++)
				drawClip(g, cheatImg[4], xy[k][0], xy[k][1],
						cheatImg[4].getWidth()/ 2, cheatImg[4].getHeight(),
						((frame + k) % 2)* cheatImg[4].getWidth() / 2,
						0);

		}

	}

	/**
	 * Draws all four players round the table with one highlighted overlay per frame, a figure at
	 * the top, and a row of progress dots. The frame parameter shadows the static counter and also
	 * sets the width of the revealed gameBgImg[1] strip.
	 */
	public void paintCheatDraw(Graphics g, int frame) {
		int y = 113;
		int adjust = 9;
		// Seat positions for the four players; each character's bottom edge sits at the second
		// value plus adjust.
		int[][] images = { { 17, 63 },
				{ 68, 63 },
				{ 0, 108 },
				{ 81, 108 }, };
		// Offsets of each character's overlay in cheatImg2 from its cell's top-left, indexed by
		// m_intSelectedCharacter.
		int[][] images2 = { { 19, 8 }, { 21, 17 }, { 6, 17 }, { 4, 8 },
				{ 16, 7 }, { 3, 9 }, { 2, 4 }, { 21, 17 } };
		g.setColor(22, 17, 95);
		g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
		g.drawImage(gameBgImg[0], screen.screenWidth / 2, 0 + 6, Graphics.TOP
				| Graphics.HCENTER);
		drawClip(g, gameBgImg[1], 0, 0 + 6, frame,
				gameBgImg[1].getHeight(), 0, 0);
		g.drawImage(gameBgImg[0], screen.screenWidth / 2, 0 + 6 + gameBgImg[0].getHeight(),
				Graphics.TOP | Graphics.HCENTER);
		drawClip(g, gameBgImg[1], 0, 0 + 6 + gameBgImg[0].getHeight(), frame,
				gameBgImg[1].getHeight(), 0, 0);
		for (int i = 0; i < screen.screenWidth / tableImg.getWidth()
				+ 1; i++)
			g.drawImage(tableImg, i * tableImg.getWidth(), 72,
					Graphics.LEFT | Graphics.TOP);

		g.setColor(0, 0, 0);
		g.fillRect(0, y, screen.screenWidth, screen.screenHeight
				- y);
		int i;
		for (i = 0; i < 4; i++) {
			paintCharacter(g, screen.players[i].m_intSelectedCharacter,
					images[i][0], images[i][1]
							+ adjust - imgAllCharacter.getHeight());
			// Only seat frame % 4 shows its overlay, cycling the highlight round the table.
			if (frame % 4 == i) {
				g.drawImage(cheatImg2[screen.players[i].m_intSelectedCharacter],
						images[i][0]
								+ images2[screen.players[i].m_intSelectedCharacter][0],
						images[i][1]
								+ adjust - imgAllCharacter.getHeight()
								+ images2[screen.players[i].m_intSelectedCharacter][1],
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// Frame 0 shows a half of the figure at the top edge; frames 1 to 3 lower it to 10, 15 and
		// 20 with cheatImg2[9] above it.
		if (frame == 0)
			drawClip(g, cheatImg2[8], 59 + adjust, 0,
					cheatImg2[9].getWidth() / 2,
					cheatImg2[9].getHeight(),
					cheatImg2[9].getWidth() / 2, 0);
		else if (frame == 1) {
			g.drawImage(cheatImg2[9], 64, 0 + 10
					- cheatImg2[9].getHeight(), Graphics.TOP | Graphics.LEFT);
			drawClip(g, cheatImg2[8], 59, 0 + 10,
					cheatImg2[8].getWidth() / 2,
					cheatImg2[8].getHeight(), 0, 0);
		} else if (frame == 2) {
			g.drawImage(cheatImg2[9], 64, 0 + 15
					- cheatImg2[9].getHeight(), Graphics.TOP | Graphics.LEFT);
			drawClip(g, cheatImg2[8], 59, 0 + 15,
					cheatImg2[8].getWidth() / 2,
					cheatImg2[8].getHeight(), cheatImg2[8].getWidth() / 2, 0);
		} else if (frame == 3) {
			g.drawImage(cheatImg2[9], 64, 0 + 20
					- cheatImg2[9].getHeight(), Graphics.TOP | Graphics.LEFT);
			drawClip(g, cheatImg2[8], 59, 0 + 20,
					cheatImg2[8].getWidth() / 2,
					cheatImg2[8].getHeight(), 0, 0);
		} else {
			// Operator precedence makes this 20 - ((5 * frame) % 2), so y2 is 19 on odd frames and
			// 20 on even, a one-pixel bob; frame 5 gives 19.
			int y2 = 0 + 20 - 5 * frame % 2;
			g.drawImage(cheatImg2[9], 64, y2 - cheatImg2[9].getHeight(),
					Graphics.TOP | Graphics.LEFT);
			drawClip(g, cheatImg2[8], 59, y2,
					cheatImg2[8].getWidth() / 2,
					cheatImg2[8].getHeight(),
					(frame % 2) * cheatImg2[8].getWidth() / 2, 0);

		}
		g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
		
		paintBoard2(g, 0, 0, screen.screenWidth, screen.screenHeight, false, 0);
		paintBoard(g, 0, y, screen.screenWidth, screen.screenHeight
				- (y), false, 1);

		g.setColor(221, 221, 221);
		g.fillRect(10 + 3, 139 + 3, 2, 2);

		// Dot count is frame % 5 + 1, e.g. frame 7 gives 3 dots, spaced 5 and 4 pixels apart in
		// turn.
		if ((frame % 5) != 0)
			g.fillRect(10 + 3 + 5, 139 + 3, 2, 2);
		if ((frame % 5) > 1)
			g.fillRect(10 + 3 + 5 + 4, 139 + 3, 2, 2);
		if ((frame % 5) > 2)
			g.fillRect(10 + 3 + 5 + 4 + 5, 139 + 3, 2, 2);
		if ((frame % 5) > 3)
			g.fillRect(10 + 3 + 5 + 4 + 5 + 4, 139 + 3, 2, 2);
		if ((frame % 5) > 4)
			g.fillRect(10 + 3 + 5 + 4 + 5 + 4 + 5, 139 + 3, 2, 2);

	}
}
