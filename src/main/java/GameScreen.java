/*
 * Draws every screen of a four-seat tile game onto an MIDP Graphics, reading table state (panel
 * size, seats, scores, wall, piles) from the parent GameCanvas. The constructor loads only the
 * front page, and loadImages must run before any other draw method, because every other image
 * field stays null until then. Most painting goes through the private draw helper, which clips to
 * a rectangle and shifts a sprite sheet so one cell lands there, then resets the clip to the full
 * panel. Animated screens advance the static counters tmp0, fadeCounter and fading once per call,
 * so each call paints one frame, and one Sprite is re-dressed for every mirrored or rotated image.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

class GameScreen
{
	/**
	 * Digit strip with 6-pixel-wide digits. A digit d is shown by clipping a 6x7 cell and drawing
	 * the strip d*6 pixels to the left.
	 */
	Image numImage;
	/**
	 * Tile sheet: ranks step 9 px across, suits step 16 px down, and each drawTile mode selects an
	 * 80-px-tall band (mode*80).
	 */
	Image cards;
	Image selfImage;
	Image actionBox;
	Image choiceImage;
	/**
	 * Portrait sheet that drawTileIcon splits into 8 equal-width columns, one per portrait index.
	 * The scoreboard and character select crop it with their own tables instead.
	 */
	Image image2;
	Image wall; 
	Image icon;
	/**
	 * Indexed by the choice kind v in drawChoiceDialog. Slot 0 is replaced by a localized image
	 * for zh-CN.
	 */
	Image[] winTitles=new Image[4];
	Image pointer;
	Image frontPage;
	Image[] squares=new Image[5];
	Image squares1;
	Image table;
	Image round;
	Image[] borders=new Image[2];
	Image[] backgrounds=new Image[3];
	Image board;
	Image drawDigit;
	Image itemName;
	Image[] doors=new Image[3];
	Image draw;
	Image frontPage1; 
	/**
	 * Frames for drawCheatScene (7) and drawCheatAnimation (10). In the second array, slots 0 to 7
	 * are per-portrait overlays and 8 and 9 are separate props.
	 */
	Image[] transparentScreen1=new Image[7];
	Image[] transparentScreen2=new Image[10];
	
	/**
	 * Source of panelX/panelY, which every clip reset and layout here uses.
	 */
	GameCanvas parent;

	/**
	 * One Sprite shared by every mirrored or rotated draw. Each use sets image, reference pixel,
	 * position and transform again, because the transform from the previous use persists.
	 */
	Sprite tmp3;
	MIDlet midlet;

	/**
	 * Everything sits inside one try, so if the front-page image fails to load, parent, tmp3 and
	 * midlet also stay unassigned and the exception is discarded.
	 */
	public GameScreen(GameCanvas parent,MIDlet midlet)
	{
		try{
		frontPage = Image.createImage("/frontpage.png");
		this.parent = parent;
		// Frame size is half the image in each direction. Later setImage calls replace both the
		// image and the frame size.
		tmp3 = new Sprite(frontPage,frontPage.getWidth()/2,frontPage.getHeight()/2);
		this.midlet = midlet;
		}catch(Exception e){

		}
	}

	/**
	 * Loads the images in a fixed order. The first failure jumps to the catch, so every field
	 * after the failing image stays null.
	 */
	public void loadImages()
	{
		try
		{
			cards = Image.createImage("/allmj0.png");
			image2 = Image.createImage("/ch01.png");
			wall = Image.createImage("/closednorth.png");
			numImage = Image.createImage("/nums.png");
			icon = Image.createImage("/wintitle.png");
			pointer = Image.createImage("/pointer.png");
			selfImage = Image.createImage("/self.png");

			// Only the first two backgrounds and borders come from this loop. backgrounds[2] is
			// loaded separately below.
			for(int i=0;i<2;i++)
			{
				backgrounds[i] = Image.createImage("/gamebg0"+(i+1)+".png");
				borders[i] = Image.createImage("/border0"+(i+1)+".png");
			}

			// squares[4] is outside this loop and is loaded after the language branch.
			for(int i=0;i<4;i++)
			{
				squares[i] = Image.createImage("/titlebox0"+(i+1)+".png");
				winTitles[i] = Image.createImage("/wintitle02"+(i+1)+".png");

				// doors has only three slots, so the fourth pass must skip it or the index would
				// overflow.
				if(i!=3)
				doors[i] = Image.createImage("/door0"+(i+1)+".png");
			}
			// Must run after the loop above, because for zh-CN it overwrites the winTitles[0] that
			// the loop just loaded.
			if(MessageTable.language.equals("zh-CN"))
			{
				actionBox = Image.createImage("/chi/action0.png");
				choiceImage = Image.createImage("/chi/action1.png");
				winTitles[0] = Image.createImage("/chi/wintitle021.png");
			}
			else{
				actionBox = Image.createImage("/action0.png");
				choiceImage = Image.createImage("/action1.png");
			}

			squares[4] = Image.createImage("/titlebox05.png");
			backgrounds[2] = Image.createImage("/gamebg03.png");
			squares1 = Image.createImage("/titleboxcolour.png");
			table = Image.createImage("/table.png");
			board = Image.createImage("/bgpattern01.png");
			drawDigit = Image.createImage("/changeicon.png");
			itemName = Image.createImage("/itemname01.png");
			round = Image.createImage("/round.png");
			draw = Image.createImage("/drawbg.png");
			frontPage1 = Image.createImage("/welcomebg.png");
			// Seven frames for the slot scene, named a to g, matching the array length of 7.
			transparentScreen1[0] = Image.createImage("/cheat/cheat01a.png");
			transparentScreen1[1] = Image.createImage("/cheat/cheat01b.png");
			transparentScreen1[2] = Image.createImage("/cheat/cheat01c.png");
			transparentScreen1[3] = Image.createImage("/cheat/cheat01d.png");
			transparentScreen1[4] = Image.createImage("/cheat/cheat01e.png");
			transparentScreen1[5] = Image.createImage("/cheat/cheat01f.png");
			transparentScreen1[6] = Image.createImage("/cheat/cheat01g.png");

			// Ten frames named a to j, matching the array length of 10.
			transparentScreen2[0] = Image.createImage("/cheat/cheat02a.png");
			transparentScreen2[1] = Image.createImage("/cheat/cheat02b.png");
			transparentScreen2[2] = Image.createImage("/cheat/cheat02c.png");
			transparentScreen2[3] = Image.createImage("/cheat/cheat02d.png");
			transparentScreen2[4] = Image.createImage("/cheat/cheat02e.png");
			transparentScreen2[5] = Image.createImage("/cheat/cheat02f.png");
			transparentScreen2[6] = Image.createImage("/cheat/cheat02g.png");
			transparentScreen2[7] = Image.createImage("/cheat/cheat02h.png");
			transparentScreen2[8] = Image.createImage("/cheat/cheat02i.png");
			transparentScreen2[9] = Image.createImage("/cheat/cheat02j.png");

		}
		catch(Exception e)
		{
			// Any exception type lands here with the same message, so the failing image is not
			// identified.
			System.out.println("null pointer");
		}
	}

	/**
	 * Frame counter shared by several screens, each with its own range. drawBackground wraps it at
	 * panelX, drawClaimCategory wraps it after 30, drawDoorTransition stops it at 10, and
	 * drawWelcome stops it at 4. A screen therefore starts from whatever value the previous screen
	 * left.
	 */
	static int tmp0 = 0;
	/**
	 * Step of the portrait slide in dealWall (0 to 4). drawBackground reads the same value to
	 * slide backgrounds[2] in step with it.
	 */
	static int fadeCounter = 0;
	static int tmp4 = 0;
	/**
	 * While true, dealWall animates the portrait change. dealWall clears it when the slide ends.
	 */
	static boolean fading = false;
	static int tmp5 = 0;
	/**
	 * Three (rank, suit) pairs picked at frame 1 of drawCheatScene and kept static so that later
	 * frames show the same tiles.
	 */
	static int tmp11[][] =new int[3][2];
	static int tmp11b = 0;
	/**
	 * Centers the front-page image on the panel; needs only the constructor, not loadImages.
	 */
	public void drawFrontPage(Graphics gr)
	{
		gr.drawImage(frontPage, parent.panelX / 2,parent.panelY / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * id 0 to 3 selects an 11-px icon cell at source x 14*id (id 2 gives 28). id 4 selects a wider
	 * 20-px cell at x 55, and its label moves right to x 33. Any other id leaves only the panel.
	 */
	public void drawPlayerPanel(Graphics gr,int id,int action,int chi)
	{
		int v = 30;
		drawPanel(gr,0,9+v,parent.panelX,73,false,0);
		gr.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		if(id >= 0 && id <= 4)
		{
			gr.setColor(255,255,255);
			if(id == 4)
			{
				draw(gr,choiceImage,10,19+v,20,12,55,0);
				gr.drawString(MessageTable.get(action),33,21+v,Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				draw(gr,choiceImage,10,19+v,11,12,14*id,0);
				gr.drawString(MessageTable.get(action),27,21+v,Graphics.TOP | Graphics.LEFT);
			}

			// The description wraps within 109 px, starting 5 px below the action label row.
			drawWrappedText(gr,MessageTable.get(chi),10,35+v,109);
		}
	}

	/**
	 * Draws text left-aligned inside a width, moving down a line whenever the next piece would
	 * overflow. How the text is split depends on parent.versionPrefix.
	 */
	public void drawWrappedText(Graphics gr,String string,int x,int y,int width)
	{

		gr.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		// Line index, multiplied by the line height for each drawn line.
		int cLine = 0;
		// Chinese text wraps by character count, other text by whole words
		if(parent.versionPrefix.equals("zh"))
		{
			// Turns the pixel width into characters per line, using the width of the first
			// character. With width 109 and a 12-px glyph, that gives 9 characters per line. This
			// branch needs a non-empty string.
			width = width/Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).charWidth(string.charAt(0));
			int tH = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).getHeight();
			// Steps through the string in whole lines, and the last chunk is cut at the string's
			// end. Lines are spaced one pixel more than the font height.
			for(int i = 0;i<string.length();i+=width){
				if(i+width>string.length())
					gr.drawString(string.substring(i,string.length()),x,y+cLine*(tH+1),Graphics.TOP | Graphics.LEFT);
				else
					gr.drawString(string.substring(i,i+width),x,y+cLine*(tH+1),Graphics.TOP | Graphics.LEFT);
				cLine++;
			}
		} 
		else
		{
			// One slot per character, since the number of words cannot exceed the character count.
			String tempWord[] = new String[string.length()];
			int cWord = 0;
			int cStart = 0;
			int sStart = 0;
			int totalLength = 0;
			for(int i = 0;i<string.length();i++)
			{
				tempWord[i]="";
			}

			// Splits on spaces and hyphens. A space only starts the next word, while a hyphen
			// starts the next word and becomes its first character, so lines may break after a
			// hyphenated prefix.
			for(int i = 0;i<string.length();i++)
			{
				if(string.charAt(i)==' ')
				{
					cWord++;
				}
				else if(string.charAt(i)=='-')
				{
					cWord++;
					tempWord[cWord] = tempWord[cWord]+"-";
				}
				else
				{
					tempWord[cWord]=tempWord[cWord]+string.charAt(i);
				}
			}

			int height = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).getHeight();

			// For each word, measures it first, wraps if it would pass the width, then draws it
			// one character at a time.
			for(int i = 0;i<cWord+1;i++)
			{
				int wordLength = 0;
				for(int j =0;j<tempWord[i].length();j++)
					wordLength += Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).charWidth(tempWord[i].charAt(j));

				// A word that does not fit on the current line goes to the next one. With width
				// 89, a 40-px word ends at 43 after the gap, and a following 50-px word (43+50=93)
				// wraps. A word wider than the whole width is still drawn on its own line.
				if(totalLength+wordLength>width)
				{
					totalLength = 0;
					cLine++;
				}
				for(int j =0;j<tempWord[i].length();j++)
				{
					gr.drawString(""+tempWord[i].charAt(j),x+totalLength,y+cLine*height,Graphics.TOP | Graphics.LEFT);
					totalLength += Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).charWidth(tempWord[i].charAt(j));
				}
				// Fixed 3-px gap after every word. Consecutive spaces create empty words, and each
				// still adds this gap.
				totalLength+=3;
			}
		}
	}

	/**
	 * Paints the play-table backdrop: a black fill, the centered main background, a sweeping
	 * overlay, a sliding panel, two name plates and a tiled table edge. It also advances tmp0 for
	 * the sweep.
	 */
	public void drawBackground(Graphics qq,int s,boolean b)
	{
		qq.setColor(0,0,0);
		qq.fillRect(0,0,parent.panelX,parent.panelY);
		qq.drawImage(backgrounds[0],parent.panelX/2,0,Graphics.HCENTER | Graphics.TOP);


		// Reveals backgrounds[1] from the left, tmp0 pixels wide. tmp0 grows by 3 per frame (see
		// the end of the method), so the overlay sweeps across and restarts.
		draw(qq,backgrounds[1],0,0,tmp0,backgrounds[1].getHeight(),0,0);
		// x = panelX - panelX/2*fadeCounter. fadeCounter 0 puts the panel off-screen right, 1 puts
		// it at half the width, and 2 puts it at x 0. With b true, it is drawn only on screen 25.
		if(b && parent.currentScreen == 25 )
			qq.drawImage(backgrounds[2],parent.panelX-parent.panelX/2*fadeCounter,0,Graphics.TOP | Graphics.LEFT );
		else if(!b)
			qq.drawImage(backgrounds[2],parent.panelX-parent.panelX/2*fadeCounter,0,Graphics.TOP | Graphics.LEFT );

		// The source starts at column width-24 of squares[0], so only its last 24 columns show at
		// the panel's left edge.
		draw(qq,squares[0],0,0,squares[0].getWidth()-24,squares[0].getHeight(),squares[0].getWidth()-24,0);
		qq.setColor(255,255,255);
		qq.drawString(MessageTable.get(parent.pileOffsetsA[s]),6,12,Graphics.HCENTER | Graphics.BOTTOM);

		// The same plate, mirrored, in the top-right corner, carrying the active seat's name.
		tmp3.setImage(squares[1],squares[1].getWidth(),squares[1].getHeight());
		tmp3.defineReferencePixel(tmp3.getWidth()/2,tmp3.getHeight()/2);
		tmp3.setPosition(parent.panelX-tmp3.getWidth(),0);
		tmp3.setTransform(Sprite.TRANS_MIRROR);
		tmp3.paint(qq);
		qq.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		qq.setColor(254,0,139);
		// Centers the name over the mirrored plate: panelX - width - 2 + width/2.
		qq.drawString(MessageTable.get(parent.pileOffsetsC[parent.activeSeat]),parent.panelX-tmp3.getWidth()-2+tmp3.getWidth()/2,2,Graphics.TOP | Graphics.HCENTER);

		// One copy more than fits whole, so the partial last tile reaches the right edge.
		for(int i = 0;i < parent.panelX/table.getWidth() + 1;i++)
			qq.drawImage(table,i*table.getWidth(),parent.panelY,Graphics.BOTTOM |Graphics.LEFT );


		// Updated after drawing, so the next frame reveals 3 more pixels. It wraps to 0 once the
		// reveal reaches panelX.
		if(tmp0<parent.panelX)
			tmp0+=3;
		else
			tmp0=0;

	}

	/**
	 * Bottom strip showing seat 0's portrait, a rotated plate, a fixed label and the current
	 * turn's label, all resting on the baseline y = 113.
	 */
	public void drawScorePanel(Graphics gr){

		int y = 113;

		// The portrait is bottom-aligned on the baseline by subtracting the sheet height.
		drawTileIcon(gr,parent.piles[0].roundIndex,0,y-image2.getHeight());

		tmp3.setImage(squares[0],squares[0].getWidth(),squares[0].getHeight());
		tmp3.defineReferencePixel(tmp3.getWidth()/2,tmp3.getHeight()/2);
		tmp3.setPosition(60,83);
		// The 180-degree rotation makes squares[0] face the other way without a second image.
		tmp3.setTransform(Sprite.TRANS_ROT180);
		tmp3.paint(gr);

		gr.setColor(254,0,179);
		gr.drawString(MessageTable.get(23),75,y,Graphics.LEFT | Graphics.BOTTOM);
		gr.setColor(255,255,255);
		gr.drawString(MessageTable.get(parent.pileOffsetsA[parent.turnInRound]),parent.panelX-3,y,Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * Draws a label plus a 4-digit number, for example 75 as "0075". Each digit is read back from
	 * the padded string and used as a strip offset.
	 */
	public void drawDigits(Graphics tmp3, int arg1,int arg2,int arg3)
	{
		String numString = arg3+"";

		// Pads on the left to four characters. Values of 10000 or more keep their extra digits,
		// but only the first four are drawn.
		while((numString).length() < 4)
			numString = "0" + numString;

		// Only the left half of itemName is used as the label, placed just left of the digits.
		draw(tmp3,itemName,4+arg1,1+arg2,itemName.getWidth()/2,itemName.getHeight(),0,0);
		for(int i = 0;i<4;i++)
		{
			tmp3.setClip(13+arg1+i*6,arg2,6,7);

			// The clip keeps one 6x7 cell, and the strip is shifted left by digit*6. 0x14 is
			// Graphics.TOP | Graphics.LEFT.
			tmp3.drawImage(numImage,13+arg1+i*6-Integer.parseInt(numString.charAt(i)+"")*6,arg2,0x14);
		}

		// Restores the full-panel clip that later draws rely on.
		tmp3.setClip(0,0,parent.panelX,parent.panelY);

	}


	/**
	 * Shows the round badge and the wind name for parent.windIndex 0 to 3. Any other index leaves
	 * only the badge.
	 */
	public void drawStageTitle(Graphics tmp3)
	{
		int plusX = 6;

		tmp3.drawImage(round,parent.panelX/2,57,Graphics.HCENTER | Graphics.VCENTER);
		// Each case draws its message twice: a dark copy offset 1 px right and down as a shadow,
		// then the gold text on top.
		switch(parent.windIndex)
		{
		case 0: 
			tmp3.setColor(136,142,0);
			tmp3.drawString(MessageTable.get(16),parent.panelX/2-5+1,31+plusX,Graphics.TOP | Graphics.HCENTER);
			tmp3.setColor(254,214,28);
			tmp3.drawString(MessageTable.get(16),parent.panelX/2-5,30+plusX,Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			tmp3.setColor(136,142,0);
			tmp3.drawString(MessageTable.get(24),parent.panelX/2-5+1,31+plusX,Graphics.TOP | Graphics.HCENTER);
			tmp3.setColor(254,214,28);
			tmp3.drawString(MessageTable.get(24),parent.panelX/2-5,30+plusX,Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			tmp3.setColor(136,142,0);
			tmp3.drawString(MessageTable.get(32),parent.panelX/2-5+1,31+plusX,Graphics.TOP | Graphics.HCENTER);
			tmp3.setColor(254,214,28);
			tmp3.drawString(MessageTable.get(32),parent.panelX/2-5,30+plusX,Graphics.TOP | Graphics.HCENTER);
			break;
		case 3:
			tmp3.setColor(136,142,0);
			tmp3.drawString(MessageTable.get(21),parent.panelX/2-5+1,31+plusX,Graphics.TOP | Graphics.HCENTER);
			tmp3.setColor(254,214,28);
			tmp3.drawString(MessageTable.get(21),parent.panelX/2-5,30+plusX,Graphics.TOP | Graphics.HCENTER);
			break;
		}


	}

	/**
	 * Lays tiles in rows of 13 on a 9x12-px grid, starting at (5,55).
	 */
	public void drawTileRow(Graphics gr, Tile data[], int tileAmount)
	{
		drawPanel(gr,0,52,parent.panelX,70,false,1);
		// b counts complete rows of 13.
		int b= tileAmount / 13;

		// only the last four rows fit on screen
		if(b > 4 )
		{
			int c = 0;
			// Starts at the first tile of the fourth-to-last full row. With 70 tiles, b is 5 and
			// drawing starts at tile 13, so 57 tiles fill four full rows and 5 more on the next.
			for(int i = b*13 - 52;i < tileAmount;i++)
			{
				Tile e = data[i];
				int x = c%13;
				int y = c/13;

				drawTile(gr,e,5+x*9,55+y*12,0);
				c++; 
			}
		}
		else
		{
			for(int i = 0;i < tileAmount;i++)
			{
				Tile e = data[i];
				int x = i%13;
				int y = i/13;

				drawTile(gr,e,5+x*9,55+y*12,0);
			}
		}
	}



	/**
	 * Shows the tiles of parent.wall in a 13-column grid over the blue grid panel, then the score
	 * strip.
	 */
	public void drawHandArea(Graphics gr,int arg2){

		int hand=0;
		drawPanel(gr,0,0,parent.panelX,115,true,1);

		// wallCount must not exceed parent.wall's length, since each counted slot is read.
		hand = parent.wallCount;
		if(hand>0)
		{	
			for(int i = 0;i < parent.wallCount;i++)
			{
				Tile e = parent.wall[i];
				int x = i%13;
				int y = i/13;
				drawTile(gr,e,5+x*9,3+y*12,0);
			}
			// While tiles remain, the score strip appears only when arg2 % 12 is 0 to 3, so it
			// blinks on for 4 of every 12 frames. With no tiles it is always drawn.
			if((arg2%12>=0 && arg2%12<=3))
				drawScorePanel(gr);
		}
		else{
			drawScorePanel(gr);			
		}

	}


	/**
	 * Paints the tile groups of one opponent near the top and of seat 0 at the bottom, then the
	 * row passed as hand and the single discards tile. Entries from getMelds are spaced 27 px
	 * (three 9-px tiles, since drawTile expands a grouped state). Entries from getHand are spaced
	 * 9 px or 7 px.
	 */
	public void drawPiles(Graphics gr,FanCalculator hands[],int player, int ide,int stage, Tile discards,boolean aa, Tile hand[], int handAmount)
	{
		int v=34;
		int space = 0;

		// With player 12 or 13 and an opponent ide, that opponent's getHand entries are shown face
		// up. They are drawn right to left, with the first ending left of its getMelds groups: x =
		// 108 - (handSize*27 + 2) - i*9.
		if((player==12 || player==13) && ide != 0)
		{
			for(int i = hands[ide].getMeldCount()-1;i>=0;i--)
			{
				Tile m = hands[ide].getHand()[i];
				int wychia = (hands[ide].getHandSize()*0x1b+2)+i*9;
				drawTile(gr,m,108-wychia,37,0);
			}
		}
		else if(aa)
		{	
			// Otherwise, when aa is set, seat stage's getHand entries are drawn in mode 7 (closed
			// tiles) at a tighter 7-px step.
			for(int i = hands[stage].getMeldCount()-1;i>=0;i--)
			{
				Tile m = hands[stage].getHand()[i];
				int wychia = (hands[stage].getHandSize()*0x1b+2)+i*7;
				drawTile(gr,m,111-wychia,37,0x7);
			}
		}

		// The opponent's getMelds groups go right to left from x 100, 27 px apart.
		if(aa)
			for(int i = hands[stage].getHandSize()-1;i>=0;i--)
			{
				Tile m = hands[stage].getMelds()[i];
				int wychia = 100 - i*0x1b;
				drawTile(gr,m,wychia,37,0);
			}

		// Seat 0's getMelds groups start at the bottom-left (y 130), one 27-px slot each.
		for(int i = 0;i < hands[0].getHandSize(); i++)
		{
			Tile m = hands[0].getMelds()[i];

			drawTile(gr,m,0+i*0x1b,96+v,0);
		}

		// Seat 0's getHand entries follow its groups, 9 px apart with a 1-px gap. They use mode 0
		// only for player 12 or 13 with ide 0, and mode 1 otherwise.
		if((player==12 || player==13) && ide == 0)
		{
			for(int i = 0;i<hands[0].getMeldCount();i++)
			{
				Tile m = hands[0].getHand()[i];
				int wychia = hands[0].getHandSize()*0x1b;
				int shai = 1+i*(8+1);
				drawTile(gr,m,shai+wychia,96+v,0);
			}
		}
		else
		{
			for(int i = 0;i<hands[0].getMeldCount();i++)
			{
				Tile m = hands[0].getHand()[i];
				int wychia = hands[0].getHandSize()*0x1b;
				int shai = 1+i*(8+1);
				drawTile(gr,m,shai+wychia,96+v,1);
			}
		}

		// The tiles passed as hand go through drawTileRow's grid (from y 55) on top of the piles.
		drawTileRow(gr,hand,handAmount);
		if(discards != null)
		{
			// The discard is drawn at the far right of seat 0's row, in mode 1.
			drawTile(gr,discards,119,96+v,1);

		}
	}

	/**
	 * Shows which claims are available, given the choices value checked through the parent's
	 * canChow, canPung, canKong, canWin and canSelfDraw. The lit cells start at x 6, 19, 31, 46
	 * and 61.
	 */
	public void drawActionBar(Graphics gr,int choices){

		int v = 30;
		// Each action below is highlighted by clipping to that icon's cell and redrawing
		// choiceImage over actionBox. The final 20-px cell at x = 61 is always lit.
		gr.drawImage(actionBox,0,83+v,0x14);
		// The clip picks the icon cell, and choiceImage's x decides which of its columns fills it.
		if(parent.canChow(choices))
		{
			gr.setClip(6,86+v,13,12);
			gr.drawImage(choiceImage,6,86+v,0x14);
		}

		if(parent.canPung(choices))
		{
			gr.setClip(6*3+1,86+v,13,12);
			gr.drawImage(choiceImage,6,86+v,0x14);
		}

		if(parent.canKong(choices) || parent.canWin(choices))
		{
			gr.setClip(6*5+1,86+v,13,12);
			gr.drawImage(choiceImage,5,86+v,0x14);
		}

		if(parent.canSelfDraw(choices))
		{
			gr.setClip(46,86+v,13,12);
			gr.drawImage(choiceImage,7,86+v,0x14);
		}

		// This last cell is lit without any condition.
		gr.setClip(61,86+v,20,12);
		gr.drawImage(choiceImage,6,86+v,0x14);

		// Resets the clip so that later draws are not limited to the last cell.
		gr.setClip(0,0,parent.panelX,parent.panelY);
	}


	/**
	 * Full play frame in back-to-front order: backdrop, portrait (ide selects the top-left label),
	 * piles, then the action bar on top. dealWall's result is ignored here.
	 */
	public void drawFullBoard(Graphics qq,int ide,int choices,boolean aa,FanCalculator hands[],int h,int p,int l,Tile t,int m,Tile hand[], int handAmount){
		drawBackground(qq,ide,aa);
		dealWall(qq,hands,m,l);
		{
			drawPiles(qq,hands,h,p,l,t,aa,hand,handAmount);
		}
		drawActionBar(qq,choices); 
	}

	/**
	 * Menu header: a framed dark-red box with an image at its bottom-right, a mode label, and a
	 * caption strip below it using message 27.
	 */
	public void drawMenuHeader(Graphics qq)
	{
		int v = 115;

		drawPanel(qq,0,0,parent.panelX,96,false,0);

		qq.setColor(114,39,35);
		qq.fillRect(7,7,parent.panelX-13,82);

		qq.drawImage(draw,parent.panelX-6,90,Graphics.BOTTOM | Graphics.RIGHT);

		drawModeLabel(qq,2);

		drawPanel(qq,0,96,parent.panelX,v-96,false,1);

		qq.setColor(255,255,255);
		qq.drawString(MessageTable.get(27),parent.panelX/2,100,Graphics.HCENTER | Graphics.TOP);

	}

	/**
	 * Result frame: the play scene with dora shown as the tile row, then a box of up to three
	 * groups built from the last dora tile. fu picks layout 2 or 3, and yaku's bits 1, 2 and 4
	 * pick group states 2, 3 and 4.
	 */
	public void drawResultBoard(Graphics gr,Tile dora[],int fu,int yaku, int fan,boolean aa,FanCalculator hands[],int handId,int h,int p,Tile t,int m,
			int doraCount)
	{

		int v = 30;

		drawBackground(gr,fan,aa);

		dealWall(gr,hands,m,p);

		drawPiles(gr, hands, handId, h, p, t, aa,dora,doraCount);

		// doraCount must be at least 1. Each bit sets this tile's state before drawing, and
		// drawTile mode 0 turns state 2 into ranks z-2..z, state 3 into z-1..z+1, and state 4 into
		// z..z+2.
		Tile c = dora[doraCount-1].copy();

		int x = fu;
		int y = yaku;

		// Layout 2 places bits 1 and 4 both at x 10, so with both set the state-4 group covers the
		// state-2 group.
		if(x == 2)
		{
			gr.drawImage(squares[2],0,80+v,0x14);

			if((y & 1) == 1)
			{
				c.state = 2;
				drawTile(gr,c,10,82+v,0);

			}
			if((y & 2) == 2)
			{
				c.state = 3;
				drawTile(gr,c,45,82+v,0);
			}

			if((y & 4) == 4)
			{
				c.state = 4;
				drawTile(gr,c,10,82+v,0);

			}

		}
		else if(x == 3)
		{
			gr.drawImage(squares[2],0,80+v,0x14);

			gr.setColor(0x1a,0x21,0x29);
			gr.drawRect(3,81+v,106,20);
			gr.setColor(0x7B,0x7B,0x7B);
			gr.drawRect(2,80+v,106,20);
			gr.setColor(0,0,0);
			gr.fillRect(3,81+v,105,19);

			for(int i = 0;i < 7;i++)
			{
				gr.setColor(0x00,0x36,0x06);
				gr.fillRect(3+3,81+i*2+v,100,1);
				gr.setColor(0x03,0x4F,0x0d);
				gr.fillRect(3+3,82+i*2+v,100,1);
			}
			draw(gr,squares[2],186-squares[2].getWidth()/2,80+v,squares[2].getWidth()/2,squares[2].getHeight(),squares[2].getWidth()/2,0);

			// Layout 3 adds a striped box and gives each bit its own slot, at x 10, 45 and 80.
			if((y & 1) == 1)
			{
				c.state = 2;
				drawTile(gr,c,10,82+v,0);

			}

			if((y & 2) == 2)
			{
				c.state = 3;
				drawTile(gr,c,45,82+v,0);
			}

			if((y & 4) == 4)
			{
				c.state = 4;
				drawTile(gr,c,80,82+v,0);
			}

		}
	}

	/**
	 * Framed panel: a brown fill, an optional blue grid, a gold outline, side bars, and top and
	 * bottom caps cut from borders[iii%2]. The grid and caps move with x, but the right-side bars
	 * are positioned from width alone, so the panel assumes x is 0, as in every call in this
	 * class.
	 */
	public void drawPanel(Graphics qq,int x, int y, int width, int height,boolean bool,int iii){

		qq.setColor(0x28,0x1d,0);
		qq.fillRect(x,y,width,height);

		if(bool)
		{
			// The grid is inset by half the border-image height on the left and 3 px top and
			// bottom. A 128-wide panel with 16-px-high borders gets a 112-px grid with 23 vertical
			// lines.
			int b = width-borders[iii%2].getHeight();
			int c = height-6;
			int d = x+borders[iii%2].getHeight()/2 ;
			int e = y+3;
			qq.setColor(0x00,0x12,0x4d);
			qq.fillRect(d,e,b,c);
			qq.setColor(0x00,0x0A,0x81);
			for(int i = 0;i<(b/5)+1;i++){
				qq.drawLine(d+i*5,e,d+i*5,e+c);
			}
			for(int i = 0;i < c/5;i++){
				qq.drawLine(d,e+i*5,d+b,e+i*5);
			}
		}

		qq.setColor(0xc6,0x9f,0x3d);
		qq.drawRect(x+1,y,width-3,height-2);

		qq.setColor(0x55,0x3d,0x00);
		// The side bars start 10 px down and are height minus half the border height tall.
		qq.fillRect(width-5,y+10,3,height-borders[iii%2].getHeight()/2);
		qq.fillRect(x+2,y+10,3,height-borders[iii%2].getHeight()/2);

		qq.setColor(0xa7,0x79,4);
		qq.fillRect(x+3,y+10,1,height-borders[iii%2].getHeight()/2);
		qq.fillRect(width-4,y+10,1,height-borders[iii%2].getHeight()/2);

		// The border image holds two caps stacked: its top half is the top cap and its bottom half
		// the bottom cap.
		draw(qq,borders[iii%2],x,y,borders[iii%2].getWidth(),borders[iii%2].getHeight()/2,0,0);
		draw(qq,borders[iii%2],x,y+height-borders[iii%2].getHeight()/2,borders[iii%2].getWidth(),borders[iii%2].getHeight()/2,0,borders[iii%2].getHeight()/2);

	}

	/**
	 * Same as drawPanel without the brown fill, so it frames whatever is already on screen; the
	 * cheat scenes use it over their full-screen art.
	 */
	public void drawFramedPanel(Graphics qq,int x, int y, int width, int height,boolean bool,int iii){

		if(bool)
		{
			int b = width-borders[iii%2].getHeight();
			int c = height-6;
			int d = x+borders[iii%2].getHeight()/2 ;
			int e = y+3;
			qq.setColor(0x00,0x12,0x4d);
			qq.fillRect(d,e,b,c);
			qq.setColor(0x00,0x0A,0x81);
			for(int i = 0;i<(b/5)+1;i++){
				qq.drawLine(d+i*5,e,d+i*5,e+c);
			}
			for(int i = 0;i < c/5;i++){
				qq.drawLine(d,e+i*5,d+b,e+i*5);
			}
		}
		qq.setColor(0xc6,0x9f,0x3d);
		qq.drawRect(x+1,y,width-3,height-2);

		qq.setColor(0x55,0x3d,0x00);
		qq.fillRect(width-5,y+10,3,height-borders[iii%2].getHeight()/2);
		qq.fillRect(x+2,y+10,3,height-borders[iii%2].getHeight()/2);

		qq.setColor(0xa7,0x79,4);
		qq.fillRect(x+3,y+10,1,height-borders[iii%2].getHeight()/2);
		qq.fillRect(width-4,y+10,1,height-borders[iii%2].getHeight()/2);

		draw(qq,borders[iii%2],x,y,borders[iii%2].getWidth(),borders[iii%2].getHeight()/2,0,0);
		draw(qq,borders[iii%2],x,y+height-borders[iii%2].getHeight()/2,borders[iii%2].getWidth(),borders[iii%2].getHeight()/2,0,borders[iii%2].getHeight()/2);

	}


	/**
	 * Claim screen driven by parent.checkReason. The last element is an Integer value, and every
	 * earlier element is a String code that adds either a title icon or a tile glyph. A null
	 * vector shows only the background, label, name and portrait.
	 */
	public void drawClaimCategory(Graphics tmp3)
	{
		int y = 115;
		int p = 19;
		Vector iii=parent.checkReason;
		tmp3.setColor(0x00,0x12,0x4d);
		tmp3.fillRect(0,0,parent.panelX,parent.panelY);
		tmp3.setColor(0x0,0x0A,0x81);

		for(int i = 0;i<parent.panelX/5;i++){
			tmp3.drawLine(i*5,0,i*5,parent.panelY);
		}

		for(int i = 0;i < parent.panelY/5;i++){
			tmp3.drawLine(0,i*5,parent.panelX,i*5);
		}

		// Four board images drift with tmp0*5 and jitter by parent.randomInt(10) each frame. tmp5
		// is the static field, which stays 0 in this class.
		tmp3.drawImage(board,tmp5+tmp0*5+parent.randomInt(10),2,Graphics.TOP | Graphics.LEFT);
		tmp3.drawImage(board,tmp5-20+tmp0*5+parent.randomInt(10),20,Graphics.TOP | Graphics.LEFT);
		tmp3.drawImage(board,tmp5+10+tmp0*5+parent.randomInt(10),35,Graphics.TOP | Graphics.LEFT);
		tmp3.drawImage(board,tmp5-10+tmp0*5+parent.randomInt(10),102,Graphics.TOP | Graphics.LEFT);

		// Wraps after 30, so the drift spans 0 to 150 px.
		if(tmp0<30)
			tmp0++;
		else
			tmp0=0;

		drawModeLabel(tmp3,3);
		tmp3.drawImage(squares[1],0,p+4,Graphics.TOP | Graphics.LEFT);

		tmp3.setColor(254,0,197);
		tmp3.drawString(MessageTable.get(parent.pileOffsetsC[parent.claimPile]),10,p+7,Graphics.TOP | Graphics.LEFT);

		drawPanel(tmp3,0,42+p,parent.panelX,44,false,1);

		// Portrait of the claiming seat, bottom-aligned at y 115.
		drawTileIcon(tmp3,parent.piles[parent.claimPile].roundIndex,0,y-image2.getHeight());
		int [] cond = {0,0,0,0};
		if(iii!=null)
		{
			// The cast unboxes the Integer, so the last element must be an Integer.
			// parent.spareFlag is set whenever reasons are shown.
			int dora = (Integer)iii.lastElement();
			int yaku = parent.powerOfTwo(dora);

			int j = 0;
			parent.spareFlag = true;
			// Padded to at least two digits, so 7 becomes "07". Each digit then uses the same
			// strip trick as drawDigits.
			String horse = dora+"";
			if(dora<10)
				horse = "0"+horse;

			for(int i=0;i<horse.length();i++)
			{					
				tmp3.setClip(48+i*6,72+p,6,7);
				tmp3.drawImage(numImage,48+i*6-Integer.parseInt(horse.charAt(i)+"")*6,72+p,Graphics.TOP | Graphics.LEFT);
			}
			tmp3.setClip(0,0,parent.panelX,parent.panelY);

			int horse2 = yaku;
			// The right half of itemName labels the second number, which is powerOfTwo of the
			// first, drawn with drawDigits.
			draw(tmp3,itemName,62,73+p+5-itemName.getHeight(),itemName.getWidth()/2,itemName.getHeight(),itemName.getWidth()/2,0);

			drawDigits(tmp3,80,72+p,horse2);

			tmp3.setColor(0,0,0);
			// Black box at the top-right that the title icons below are drawn into.
			tmp3.fillRect(parent.panelX-65,2,65,35);

			// Skips the last element, which holds the number. j counts icons drawn so far: it
			// moves TTW3 and PW1 to the second row (y 20), and 45 + 9*(i-j) keeps tile glyphs
			// packed without gaps left by icons.
			for(int i = 0;i < iii.size()-1;i++)
			{
				String joy = ((String)iii.elementAt(i));
				// The clip at x 78 is 41 px wide, so the icon image's x picks its cell: at 37 it
				// shows columns 41 to 81, at -4 columns 82 to 122, at 78 columns 0 to 40, and at
				// -45 columns 123 to 163.
				if(joy.equals("CYC7"))
				{
					tmp3.setClip(78,6,41,12);
					tmp3.drawImage(icon,37,6,0x14);
					tmp3.setClip(0,0,parent.panelX,parent.panelY);
					j++;
				}
				else if(joy.equals("WYC3"))
				{
					tmp3.setClip(78,6,41,12);
					tmp3.drawImage(icon,-4,6,0x14);
					tmp3.setClip(0,0,parent.panelX,parent.panelY);
					j++;
				}
				else if(joy.equals("TTW3"))
				{
					if(j>0)
					{
						tmp3.setClip(78,20,41,12);
						tmp3.drawImage(icon,78,20,0x14);
					}
					else
					{
						tmp3.setClip(78,6,41,12);
						tmp3.drawImage(icon,78,6,0x14);
					}

					j++;
					tmp3.setClip(0,0,parent.panelX,parent.panelY);
				}
				else if(joy.equals("PW1"))
				{
					if(j>0)
					{
						tmp3.setClip(78,20,41,12);
						tmp3.drawImage(icon,-45,20,0x14);
					}
					else
					{
						tmp3.setClip(78,6,41,12);
						tmp3.drawImage(icon,-45,6,0x14);
					}

					tmp3.setClip(0,0,parent.panelX,parent.panelY);

					j++;
				}
				else if(joy.substring(0,joy.length()-1).equals("CM"))
				{
					// The other codes are matched on every character but the last, so each code
					// must be at least one character long.
					tmp3.drawImage(selfImage,45+9*(i-j),52+p-5,Graphics.TOP | Graphics.LEFT );
				}
				else if(joy.substring(0,joy.length()-1).equals("E") || joy.substring(0,joy.length()-1).equals("EP"))
				{
					// Codes sharing a wind (plain or with P) show one glyph per wind, tracked by
					// cond. They all come from the tile sheet row at y 48, 9 px apart (0, 9, 18,
					// 27).
					if(cond[0] == 0)
					{
						draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,0,48);
						cond[0] = 1;
					}
				}
				else if(joy.substring(0,joy.length()-1).equals("S") || 
						joy.substring(0,joy.length()-1).equals("SP"))
				{
					if(cond[1] == 0)
					{
						draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,9,48);
						cond[1] = 1;
					}
				}
				else if(joy.substring(0,joy.length()-1).equals("W") || 
						joy.substring(0,joy.length()-1).equals("WP"))
				{
					if(cond[2] == 0)
					{
						draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,18,48);
						cond[2] = 1;
					}
				}
				else if(joy.substring(0,joy.length()-1).equals("N") || 
						joy.substring(0,joy.length()-1).equals("NP"))
				{
					if(cond[3] == 0)
					{
						draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,27,48);
						cond[3] = 1;
					}
				}
				else if((joy).substring(0,joy.length()-1).equals("M"))
				{
					// M, F and P have no once-only flag, so each occurrence draws again at its own
					// slot.
					draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,36,48);
				}
				else if((joy).substring(0,joy.length()-1).equals("F"))
				{
					draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,45,48);
				}
				else if((joy).substring(0,joy.length()-1).equals("P"))
				{
					draw(tmp3,cards,45+9*(i-j),52+p-5,9,16,54,48);
				}

			}
		}
	}

	/**
	 * Claim dialog: the claimer's message and portrait, a doubled-size preview of the claimed
	 * tiles, and the claim title. The preview is drawn into an offscreen image, then scaled. v
	 * picks the claim kind, and sets[m] bits decide which tiles it shows; the first matching
	 * branch wins.
	 */
	public void drawChoiceDialog(Graphics qq, int v,int m,FanCalculator hands[],int n,Tile discard, int choices,int sets[])
	{
		// Mutable offscreen buffer for the preview. Branches that show four tiles replace it with
		// a 36-px-wide one.
		Image flip = Image.createImage(27,16);
		Graphics p = flip.getGraphics();
		int v1 = 34;

		drawPanel(qq,0,18+v1,parent.panelX,76,true,0);
		qq.setColor(254,0,197);

		qq.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		qq.drawString(MessageTable.get(n),13,28+v1,Graphics.TOP | Graphics.LEFT);
		drawTileIcon(qq,hands[m].roundIndex,10,86+v1-image2.getHeight());

		Tile at[] = new Tile[4];

		// Kind 4 skips the preview, so at stays empty and nothing is scaled.
		if(v != 4)
		{
			// Kind 1 with bit 8 shows three copies of the discard.
			if((sets[m] & 8) == 8 && v == 1)
			{
				for(int k = 0;k < 3;k++)
				{
					at[k] = new Tile(discard.suit, discard.rank);
				}
				flip = Image.createImage(27,16);
				p = flip.getGraphics();
			}
			else if((sets[m] & 0x10) == 16 && v == 2)
			{
				// Kind 2 with bit 16 or 32 shows four copies, which needs the wider 36-px buffer.
				for(int k = 0;k <4;k++)
				{
					at[k] = new Tile(discard.suit, discard.rank);
				}

				flip = Image.createImage(36,16);
				p = flip.getGraphics();
			}
			else if((sets[m] & 0x20) == 32 && v == 2)
			{
				for(int k = 0;k <4;k++)
				{
					at[k] = new Tile(discard.suit,discard.rank);
				}

				flip = Image.createImage(36,16);
				p = flip.getGraphics();
			}
			else if((sets[m] & 1) == 1 && v == 0)
			{
				// Kind 0 with bits 1, 2 or 4 shows a run in which the discard is the high, middle
				// or low tile. With rank 5, bit 1 gives 3, 4, 5, bit 2 gives 4, 5, 6, and bit 4
				// gives 5, 6, 7.
				for(int k = 0;k <3 ;k++)
				{
					at[k] = new Tile(discard.suit,discard.rank - 2 + k);
				}
				flip = Image.createImage(27,16);
				p = flip.getGraphics();
			}
			else if((sets[m] & 2) == 2 && v == 0)
			{
				for(int k = 0;k <3 ;k++)
				{
					at[k] = new Tile(discard.suit, discard.rank + (-1 + k));
				}

				flip = Image.createImage(27,16);
				p = flip.getGraphics();
			}
			else if((sets[m] & 4) == 4 && v == 0)
			{
				for(int k = 0;k <3 ;k++)
				{
					at[k] = new Tile(discard.suit, discard.rank + k);
				}

				flip = Image.createImage(27,16);
				p = flip.getGraphics();
			}
		}

		// Black backing for the preview. Filling 36 px also covers the narrower 27-px buffer,
		// since drawing is bounded by the image.
		p.setColor(0,0,0);
		p.fillRect(0,0,36,16);

		for(int j = 0;j < 4;j++)
		{
			if(at[j] != null)
				drawTile(p,at[j],j*9,0,0);
		}

		// Scales to double size (27x16 becomes 54x32), right-aligned 10 px from the panel edge.
		if(at[0] != null)
		{
			Image flip2 = scaleImage(flip,flip.getWidth()*2,flip.getHeight()*2);
			qq.drawImage(flip2,parent.panelX-10,28+v1,Graphics.RIGHT | Graphics.TOP);
		}

		// The fewer choices there are, the larger the title: 3x for none, 2x for one, and unscaled
		// for two or more. Kind 4 (none) has no title.
		if(v == 4)
			return;
		// Scales winTitles[v], so v must be 0 to 3 here.
		if(choices < 1)
			qq.drawImage(scaleImage(winTitles[v],winTitles[v].getWidth()*3,winTitles[v].getHeight()*3),88,47+v1,Graphics.TOP | Graphics.HCENTER);
		else if(choices < 2)
			qq.drawImage(scaleImage(winTitles[v],winTitles[v].getWidth()*2,winTitles[v].getHeight()*2),88,58+v1,Graphics.TOP | Graphics.HCENTER);
		else
			qq.drawImage(winTitles[v],88,65+v1,Graphics.TOP | Graphics.HCENTER);


	}


	/**
	 * Play frame without the action bar, in the same order as drawFullBoard.
	 */
	public void drawGameScene(Graphics d,int s,boolean aa,FanCalculator hands[],int h,int p,int l,Tile t,int m,Tile hand[], int handAmount)
	{

		drawBackground(d,s,aa);
		dealWall(d,hands,m,l);
		{
			drawPiles(d,hands,h,p,l,t,aa,hand,handAmount);
		}

	}

	/**
	 * Paints the top-left mode label box and its text. s picks the message: 0 to 26, 1 to 30, 2 to
	 * 27, 3 to 29, and anything else to 28.
	 */
	public void drawModeLabel(Graphics qq,int s)
	{
		qq.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));

		String string;
		switch(s)
		{
		case 0:
			string = MessageTable.get(26);
			break;
		case 1:
			string = MessageTable.get(30);
			break;
		case 2:
			string = MessageTable.get(27);
			break;
		case 3:
			string = MessageTable.get(29);
			break;
		default:
			string = MessageTable.get(28);
		}


		int size = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth(string)+5;


		// Mode 0 builds an 85x16 striped box, with plate edges from squares[0]'s two halves and
		// squares1 tiled along its bottom.
		if(s == 0)
		{
			qq.setColor(0x10,0x21,0x29);
			qq.fillRect(0,0,85,16);

			qq.setColor(0x7B,0x7B,0x7B);
			qq.fillRect(0,0,85,15);

			qq.setColor(0x0f,0x0f,0x09);
			qq.fillRect(1,1,85,13);

			qq.setColor(0x03,0x4F,0x0d);
			qq.fillRect(1,3,80,1);
			qq.fillRect(1,5,80,1);
			qq.fillRect(1,7,80,1);
			qq.fillRect(1,9,80,1);
			qq.fillRect(1,11,80,1);

			qq.setColor(0x00,0x33,0x00);
			qq.fillRect(1,2,80,1);
			qq.fillRect(1,4,80,1);
			qq.fillRect(1,6,80,1);
			qq.fillRect(1,8,80,1);
			qq.fillRect(1,10,80,1);
			qq.fillRect(1,12,80,1);

			// Only whole copies are drawn: 85 / width of them.
			for(int i = 0;i<85/squares1.getWidth();i++)
				qq.drawImage(squares1,i*squares1.getWidth(),14,Graphics.TOP | Graphics.LEFT);
			draw(qq,squares[0],0,0,squares[0].getWidth()/2,squares[0].getHeight(),0,0);
			draw(qq,squares[0],95-squares[0].getWidth()/2,0,squares[0].getWidth()/2,squares[0].getHeight(),squares[0].getWidth()/2,0);

		}
		else if(s == 3)
		{
			// Mode 3 draws the plate's right half at x 13 first, then its left half at 0, which
			// covers part of it, giving a plate shortened by the overlap.
			draw(qq,squares[0],13,0,squares[0].getWidth()/2,squares[0].getHeight(),squares[0].getWidth()/2,0);
			draw(qq,squares[0],0,0,squares[0].getWidth()/2,squares[0].getHeight(),0,0);
		}
		else 
		{
			// Other modes use the full plate unchanged.
			qq.drawImage(squares[0],0,0,0x14); 
		}

		// White text at (3,2), over whichever plate was drawn.
		drawColoredText(qq,string,3,2,Graphics.TOP | Graphics.LEFT,0,0xffffff);

	}

	// seat indices ordered by score, highest first
	public int[] sortedIndices()
	{

		// Insertion-style sort that keeps score and index in step. Only a strict < swaps, so tied
		// scores keep the lower seat first: scores {10,30,20,30} give {1,3,2,0}.
		int index[]={0,1,2,3};
		int[] score = new int[4];
		score[0] = parent.scores[0];

		int i1, j1;
		for(i1=1; i1<4; i1++)
		{
			index[i1] = i1;
			score[i1] = parent.scores[i1];

			for(j1=0; j1<i1; j1++)
			{
				// Swaps the neighbouring pair out of order.
				if(score[j1] < score[j1+1])
				{
					int tmp1 = score[j1];
					score[j1] = score[j1+1];
					score[j1+1] = tmp1;

					int tmp2 = index[j1];
					index[j1] = index[j1+1];
					index[j1+1] = tmp2;

					// After a swap, setting j1 to -1 makes the loop's j1++ restart the scan at 0,
					// so the pass repeats until no pair is out of order.
					j1 = -1;
				}
			}
		}

		// Seat indices only; the sorted scores are discarded.
		return index;
	}

	/**
	 * Ranking screen: the four seats from sortedIndices in a 2x2 layout. First place is top-left,
	 * second top-right, third bottom-left and fourth bottom-right, each with portrait, name and
	 * 4-digit score.
	 */
	public void drawScoreboard(Graphics tmp1,int animationStatus)
	{
		int v = 9;

		// Per-portrait crop tables for image2: cond holds the source (x, y) and wave the (width,
		// height). They are indexed by the seat's roundIndex, 0 to 7.
		int[][] cond=
		{{15,7},{66,8},{112,9},{163,3},{215,8},{262,8},{309,8},{366,0}};

		int[][] wave=
		{{19,27},{19,26},{25,26},{29,32},{21,27},{27,27},{26,29},{26,33}};

		int steel = 78;
		int[] columns = {78,39,66,94};

		// lightning[k] is the seat in place k, highest score first.
		int[] lightning = sortedIndices();

		tmp1.setColor(0x00,0x12,0x4d);
		tmp1.fillRect(0,0,parent.panelX,parent.panelY);
		tmp1.setColor(0x0,0x0A,0x81);
		for(int i = 0;i<parent.panelX/5;i++){
			tmp1.drawLine(i*5,0,i*5,parent.panelY);
		}
		for(int i = 0;i < parent.panelY/5;i++){
			tmp1.drawLine(0,i*5,parent.panelX,i*5);
		}

		// Portraits are bottom-aligned at y 56 + v by subtracting their crop height, whatever each
		// crop's size.
		tmp1.drawImage(squares[4],0,21+v,Graphics.TOP | Graphics.LEFT);
		// Left-hand seats have names right-aligned at x 61 and scores at x 25.
		draw(tmp1,image2,0+3,56+v-wave[parent.piles[lightning[0]].roundIndex][1],wave[parent.piles[lightning[0]].roundIndex][0],wave[parent.piles[lightning[0]].roundIndex][1],cond[parent.piles[lightning[0]].roundIndex][0],cond[parent.piles[lightning[0]].roundIndex][1]);
		tmp1.setColor(254,0,197);
		tmp1.drawString(MessageTable.get(parent.pileOffsetsC[lightning[0]]),61,27+v,Graphics.RIGHT | Graphics.TOP);
		drawDigits(tmp1,25,46+v,parent.scores[lightning[0]]);

		// The right-hand plate is squares[4] mirrored at the panel's right edge.
		tmp3.setImage(squares[4],squares[4].getWidth(),squares[4].getHeight());
		tmp3.defineReferencePixel(tmp3.getWidth()/2,tmp3.getHeight()/2);
		tmp3.setPosition(parent.panelX-squares[4].getWidth(),21+v);
		tmp3.setTransform(Sprite.TRANS_MIRROR);
		tmp3.paint(tmp1);

		// Right-hand portraits hug the right edge by starting at panelX minus the crop width.
		// Names are left-aligned at 69 and scores sit at 68.
		draw(tmp1,image2,parent.panelX-wave[parent.piles[lightning[1]].roundIndex][0],56+v-wave[parent.piles[lightning[1]].roundIndex][1],wave[parent.piles[lightning[1]].roundIndex][0],wave[parent.piles[lightning[1]].roundIndex][1],cond[parent.piles[lightning[1]].roundIndex][0],cond[parent.piles[lightning[1]].roundIndex][1]);
		tmp1.setColor(254,0,197);
		tmp1.drawString(MessageTable.get(parent.pileOffsetsC[lightning[1]]),69,27+v,Graphics.TOP | Graphics.LEFT);
		drawDigits(tmp1,68,46+v,parent.scores[lightning[1]]);
		// The lower row sits another v plus one plate height further down.
		tmp1.drawImage(squares[4],0,21+v*2+squares[4].getHeight(),Graphics.TOP | Graphics.LEFT);

		draw(tmp1,image2,3,56+v*2+squares[4].getHeight()-wave[parent.piles[lightning[2]].roundIndex][1],wave[parent.piles[lightning[2]].roundIndex][0],wave[parent.piles[lightning[2]].roundIndex][1],cond[parent.piles[lightning[2]].roundIndex][0],cond[parent.piles[lightning[2]].roundIndex][1]);

		tmp1.setColor(254,0,197);
		tmp1.drawString(MessageTable.get(parent.pileOffsetsC[lightning[2]]),61,27+v*2+squares[4].getHeight(),Graphics.RIGHT | Graphics.TOP);
		drawDigits(tmp1,25,46+v*2+squares[4].getHeight(),parent.scores[lightning[2]]);

		tmp3.setImage(squares[4],squares[4].getWidth(),squares[4].getHeight());
		tmp3.defineReferencePixel(tmp3.getWidth()/2,tmp3.getHeight()/2);
		tmp3.setPosition(parent.panelX-squares[4].getWidth(),21+v*2+squares[4].getHeight());
		tmp3.setTransform(Sprite.TRANS_MIRROR);
		tmp3.paint(tmp1);

		draw(tmp1,image2,parent.panelX-wave[parent.piles[lightning[3]].roundIndex][0],56+v*2+squares[4].getHeight()-wave[parent.piles[lightning[3]].roundIndex][1],wave[parent.piles[lightning[3]].roundIndex][0],wave[parent.piles[lightning[3]].roundIndex][1],cond[parent.piles[lightning[3]].roundIndex][0],cond[parent.piles[lightning[3]].roundIndex][1]);
		tmp1.setColor(254,0,197);
		tmp1.drawString(MessageTable.get(parent.pileOffsetsC[lightning[3]]),69,27+v*2+squares[4].getHeight(),Graphics.TOP | Graphics.LEFT);
		drawDigits(tmp1,68,46+v*2+squares[4].getHeight(),parent.scores[lightning[3]]);

		drawModeLabel(tmp1,1);

	}


	/**
	 * Character grid of 8 portraits in two rows of 4, shifted down by the tmp5 parameter (which
	 * hides the static tmp5), with a cyan cursor on index xx.
	 */
	public void drawCharacterSelect(Graphics qq,int xx,int tmp5,int v)
	{
		int v1 = 14;

		// These crop tables differ from drawScoreboard's in entries 4 and 5, so a change to one
		// table does not carry over to the other.
		int[][] cond =
		{{15,7},{66,8},{112,9},{163,3},{215,8},{256,8},{309,8},{366,0}};
		int[][] wave =
		{{19,27},{19,26},{25,26},{29,32},{21,26},{38,27},{26,29},{26,33}};
		int v4[] = {19,48,78,106};
		int v2[] = {20,57};

		drawPanel(qq,0,0,parent.panelX,v,true,0);


		// Column centers come from v4. Top-row portraits rest at y 56 + tmp5 and bottom-row
		// portraits at 93 + tmp5.
		for(int i = 0; i<4;i++)
		{
			draw(qq,image2,v4[i]-wave[i][0]/2,42+v1-wave[i][1]+tmp5,wave[i][0],wave[i][1],cond[i][0],cond[i][1]);
			draw(qq,image2,v4[i]-wave[i+4][0]/2,79+v1-wave[i+4][1]+tmp5,wave[i+4][0],wave[i+4][1],cond[i+4][0],cond[i+4][1]);
		}

		qq.setColor(0,255,250);
		// xx % 4 picks the column and xx / 4 the row, so xx must be 0 to 7. xx 5 puts a 26x28 box
		// at (35, 66 + tmp5).
		qq.drawRect(v4[xx%4]-13,v2[xx/4]+tmp5+v1-5,26,28);

		drawModeLabel(qq,0);
	}


	/**
	 * Nearest-neighbour scaling: each target pixel copies the source pixel at (x*ow/w, y*oh/h),
	 * keeping alpha. Doubling 27 px maps target columns 0 and 1 to source 0, and 53 to 26.
	 */
	public Image scaleImage(Image original, int width, int height) {
		int[] pixels = null;
		int[] scaledPixels = new int[width * height];
		pixels = new int[original.getWidth() * original.getHeight()];
		original.getRGB(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), 
				original.getHeight());
		// Integer division picks the source row; multiplying before dividing keeps the mapping
		// exact for whole-number scale factors.
		for (int y = 0; y < height; y++) {
			int scanOffset = y * width;
			int scanOffset2 = (y * original.getHeight() / height) * original.getWidth();
			for (int x = 0; x < width; x++) {
				scaledPixels[scanOffset + x] = pixels[scanOffset2 + (x * original.getWidth() / width)];
			}
		}
		// true keeps the alpha channel of the copied pixels.
		return Image.createRGBImage(scaledPixels, width, height, true);
	}


	// returns true once the sliding change of portraits has finished
	public boolean dealWall(Graphics tmp3, FanCalculator hands[],int m,int winIndex)
	{
		// Portraits use a width/8 cell, so width/16 is half a cell, and panelX/2 - width/16
		// centers the portrait.
		if(!fading)
			drawTileIcon(tmp3,hands[winIndex].roundIndex,parent.panelX/2 - image2.getWidth()/16,-4);
		else
		{
			// tmp is half the gap between the centered x and the right edge. With panelX 128 and a
			// 256-px sheet, the center x is 48 and tmp is 40.
			int tmp = (parent.panelX - (parent.panelX/2 - image2.getWidth()/16))/2;
			// Steps 0 and 1 slide the old portrait m left by tmp while the new one enters from the
			// right edge: 128, then 88. Both continue toward the center.
			if(fadeCounter<2)
			{
				drawTileIcon(tmp3,hands[m].roundIndex,parent.panelX/2 - image2.getWidth()/16 - tmp*fadeCounter,-4);
				drawTileIcon(tmp3,hands[winIndex].roundIndex,parent.panelX- fadeCounter*tmp,-4);
				fadeCounter++;
			}
			else if(fadeCounter<4)
			{
				// Steps 2 and 3 hold the new portrait centered.
				drawTileIcon(tmp3,hands[winIndex].roundIndex,parent.panelX/2 - image2.getWidth()/16,-4);
				fadeCounter++;
			}
			else
			{
				// The fifth call ends the slide, resets the counter, and is the only one that
				// returns true.
				drawTileIcon(tmp3,hands[winIndex].roundIndex,parent.panelX/2 - image2.getWidth()/16,-4);
				fadeCounter=0;
				fading=false;
				return true;
			}
		}

		return false;
	}

	/**
	 * Draws column roundIndex of the 8-column portrait sheet; with a 256-px sheet, index 3 takes x
	 * 96 to 127.
	 */
	public void drawTileIcon(Graphics tmp3,int roundIndex,int n,int y){

		draw(tmp3,image2,n,y,image2.getWidth()/8,image2.getHeight(),roundIndex*image2.getWidth()/8,0);
	}

	/**
	 * Draws one tile, or a group built from it, with m choosing the layout. Modes 7, 9 and 10 draw
	 * a closed tile. Modes 8, 3 and 2 lay groups right to left from l, and modes 0 and 1 left to
	 * right. Any other mode or state draws nothing.
	 */
	public void drawTile(Graphics tmp3, Tile tile,int l,int v2,int m)
	{

		// q is the suit row and z the rank column in the cards sheet.
		int q,z;
		q = tile.suit;
		z = tile.rank;

		// modes 7, 9 and 10 show a closed tile
		if(m == 7 || m == 9 || m == 10)
		{
			// Closed tiles ignore suit, rank and state.
			tmp3.drawImage(wall,l,v2,0x14);
			return;
		}
		else
		{

			// modes 8, 3 and 2 lay melds out leftwards from x
			if(m ==8||m ==3||m ==2){

				// Source position of the tile: rank*9 across, suit*16 plus the mode's 80-px band
				// down.
				int jj=z*9;
				int k=q*16+(m)*80;

				// State 0 is a single tile; states 2 to 7 draw groups.
				if(tile.state == 0 )
				{
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj,v2-k,0x14);
				}			
				else if(tile.state == 2)
				{
					// Working the clip arithmetic, state 2 shows rank z-2 at l, z-1 at l-9 and z
					// at l-18, so the run reads backwards leftward.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj+9+9,v2-k,0x14);
					tmp3.setClip(l-9,v2,9,16);
					tmp3.drawImage(cards,l-jj+9-9,v2-k,0x14);
					tmp3.setClip(l-9-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9-9,v2-k,0x14);
				}
				else if(tile.state == 3)
				{
					// State 3 gives z-1, z and z+1 from l leftward.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj+9,v2-k,0x14);
					tmp3.setClip(l-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9,v2-k,0x14);
					tmp3.setClip(l-9-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9-9-9,v2-k,0x14);
				}
				else if(tile.state == 4)
				{
					// State 4 gives z, z+1 and z+2 from l leftward.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj,v2-k,0x14);
					tmp3.setClip(l-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9-9,v2-k,0x14);
					tmp3.setClip(l-9-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9-9-9-9,v2-k,0x14);
				}
				else if(tile.state == 5)
				{
					// State 5 is three copies of the tile.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj,v2-k,0x14);
					tmp3.setClip(l-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9,v2-k,0x14);
					tmp3.setClip(l-9-9,v2,9,16);
					tmp3.drawImage(cards,l-jj-9-9,v2-k,0x14);
				}
				else if(tile.state == 6)
				{
					// States 6 and 7 both draw four copies 6 px apart, so the 9-px clips overlap
					// by 3 px.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj,v2-k,0x14);
					tmp3.setClip(l-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6,v2-k,0x14);
					tmp3.setClip(l-6-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6-6,v2-k,0x14);
					tmp3.setClip(l-6-6-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6-6-6,v2-k,0x14);
				}
				else if(tile.state == 7)
				{
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-jj,v2-k,0x14);
					tmp3.setClip(l-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6,v2-k,0x14);
					tmp3.setClip(l-6-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6-6,v2-k,0x14);
					tmp3.setClip(l-6-6-6,v2,9,16);
					tmp3.drawImage(cards,l-jj-6-6-6,v2-k,0x14);
				}
			}
			// modes 0 and 1 lay melds out rightwards from x
			else if(m == 0 || m == 1){

				// In this branch only state 0 uses the m*80 band; the grouped states read from
				// q*16 only, so modes 0 and 1 share their group art.
				int i=z*9;
				int j=q*16+(m)*80;

				if(tile.state == 0 )
				{
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-i,v2-j,0x14);
				}
				else if(tile.state == 2)
				{
					// State 2 shows z-2, z-1 and z left to right; each clip cell's source column
					// is the cell's x minus the image's x.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-(z-2)*9,v2-q*16,0x14);
					tmp3.setClip(l+9,v2,9,16);
					tmp3.drawImage(cards,l-(z-1)*9+9,v2-q*16,0x14);
					tmp3.setClip(l+9+9,v2,9,16);
					tmp3.drawImage(cards,l-z*9+9+9,v2-q*16,0x14);
				}
				else if(tile.state == 3)
				{
					// State 3 shows z-1, z and z+1.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-(z-1)*9,v2-q*16,0x14);
					tmp3.setClip(l+9,v2,9,16);
					tmp3.drawImage(cards,l-z*9+9,v2-q*16,0x14);
					tmp3.setClip(l+9+9,v2,9,16);
					tmp3.drawImage(cards,l-(z+1)*9+9+9,v2-q*16,0x14);
				}
				else if(tile.state == 4)
				{
					// State 4 shows z, z+1 and z+2.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-z*9,v2-q*16,0x14);
					tmp3.setClip(l+9,v2,9,16);
					tmp3.drawImage(cards,l-(z+1)*9+9,v2-q*16,0x14);
					tmp3.setClip(l+9+9,v2,9,16);
					tmp3.drawImage(cards,l-(z+2)*9+9+9,v2-q*16,0x14);
				}
				else if(tile.state == 5)
				{
					// State 5 is three copies of rank z.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-z*9,v2-q*16,0x14);
					tmp3.setClip(l+9,v2,9,16);
					tmp3.drawImage(cards,l-z*9+9,v2-q*16,0x14);
					tmp3.setClip(l+9+9,v2,9,16);
					tmp3.drawImage(cards,l-z*9+9+9,v2-q*16,0x14);
				}
				else if(tile.state == 6)
				{
					// States 6 and 7 are four overlapping copies 6 px apart, drawn the same way.
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-z*9,v2-q*16,0x14);
					tmp3.setClip(l+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6,v2-q*16,0x14);
					tmp3.setClip(l+6+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6+6,v2-q*16,0x14);
					tmp3.setClip(l+6+6+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6+6+6,v2-q*16,0x14);

				}								
				else if(tile.state == 7)
				{
					tmp3.setClip(l,v2,9,16);
					tmp3.drawImage(cards,l-z*9,v2-q*16,0x14);
					tmp3.setClip(l+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6,v2-q*16,0x14);
					tmp3.setClip(l+6+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6+6,v2-q*16,0x14);
					tmp3.setClip(l+6+6+6,v2,9,16);
					tmp3.drawImage(cards,l-z*9+6+6+6,v2-q*16,0x14);								

				}
			}

		}

		// Every branch leaves the clip on its last cell, so it is reset here.
		tmp3.setClip(0,0,parent.panelX,parent.panelY);

	}

	/**
	 * Leaves the colour set for later draws. The mode argument does not affect the output.
	 */
	public void drawColoredText(Graphics gr,String text,int x,int y,int anchor,int mode,int color)
	{
		gr.setColor(color);
		gr.drawString(text,x,y,anchor);
	}

	/**
	 * Door screen driven by tmp0 (0 to 10): dark bars close in over frames 0 to 5, then two door
	 * halves widen over frames 6 to 10. The frame is held once tmp0 reaches 10.
	 */
	public void drawDoorTransition(Graphics gr)
	{
		int v = 115;
		int bottom = 97;
		drawPanel(gr,0,0,parent.panelX,96,true,0);
		gr.setColor(12,8,8);
		// Top bar height is 10*tmp0 - 7, which is negative at frame 0 so nothing draws. The bottom
		// bar rises from y 90 - 6*tmp0; at frame 3 they are 23 px and 18 px tall.
		if(tmp0 <= 5)
		{
			gr.fillRect(7,7,parent.panelX-14,10*tmp0-7);
			int top = 90-6*tmp0;
			gr.fillRect(7,top,parent.panelX-14,6*tmp0);
		}
		else
		{
			gr.fillRect(7,7,parent.panelX-14,82);
		}

		// One corner piece is placed at all four corners: plain at bottom-left, mirrored at
		// bottom-right, rotated 180 at top-right, and mirrored plus rotated at top-left.
		gr.drawImage(doors[2],9,bottom-7-doors[2].getHeight()-doors[1].getHeight(),Graphics.TOP | Graphics.LEFT);
		tmp3.setImage(doors[2],doors[2].getWidth(),doors[2].getHeight());
		tmp3.defineReferencePixel(tmp3.getWidth()/2,tmp3.getHeight()/2);
		tmp3.setPosition(parent.panelX-7-doors[2].getWidth(),bottom-7-doors[2].getHeight()-doors[1].getHeight());
		tmp3.setTransform(Sprite.TRANS_MIRROR);
		tmp3.paint(gr);
		tmp3.setPosition(parent.panelX-7-doors[2].getWidth(),7);
		tmp3.setTransform(Sprite.TRANS_ROT180);
		tmp3.paint(gr);
		tmp3.setPosition(9,7);
		tmp3.setTransform(Sprite.TRANS_MIRROR_ROT180);
		tmp3.paint(gr);

		// Caps in all four corners, right ones anchored on their right edge.
		gr.drawImage(doors[1],9,7,Graphics.TOP | Graphics.LEFT);
		gr.drawImage(doors[1],parent.panelX-7,7,Graphics.TOP | Graphics.RIGHT);
		gr.drawImage(doors[1],9,bottom-7-doors[1].getHeight(),Graphics.TOP | Graphics.LEFT);
		gr.drawImage(doors[1],parent.panelX-7,bottom-7-doors[1].getHeight(),Graphics.TOP | Graphics.RIGHT);

		int right = parent.panelX-7;
		// the door halves open further on each frame
		if(tmp0 > 5)
		{
			// Each half is doors[0].width/10 wider per frame after 5. The left half is cut from
			// left of the image's middle and the right half from the middle onward, so at frame 10
			// each shows half the image.
			draw(gr,doors[0],7,13,doors[0].getWidth()/10*(tmp0-5),doors[0].getHeight(),doors[0].getWidth()/2-doors[0].getWidth()/10*(tmp0-5),0);
			draw(gr,doors[0],right-doors[0].getWidth()/10*(tmp0-5),13,doors[0].getWidth()/10*(tmp0-5),doors[0].getHeight(),doors[0].getWidth()/2,0);
		}
		else
		{
			// Before frame 6, only a fixed 10-px sliver of each half shows at the sides.
			draw(gr,doors[0],7,13,10,doors[0].getHeight(),doors[0].getWidth()/2-10,0);
			draw(gr,doors[0],right-10,13,10,doors[0].getHeight(),doors[0].getWidth()/2,0);
		}

		drawModeLabel(gr,4);
		// Incremented after drawing, so frame 10 is drawn once and then repeats.
		if(tmp0 < 10)
			tmp0++;

		drawPanel(gr,0,96,parent.panelX,v-96,false,1);
		gr.setColor(255,255,255);
		gr.drawString(MessageTable.get(28),parent.panelX/2,100,Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Shows the width x height region of img starting at (srcX, srcY) at position (x, y). For
	 * example, draw(gr, cards, 10, 20, 9, 16, 27, 48) shows the 9x16 cell at (27,48) at (10,20).
	 * The clip is always reset to the full panel afterwards.
	 */
	private void draw(Graphics gr,Image img,int x,int y,int width,int height,int srcX,int srcY)
	{
		gr.setClip(x,y,width,height);
		gr.drawImage(img,x-srcX,y-srcY,Graphics.TOP | Graphics.LEFT);
		gr.setClip(0,0,parent.panelX,parent.panelY);
	}

	/**
	 * (x, y) is the pointer's bottom-left corner.
	 */
	public void drawPointer(Graphics gr,int x,int y)
	{
		gr.drawImage(pointer,x,y-pointer.getHeight(),Graphics.TOP | Graphics.LEFT);
	}

	public void drawChangeIcon(Graphics gr)
	{
		gr.drawImage(drawDigit,parent.panelX/2,parent.panelY-2,Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * Black text 1 px lower-right as a shadow, then orange text on top. The small font is restored
	 * for the callers that follow.
	 */
	public void drawChangeLabel(Graphics gr)
	{
		drawChangeIcon(gr);
		gr.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
		gr.setColor(0,0,0);
		gr.drawString(MessageTable.get(34),parent.panelX,parent.panelY,Graphics.RIGHT | Graphics.BOTTOM);
		gr.setColor(255,139,0);
		gr.drawString(MessageTable.get(34),parent.panelX-1,parent.panelY-1,Graphics.RIGHT | Graphics.BOTTOM);
		gr.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	}

	/**
	 * Three-step welcome driven by tmp0. Frames 0 and 1 show the first third of frontPage1 with
	 * message 31, frames 2 and 3 the middle third with message 18, and later frames the last third
	 * with message 20.
	 */
	public void drawWelcome(Graphics gr)
	{
		int v = 115;
		drawPanel(gr,0,0,parent.panelX,96,false,0);
		if(tmp0 < 2)
		{
			draw(gr,frontPage1,7,9,frontPage1.getWidth()/3,frontPage1.getHeight(),0,0);
			drawPanel(gr,0,96,parent.panelX,v-96,false,1);
			gr.setColor(255,255,255);
			gr.drawString(MessageTable.get(31),10,100,Graphics.TOP | Graphics.LEFT);
			tmp0++;
		}
		else if(tmp0 < 4)
		{
			// The source x of frontPage1.width/3 selects the middle third.
			draw(gr,frontPage1,7,9,frontPage1.getWidth()/3,frontPage1.getHeight(),frontPage1.getWidth()/3,0);
			drawPanel(gr,0,96,parent.panelX,v-96,false,1);
			gr.setColor(255,255,255);
			gr.drawString(MessageTable.get(18),10,100,Graphics.TOP | Graphics.LEFT);
			tmp0++;
		}
		else
		{
			// tmp0 is no longer incremented, so this last step stays on screen.
			draw(gr,frontPage1,7,9,frontPage1.getWidth()/3,frontPage1.getHeight(),frontPage1.getWidth()*2/3,0);
			drawPanel(gr,0,96,parent.panelX,v-96,false,1);
			gr.setColor(255,255,255);
			gr.drawString(MessageTable.get(20),10,100,Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Fixed 99x61 box with a double orange border. The text fills the only argument of message 12
	 * (kind 0) or 11 (any other kind), wrapped at 89 px.
	 */
	public void drawMessageBox(Graphics gr,String text,int kind)
	{
		gr.setColor(0,18,77);
		gr.fillRect(14,15,99,61);
		gr.setColor(182,109,0);
		gr.drawRect(13,14,101,63);
		gr.drawRect(14,15,99,61);
		gr.setColor(255,255,255);
		String[] args = new String[1];
		args[0] = text;
		if(kind == 0)
			drawWrappedText(gr,MessageTable.format(12,args),19,20,89);
		else
			drawWrappedText(gr,MessageTable.format(11,args),19,20,89);
	}

	/**
	 * Frames 1 to 14 play a three-tile slot draw, and frames 15 to 20 show seat 0 with overlays
	 * and sparkles. Any other frame leaves only the black fill.
	 */
	public void drawCheatScene(Graphics gr,int frame)
	{
		int v = 115;
		// Per-portrait offsets of the overlay, indexed by roundIndex 0 to 7.
		int[][] faceOffsets = {{18,22},{19,22},{18,25},{21,25},{19,24},{18,25},{15,26},{23,23}};
		gr.setColor(0,0,0);
		gr.fillRect(0,0,parent.panelX,parent.panelY);
		int rank = 0;
		int suit = 0;
		int mode = 0;
		int srcX = rank*9;
		int srcY = suit*16+mode*80;
		int matches = 0;
		int offsetY = 12;

		// frames 1 to 14: slot-style tile draw
		if(frame > 0 && frame < 15)
		{
			// Tiles the panel with halves of transparentScreen1[1].
			for(int i = 0;i < parent.panelX/(transparentScreen1[1].getWidth()/2);i++)
			{
				for(int k = 0;k < parent.panelY/transparentScreen1[1].getHeight()+2;k++)
				{
					if(matches != 3)
					{
						draw(gr,transparentScreen1[1],parent.panelX-transparentScreen1[1].getWidth()/2-3,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/2,transparentScreen1[1].getHeight(),0,0);
						draw(gr,transparentScreen1[1],parent.panelX-transparentScreen1[1].getWidth()/4-3,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/4,transparentScreen1[1].getHeight(),0,0);
						draw(gr,transparentScreen1[1],6+i*transparentScreen1[1].getWidth()/2,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/2,transparentScreen1[1].getHeight(),0,0);
					}
					else
					{
						draw(gr,transparentScreen1[1],parent.panelX-transparentScreen1[1].getWidth()/2-3,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/2,transparentScreen1[1].getHeight(),transparentScreen1[1].getWidth()/2,0);
						draw(gr,transparentScreen1[1],parent.panelX-transparentScreen1[1].getWidth()/2-3,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/4,transparentScreen1[1].getHeight(),transparentScreen1[1].getWidth()/4,0);
						draw(gr,transparentScreen1[1],6+i*transparentScreen1[1].getWidth()/2,7+k*transparentScreen1[1].getHeight(),
								transparentScreen1[1].getWidth()/2,transparentScreen1[1].getHeight(),transparentScreen1[1].getWidth()/2,0);
					}
				}
			}
			gr.setClip(0,0,parent.panelX,parent.panelY);
			// Machine art and frames over the tiled backdrop.
			gr.drawImage(transparentScreen1[0],18,26+offsetY,Graphics.TOP | Graphics.LEFT);
			drawFramedPanel(gr,0,0,parent.panelX,parent.panelY,false,0);
			drawPanel(gr,0,v-3,parent.panelX,parent.panelY-(v-3),false,1);

			// Tiles are chosen once, at frame 1, and kept in tmp11 for the reveal.
			if(frame == 1)
			{
				for(int k = 0;k < 3;k++)
				{
					int tileRank = parent.randomInt(9);
					int tileSuit = parent.randomInt(4);
					// Suit 3 draws its rank from 7 values instead of 9.
					if(tileSuit == 3)
						tileRank = parent.randomInt(7);
					tmp11[k][0] = tileRank;
					tmp11[k][1] = tileSuit;
				}
			}

			// Frames 8 to 14 show the faces. Frames 2 to 7 (and 1) show the spinning art instead.
			if(frame >= 8 && frame < 15)
			{
				matches = 0;
				for(int k = 0;k < 3;k++)
				{
					int faceX = tmp11[k][0]*9;
					int faceY = tmp11[k][1]*16+mode*80;
					gr.drawImage(transparentScreen1[2],28+k*26,32+offsetY,Graphics.TOP | Graphics.LEFT);
					gr.setClip(34+k*26,35+offsetY,9,16);
					gr.drawImage(cards,34+k*26-faceX,35-faceY+offsetY,Graphics.TOP | Graphics.LEFT);
					gr.setClip(0,0,parent.panelX,parent.panelY);
					// Tile 0 always matches itself, so matches is 1 to 3 and reaches 3 only when
					// all three are identical.
					if(tmp11[k][0] == tmp11[0][0] && tmp11[k][1] == tmp11[0][1])
						matches++;
				}
			}
			else
			{
				// Spinning frames alternate the two halves of the reel art by frame parity.
				for(int k = 0;k < 3;k++)
				{
					draw(gr,transparentScreen1[3],28+k*26,32+offsetY,transparentScreen1[3].getWidth()/2,transparentScreen1[3].getHeight(),
							frame%2*transparentScreen1[3].getWidth()/2,0);
				}
			}

			// The reward is checked only at frame 8, so a win pays once.
			if(frame == 8 && matches == 3)
			{
				// Adds 100 only while below 10000, so the score can end up to 99 above it (9950
				// becomes 10050).
				if(parent.scores[0] < 10000)
					parent.scores[0] += 100;
			}
			// A miss changes parent.gameState at frame 14, the last slot frame.
			if(frame == 14 && matches != 3)
			{
				parent.gameState = 21;
			}
			return;
		}

		// Scene with a double background, a table edge, seat 0's portrait and overlays.
		// backgrounds[1] is revealed frame pixels wide, as in drawCheatAnimation.
		if(frame >= 15 && frame <= 20)
		{
			int[][] sparkles = {{31,42},{48,28},{62,35},{60,52}};
			gr.drawImage(backgrounds[0],parent.panelX/2,6,Graphics.HCENTER | Graphics.TOP);
			draw(gr,backgrounds[1],0,6,frame,backgrounds[1].getHeight(),0,0);
			gr.drawImage(backgrounds[0],parent.panelX/2,6+backgrounds[0].getHeight(),Graphics.HCENTER | Graphics.TOP);
			draw(gr,backgrounds[1],0,6+backgrounds[0].getHeight(),frame,backgrounds[1].getHeight(),0,0);
			for(int i = 0;i < parent.panelX/table.getWidth()+1;i++)
				gr.drawImage(table,i*table.getWidth(),72,Graphics.TOP | Graphics.LEFT);
			gr.setClip(0,0,parent.panelX,parent.panelY);
			drawFramedPanel(gr,0,0,parent.panelX,parent.panelY,false,0);
			drawPanel(gr,0,v-3,parent.panelX,parent.panelY-(v-3),false,1);
			drawTileIcon(gr,parent.piles[0].roundIndex,28,71-image2.getHeight());
			// The overlay is placed by the seat's portrait index through faceOffsets.
			gr.drawImage(transparentScreen1[5],28+faceOffsets[parent.piles[0].roundIndex][0],
					71-image2.getHeight()+faceOffsets[parent.piles[0].roundIndex][1],Graphics.TOP | Graphics.LEFT);
			// Portraits 2 and 5 use the left half of transparentScreen1[6], and every other
			// portrait the right half.
			if(parent.piles[0].roundIndex == 2 || parent.piles[0].roundIndex == 5)
				draw(gr,transparentScreen1[6],64,71-transparentScreen1[6].getHeight(),transparentScreen1[6].getWidth()/2,transparentScreen1[6].getHeight(),0,0);
			else
				draw(gr,transparentScreen1[6],64,71-transparentScreen1[6].getHeight(),transparentScreen1[6].getWidth()/2,transparentScreen1[6].getHeight(),
						transparentScreen1[6].getWidth()/2,0);
			// (frame + i) % 2 puts neighbouring sparkles in opposite phase.
			for(int i = 0;i < 4;i++)
			{
				draw(gr,transparentScreen1[4],sparkles[i][0],sparkles[i][1],transparentScreen1[4].getWidth()/2,transparentScreen1[4].getHeight(),
						(frame+i)%2*transparentScreen1[4].getWidth()/2,0);
			}
			return;
		}
	}

	/**
	 * Shows all four seats at fixed positions with one hand overlay at a time, an animated prop at
	 * the top, and a row of progress dots.
	 */
	public void drawCheatAnimation(Graphics gr,int frame)
	{
		int bottom = 113;
		int offset = 9;
		// seats holds each seat's portrait anchor. handOffsets places the hand overlay per
		// portrait index 0 to 7.
		int[][] seats = {{17,63},{68,63},{0,108},{81,108}};
		int[][] handOffsets = {{19,8},{21,17},{6,17},{4,8},{16,7},{3,9},{2,4},{21,17}};
		gr.setColor(22,17,95);
		gr.fillRect(0,0,parent.panelX,parent.panelY);
		gr.drawImage(backgrounds[0],parent.panelX/2,6,Graphics.HCENTER | Graphics.TOP);
		draw(gr,backgrounds[1],0,6,frame,backgrounds[1].getHeight(),0,0);
		gr.drawImage(backgrounds[0],parent.panelX/2,6+backgrounds[0].getHeight(),Graphics.HCENTER | Graphics.TOP);
		draw(gr,backgrounds[1],0,6+backgrounds[0].getHeight(),frame,backgrounds[1].getHeight(),0,0);
		for(int i = 0;i < parent.panelX/table.getWidth()+1;i++)
			gr.drawImage(table,i*table.getWidth(),72,Graphics.TOP | Graphics.LEFT);
		gr.setColor(0,0,0);
		gr.fillRect(0,bottom,parent.panelX,parent.panelY-bottom);

		// Portraits are bottom-aligned at seat y + offset.
		for(int i = 0;i < 4;i++)
		{
			drawTileIcon(gr,parent.piles[i].roundIndex,seats[i][0],seats[i][1]+offset-image2.getHeight());
			// one player at a time shows the cheating hand
			if(frame%4 == i)
			{
				gr.drawImage(transparentScreen2[parent.piles[i].roundIndex],seats[i][0]+handOffsets[parent.piles[i].roundIndex][0],
						seats[i][1]+offset-image2.getHeight()+handOffsets[parent.piles[i].roundIndex][1],Graphics.TOP | Graphics.LEFT);
			}
		}

		// Frame 0 shows the prop's second half at x 68, with width, height and source x taken from
		// transparentScreen2[9].
		if(frame == 0)
		{
			draw(gr,transparentScreen2[8],59+offset,0,transparentScreen2[9].getWidth()/2,transparentScreen2[9].getHeight(),
					transparentScreen2[9].getWidth()/2,0);
		}
		else if(frame == 1)
		{
			// Frames 1 to 3 lower the prop to y 10, 15 and 20, alternating halves of
			// transparentScreen2[8].
			gr.drawImage(transparentScreen2[9],64,10-transparentScreen2[9].getHeight(),Graphics.TOP | Graphics.LEFT);
			draw(gr,transparentScreen2[8],59,10,transparentScreen2[8].getWidth()/2,transparentScreen2[8].getHeight(),0,0);
		}
		else if(frame == 2)
		{
			gr.drawImage(transparentScreen2[9],64,15-transparentScreen2[9].getHeight(),Graphics.TOP | Graphics.LEFT);
			draw(gr,transparentScreen2[8],59,15,transparentScreen2[8].getWidth()/2,transparentScreen2[8].getHeight(),
					transparentScreen2[8].getWidth()/2,0);
		}
		else if(frame == 3)
		{
			gr.drawImage(transparentScreen2[9],64,20-transparentScreen2[9].getHeight(),Graphics.TOP | Graphics.LEFT);
			draw(gr,transparentScreen2[8],59,20,transparentScreen2[8].getWidth()/2,transparentScreen2[8].getHeight(),0,0);
		}
		else
		{
			// 5*frame%2 evaluates as (5*frame)%2, which equals frame%2, so later frames bob
			// between y 20 and 19.
			gr.drawImage(transparentScreen2[9],64,20-5*frame%2-transparentScreen2[9].getHeight(),Graphics.TOP | Graphics.LEFT);
			draw(gr,transparentScreen2[8],59,20-5*frame%2,transparentScreen2[8].getWidth()/2,transparentScreen2[8].getHeight(),
					frame%2*transparentScreen2[8].getWidth()/2,0);
		}

		// Clip reset before the frame and bottom panel, which are drawn over the scene.
		gr.setClip(0,0,parent.panelX,parent.panelY);
		drawFramedPanel(gr,0,0,parent.panelX,parent.panelY,false,0);
		drawPanel(gr,0,bottom,parent.panelX,parent.panelY-bottom,false,1);

		// progress dots
		gr.setColor(221,221,221);
		// The first dot is always lit, and frame % 5 = n lights n more: frame 7 lights the dots at
		// 13, 18 and 22.
		gr.fillRect(13,142,2,2);
		if(frame%5 != 0)
			gr.fillRect(18,142,2,2);
		if(frame%5 > 1)
			gr.fillRect(22,142,2,2);
		if(frame%5 > 2)
			gr.fillRect(27,142,2,2);
		if(frame%5 > 3)
			gr.fillRect(31,142,2,2);
		if(frame%5 > 4)
			gr.fillRect(36,142,2,2);
	}

}
