/*
 * Renders every screen of a four-player tile game onto MIDP Graphics: the front page and intro,
 * the play table, the claim picker, the results, the ranking and the mini-game scenes. The
 * constructor loads only the front page. loadImages must then fill the image fields that most
 * other draw methods cut from, mostly through drawClippedImage, which clips to a destination
 * rectangle, shifts a sheet into it and restores a full-screen clip. Game data comes from static
 * GameState fields and from the HandEvaluator and Tile arguments, and labels come from Strings by
 * index. Animation lives in static counters, chiefly scrollX and dealStep, which several draw
 * methods advance on each call, so frames progress once per call and screens sharing scrollX
 * continue from the value another screen left. The composite play screens call
 * drawPanelBackground, animateDeal and drawPlayerArea in that order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

class CardGameView {
    /**
     * Strip of digit glyphs, each 8 px wide, with digit d starting at x = d*8; drawScoreDigits and
     * drawTitleBackground index it that way.
     */
    Image digitsImage;
    /**
     * Tile sheet cut into 14x22 cells: the column offset is rank*14 and the row offset is suit*22,
     * and each draw direction in drawCardTile adds a band of 110 px (cardDirection*110).
     */
    Image cardSheet;
    Image selfIcon;
    Image actionImage0;
    Image actionImage1; // action panel
    /**
     * Portrait strip of eight equal frames side by side. drawTileAt picks frame type at
     * type*width/8, while drawRanking and drawSlotSelect cut tighter boxes from it with their own
     * offset tables.
     */
    Image tileImage;
    Image closedNorthImage;
    Image winTitleImage;
    /**
     * Indexed by the picker status 0..3 in drawCardPicker; entry 0 is replaced by a
     * locale-specific image for zh-CN.
     */
    Image[] winTitleFrames = new Image[4];
    Image pointerImage;
    Image frontPageImage; // front page
    /**
     * Entries 0..3 come from the loop in loadImages and entry 4 is loaded on its own; index 0 is
     * the corner piece used by headers, seat info and the panel title.
     */
    Image[] titleBoxes = new Image[5];
    Image titleBoxColour;
    Image tableImage; // table image at bottom
    Image roundImage;
    /**
     * Two frame styles, always chosen by colorType%2; the top half of each image is the upper
     * border edge and the bottom half the lower edge.
     */
    Image[] borderImages = new Image[2];
    /**
     * Entry 0 is tiled as a backdrop, entry 1 is revealed from the left to a given width, and
     * entry 2 slides in with dealStep.
     */
    Image[] gameBackgrounds = new Image[3];
    Image bgPatternImage;
    Image changeIcon;
    Image itemNameImage;
    Image[] doorImages = new Image[3]; // intro scene
    Image drawBackground;
    Image welcomeBackground;
    Image[] cheat01Images = new Image[7]; // cheat
    Image[] cheat02Images = new Image[10]; // secret
    GameState game;
    /**
     * Frame counter shared by drawPanelBackground, drawIntro, drawWelcome and drawTitleBackground.
     * Each advances it by its own rule, and none sets it to a start value before reading it, so a
     * screen starts from whatever value the previous screen left.
     */
    static int scrollX = 0;
    /**
     * The step counter (0..4) of animateDeal. drawPanelBackground also reads it to slide
     * gameBackgrounds[2] in.
     */
    static int dealStep = 0;
    static int tickCount=0;
    /**
     * While true, animateDeal runs its five-call slide; animateDeal clears it on the last step.
     */
    static boolean animating=false;
    /**
     * Added to every background pattern x position in drawTitleBackground.
     */
    static int bgOffset=0;
    /**
     * Three [rank, suit] pairs chosen in state 1 of drawCheatScreen and read back in states 8..14,
     * so they must persist across frames.
     */
    static int[][] pickedCells=new int[3][2];
    static int idleCounter = 0;
    /**
     * One Sprite reused for every mirrored or rotated draw. Each user sets image, centre reference
     * pixel, position and transform again, because the previous caller leaves its own settings on
     * it.
     */
    Sprite sprite;
    MIDlet midlet;
	
    public CardGameView(GameState gs, MIDlet mid) {
        // If loading frontpage.png throws, the exception is dropped and the following assignments
        // are skipped, leaving game, sprite and midlet null along with the image.
        try {
            this.frontPageImage = Image.createImage("/frontpage.png");
            this.game = gs;
            // The sprite's frame size is half the image in each direction, so frontpage.png is
            // split into a 2x2 frame grid; later methods replace the image with setImage.
            this.sprite = new Sprite(this.frontPageImage, this.frontPageImage.getWidth() / 2, this.frontPageImage.getHeight() / 2);
            this.midlet = mid;
        } catch (Exception ee) {
        }
    }

    /**
     * Loads all remaining images. The draw methods below, other than drawFrontPage, read these
     * fields directly, so this has to run first.
     */
    public void loadImages()
    {
        // One try covers every load: the first failing resource ends loading there, prints a
        // message, and leaves all later fields null.
        try{
            cardSheet=Image.createImage("/allmj0.png");
            tileImage=Image.createImage("/ch01.png");
            closedNorthImage=Image.createImage("/closednorth.png");
            digitsImage =Image.createImage("/nums.png");
            winTitleImage=Image.createImage("/wintitle.png");
            pointerImage=Image.createImage("/pointer.png");
            selfIcon=Image.createImage("/self.png");
            // Loads gamebg01/02 and border01/02; gamebg03 is loaded separately further down into
            // slot 2.
            for(int i=0;i<2;i++){
                gameBackgrounds[i]=Image.createImage("/gamebg0"+(i+1)+".png");
                borderImages[i]=Image.createImage("/border0"+(i+1)+".png");
            }
            // Four passes fill titlebox01..04 and wintitle021..024; the door images stop at three
            // because i==3 is skipped.
            for(int i=0;i<4;i++){
                titleBoxes[i]=Image.createImage("/titlebox0"+(i+1)+".png");
                winTitleFrames[i]=Image.createImage("/wintitle02"+(i+1)+".png");
                if(i!=3) doorImages[i] = Image.createImage("/door0"+(i+1)+".png");
            }

            // For zh-CN the action strips come from the chi folder, and winTitleFrames[0] is
            // overwritten after the generic load above.
            if(Strings.locale.equals("zh-CN")){
                actionImage0=Image.createImage("/chi/action0.png");
                actionImage1=Image.createImage("/chi/action1.png");
                winTitleFrames[0]=Image.createImage("/chi/wintitle021.png");
            }else{
                actionImage0=Image.createImage("/action0.png");
                actionImage1=Image.createImage("/action1.png");
            }

            titleBoxes[4]=Image.createImage("/titlebox05.png");
            gameBackgrounds[2]=Image.createImage("/gamebg03.png");
            titleBoxColour=Image.createImage("/titleboxcolour.png");
            tableImage=Image.createImage("/table.png");
            bgPatternImage=Image.createImage("/bgpattern01.png");
            changeIcon=Image.createImage("/changeicon.png");
	    itemNameImage = Image.createImage("/itemname01.png");
            roundImage = Image.createImage("/round.png");
            drawBackground=Image.createImage("/drawbg.png");
            welcomeBackground=Image.createImage("/welcomebg.png");

            cheat01Images[0] = Image.createImage("/cheat/cheat01a.png");
            cheat01Images[1] = Image.createImage("/cheat/cheat01b.png");
            cheat01Images[2] = Image.createImage("/cheat/cheat01c.png");
            cheat01Images[3] = Image.createImage("/cheat/cheat01d.png");
            cheat01Images[4] = Image.createImage("/cheat/cheat01e.png");
            cheat01Images[5] = Image.createImage("/cheat/cheat01f.png");
            cheat01Images[6] = Image.createImage("/cheat/cheat01g.png");

            cheat02Images[0] = Image.createImage("/cheat/cheat02a.png");
            cheat02Images[1] = Image.createImage("/cheat/cheat02b.png");
            cheat02Images[2] = Image.createImage("/cheat/cheat02c.png");
            cheat02Images[3] = Image.createImage("/cheat/cheat02d.png");
            cheat02Images[4] = Image.createImage("/cheat/cheat02e.png");
            cheat02Images[5] = Image.createImage("/cheat/cheat02f.png");
            cheat02Images[6] = Image.createImage("/cheat/cheat02g.png");
            cheat02Images[7] = Image.createImage("/cheat/cheat02h.png");
            cheat02Images[8] = Image.createImage("/cheat/cheat02i.png");
            cheat02Images[9] = Image.createImage("/cheat/cheat02j.png");

        }catch(Exception nullpointer){
            System.out.println("null pointer");
        }
    }

    /**
     * Anchor 3 is HCENTER|VCENTER, so the image is centred on the screen.
     */
    public void drawFrontPage(final Graphics g) {
        g.drawImage(this.frontPageImage, GameState.screenWidth/2, GameState.screenHeight/2, 3);
    }

    /**
     * Slot n (0..4) selects the 26x16 cell of actionImage1 at x = 26*n; any other n draws only the
     * frame.
     */
    public void drawActionPanel(final Graphics g, final int n, final int radioIdx, final int statusIdx) {
        int iw=26,ih=16;
        drawFramedBox(g, 0, 40, GameState.screenWidth, 100,false,0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if(n>=0&&n<=4){
            g.setColor(255,255,255);
            // Cell 4 is given more room, so its label starts at x 48 instead of 31.
            if(n==4){
                drawClippedImage(g,actionImage1,9,52,iw,ih,iw*4,0);
                g.drawString(Strings.get(radioIdx), 48, 54, Graphics.TOP|Graphics.LEFT);
            }else{
                drawClippedImage(g,actionImage1,9,52,iw,ih,iw*n,0);
                g.drawString(Strings.get(radioIdx), 31, 54, Graphics.TOP|Graphics.LEFT);
            }
            // The status text wraps at 180 px and starts below the icon row.
            drawWrappedText(g,Strings.get(statusIdx),9, 75,180);
        }
    }

    /**
     * Draws text inside width pixels: fixed-size character chunks for the zh locale, word wrapping
     * otherwise.
     */
    public void drawWrappedText(Graphics g,String toWriteText,int x,int y,int width) {
        int charXPos=0,lineWidth=0;
        int indent=0;
        int z;
        int wordCount=0;
        String[] wordList;
        int lineIndex=0;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // The first character's width sets the count for every line. Width 180 with a 12 px glyph
        // gives 15 characters, so a 40-character text draws 15, 15 and 10. The text must be
        // non-empty and its first glyph no wider than width.
        if(GameState.locale.equals("zh")){
            // fixed number of characters per line
            lineWidth=width/g.getFont().charWidth(toWriteText.charAt(0));
            int len=toWriteText.length();
            // Lines step down by the font height plus 1 px.
            int lineHeight=g.getFont().getHeight();
            for (int i = 0; i < len; i+=lineWidth,lineIndex++) {
                if((i+lineWidth)>toWriteText.length()) {
                    g.drawString(toWriteText.substring(i,toWriteText.length()),x,y+lineIndex*(lineHeight+1),Graphics.TOP|Graphics.LEFT);
                }else{
                    g.drawString(toWriteText.substring(i,i+lineWidth),x,y+lineIndex*(lineHeight+1),Graphics.TOP|Graphics.LEFT);
                }
            }
        }else{
            // Sized to the text length and filled with empty strings, so words can be appended by
            // index.
            wordList = new String[toWriteText.length()];
            for (int i=0;i<wordList.length;i++) { // init wordList array
                wordList[i] = "";
            }
            // A space ends the current word and is dropped. A hyphen also starts a new word but is
            // kept as that word's first character, so 'well-known' becomes 'well' and '-known'.
            // Repeated spaces leave empty words.
            for (int i=0;i<toWriteText.length();i++) { // insert string into array word by word
                if (toWriteText.charAt(i) == ' ') {
                    wordCount++;
                } else if(toWriteText.charAt(i)=='-'){
                    wordCount++;
                    wordList[wordCount] += "-";
                }else {
                    wordList[wordCount] += toWriteText.charAt(i);
                }
            }
            int lineHeight=g.getFont().getHeight();

            // Each word is measured first; if it would pass width from the current x, drawing
            // moves to the next line at x 0. A word longer than width is still drawn whole on its
            // new line.
            for (z = 0; z < wordCount+1; z++) {
                lineWidth = 0;
                for (int n = 0; n < wordList[z].length(); n++) {
                    lineWidth += g.getFont().charWidth(wordList[z].charAt(n));
                }
                if (charXPos + lineWidth > width) {
                    charXPos = 0; indent++;
                }
                for (int n = 0; n < wordList[z].length(); n++) {
                    // Characters are drawn one at a time, advancing by each glyph's own width.
                    g.drawString(wordList[z].charAt(n)+"", charXPos+x, y + indent * lineHeight, Graphics.TOP | Graphics.LEFT);
                    charXPos += g.getFont().charWidth(wordList[z].charAt(n));
                }
                // A fixed 3 px gap follows every word, empty words included, instead of a space
                // glyph.
                charXPos+=3;
            }
        }
    }

    public void drawPanelBackground(final Graphics g, final int roundInfo, final boolean visible)
    {
        int i,j;
        int w,h;
        g.setColor(0,0,0);
        // Clears the whole screen black first, so areas the tiled images miss show no stale frame.
        g.fillRect(0,0,GameState.screenWidth,GameState.screenHeight);

        // draw table background
        w=gameBackgrounds[0].getWidth();
        h=gameBackgrounds[0].getHeight();
        // gameBackgrounds[0] is tiled twice across and twice down from the top-left.
        for(i=0;i<2;i++) for(j=0;j<2;j++) g.drawImage(gameBackgrounds[0],i*w,j*h,Graphics.TOP|Graphics.LEFT);
        // Only the leftmost scrollX pixels of gameBackgrounds[1] are shown. The end of this method
        // adds 3 to scrollX and wraps it to 0 once it reaches screenWidth, so the strip widens by
        // 3 px per frame and then restarts.
        drawClippedImage(g,gameBackgrounds[1],0,0,scrollX,gameBackgrounds[1].getHeight(),0,0);

        // The x position uses the deal step counter: (screen width)/2 times the step, subtracted
        // from the width. Step 0 puts the image just off the right edge, step 1 at half the width,
        // step 2 at 0. It is drawn when visible is false, or when it is true and stage is 25.
        if(visible&&GameState.stage==25) g.drawImage(gameBackgrounds[2],GameState.screenWidth-GameState.screenWidth/2*dealStep,0,Graphics.TOP|Graphics.LEFT);
        else if(!visible) g.drawImage(gameBackgrounds[2],GameState.screenWidth-GameState.screenWidth/2*dealStep,0,Graphics.TOP|Graphics.LEFT);

        // Shows only the last 42 px of titleBoxes[0] at the top-left corner.
        drawClippedImage(g,titleBoxes[0],0,0,42,titleBoxes[0].getHeight(), titleBoxes[0].getWidth()-42,0);

        // draw level
        g.setColor(255,255,255);
        // Centres the round label horizontally on x 10 with its bottom edge at y 20; roundInfo
        // indexes GameState.roundLabels.
        g.drawString(Strings.get(GameState.roundLabels[roundInfo]),10,20,Graphics.HCENTER|Graphics.BOTTOM);

        // draw title box at top-right
        sprite.setImage(titleBoxes[1], titleBoxes[1].getWidth(), titleBoxes[1].getHeight());
        sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(GameState.screenWidth - sprite.getWidth(), 0);
        // The reference pixel is the centre, so mirroring flips the box in place without moving it
        // off the right edge.
        sprite.setTransform(Sprite.TRANS_MIRROR);
        sprite.paint(g);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.setColor(254,0,139);
        // The label x is the box centre minus 2 px: screenWidth - w - 2 + w/2.
        g.drawString(Strings.get(GameState.labelIds[GameState.labelIndex]), GameState.screenWidth - sprite.getWidth() - 2 + sprite.getWidth() / 2, 4, Graphics.TOP|Graphics.HCENTER);

        // draw table image
        for(i=0;i<GameState.screenWidth/tableImage.getWidth()+1;i++) g.drawImage(tableImage,i*tableImage.getWidth(), GameState.screenHeight, Graphics.BOTTOM|Graphics.LEFT);

	// increase scroll coordinates
        if(scrollX<GameState.screenWidth)scrollX+=3; else scrollX=0;
    }
  
    public void drawSeatInfo(final Graphics g)
    {
        int seatLabelTop=154;

        // Player 0's portrait sits on the left with its bottom at seatLabelTop (154).
        drawTileAt(g,GameState.players[0].reserved,0, seatLabelTop-tileImage.getHeight());

        sprite.setImage(titleBoxes[0], titleBoxes[0].getWidth(), titleBoxes[0].getHeight());
        sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(GameState.screenWidth - titleBoxes[0].getWidth(), 156-titleBoxes[0].getHeight());
        // Rotated 180 degrees about its centre, titleBoxes[0] becomes the bottom-right label box.
        sprite.setTransform(Sprite.TRANS_ROT180);
        sprite.paint(g);

	// red label
	g.setColor(254,0,179);
        // Both labels share top y 129 (154-30+5) and are centred horizontally on their x.
        g.drawString(Strings.get(23), GameState.screenWidth-30-31, seatLabelTop-30+5, Graphics.TOP | Graphics.HCENTER);

	// white text
	g.setColor(255,255,255);
        g.drawString(Strings.get(GameState.roundLabels[GameState.roundIndex]), GameState.screenWidth-12-2, seatLabelTop-30+5, Graphics.TOP | Graphics.HCENTER);
    }

    public void drawScoreDigits(final Graphics g, final int x, final int y, int value) {
        int i; String s;
        // Values must be 0..9999. The string is zero-padded to four characters, so 42 becomes
        // '0042'; five or more digits show only the first four, and a minus sign would reach
        // Integer.parseInt and throw.
        s=value+"";
        while(s.length()<4) s="0"+s;
	// The left half of itemNameImage is the label in front of the digits, which start 17 px to the
	// right.
	drawClippedImage(g,itemNameImage,x,y+1,itemNameImage.getWidth()/2,itemNameImage.getHeight(),0,0);
        for(i=0;i<4;i++){
            // Each 8x11 clip window shows one glyph: shifting digitsImage left by digit*8 brings
            // that glyph under the window. For example, '7' in slot 2 draws the strip at x+33-56.
            g.setClip(x+17+i*8, y, 8,11);
            g.drawImage(digitsImage,x+17+i*8-Integer.parseInt(s.charAt(i)+"")*8,y,Graphics.TOP|Graphics.LEFT);
        }
        // Restores the full-screen clip that the loop replaced.
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public void drawLevelLabel(final Graphics g)
    {
        int y=50;
        int x;
        // round.png is centred at y 80, under the label drawn at y 50.
        g.drawImage(roundImage,GameState.screenWidth/2,80, Graphics.VCENTER|Graphics.HCENTER);
        // levelIndex 0..3 picks strings 16, 24, 32 and 21; any other value shows only the round
        // image. Each case first draws a dark copy 1 px right and down, then the yellow text over
        // it, forming a shadow.
        switch(GameState.levelIndex){
        case 0:
            g.setColor(136,142,0);
            x=GameState.screenWidth/2;
            g.drawString(Strings.get(16), x-5+1, y+1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(254,214,28);
            g.drawString(Strings.get(16), x-5, y, Graphics.TOP | Graphics.HCENTER);
            break;
        case 1:
            g.setColor(136,142,0);
            x=GameState.screenWidth/2;
            g.drawString(Strings.get(24), x-5+1, y+1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(254,214,28);
            g.drawString(Strings.get(24), x-5, y, Graphics.TOP | Graphics.HCENTER);
            break;
        case 2:
            g.setColor(136,142,0);
            x=GameState.screenWidth/2;
            g.drawString(Strings.get(32), x-5+1, y+1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(254,214,28);
            g.drawString(Strings.get(32), x-5, y, Graphics.TOP | Graphics.HCENTER);
            break;
        case 3:
            g.setColor(136,142,0);
            x=GameState.screenWidth/2;
            g.drawString(Strings.get(21), x-5+1, y+1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(254,214,28);
            g.drawString(Strings.get(21), x-5, y, Graphics.TOP | Graphics.HCENTER);
            break;
        }
    }

    public void drawHand(final Graphics g, final Tile[] hand,final int tmpNum)
    {
        int x,y;
	int i, k;

	// Frames the area that the tile grid below is laid into.
	drawFramedBox(g, 6, 77, 196, 78, false, 1);

        // k is the number of full 13-tile rows.
        k=tmpNum/13;

        if(k>3){
            // only the last three full rows and the current row are shown
            k=0;
            // For tmpNum 60, 60/13*13-39 = 13, so entries 13..59 fill three full rows plus an
            // 8-tile row. k restarts at 0 so they are placed from the top of the frame.
            for(i=tmpNum/13*13-39;i<tmpNum;i++){
                // Cells are 14 px wide with 13 per row, and rows are 16 px apart, starting at (13,
                // 81).
                x=13+k%13*14;
                y=81+k/13*16;
                drawCardTile(g,hand[i],x,y,0);
                k++;
            }
        }else{
            for(i=0;i<tmpNum;i++){
                x=13+i%13*14;
                y=81+i/13*16;
                drawCardTile(g,hand[i],x,y,0);
            }
        }
    }

    public void drawTable(final Graphics g, final int tickCount)
    {
        // The grid-style blue box covers the top 156 px.
        drawFramedBox(g, 0, 0, GameState.screenWidth, 156, true, 1);
        if(GameState.discardCount>0){
	    int x, y;
            for(int i=0,k=0;i<GameState.discardCount;i++){
                // Discards use drawHand's grid of 13 per row but start at y 5.
                x=13+k%13*14;
                y=5+k/13*16;
                drawCardTile(g,GameState.discards[i],x,y,0);
                k++;
            }
            // With discards on the table, the seat info shows on 4 of every 12 ticks (remainders
            // 0..3), so it blinks over the tiles; with none it is always shown.
            if((tickCount%12)>=0&&(tickCount%12)<=3) drawSeatInfo(g);
        }else drawSeatInfo(g);
    }

    public void drawPlayerArea(final Graphics g, final HandEvaluator[] cmptPlayers, final int round, final int currentTurnIndex, final int playerTurnIndex, final Tile rallyTile,final boolean showHand,final Tile[] hand,final int tmpNum)
    {
        int i,x;
        // Row y for the opponent's tiles and melds; bottomTop is the row for player 0.
        int seatLabelTop=54;
        int bottomTop=164;

        // In rounds 12 and 13, when the current turn is not player 0, that player's tiles are
        // drawn face up (direction 0) in place of the face-down row below.
        if((round==12||round==13)&&currentTurnIndex!=0)
        {
            System.out.println("1");
            for(i=cmptPlayers[currentTurnIndex].getTileCount()-1;i>=0;i--)
            {
                // Tiles go right to left from x 156, overlapping at 10 px steps and shifted 34 px
                // left per meld. With 2 melds, tile 3 lands at 156-(68+30) = 58.
                x=156-(cmptPlayers[currentTurnIndex].getMeldCount()*34+i*10);
                drawCardTile(g,cmptPlayers[currentTurnIndex].getTiles()[i],x,seatLabelTop,0);
            }
        }else if(showHand){
            for(i=cmptPlayers[playerTurnIndex].getTileCount()-1;i>=0;i--)
            {
                x=156-(cmptPlayers[playerTurnIndex].getMeldCount()*34+i*10);
                // Direction 7 draws the face-down closedNorthImage.
                drawCardTile(g,cmptPlayers[playerTurnIndex].getTiles()[i],x,seatLabelTop,7);
            }
        }
        if(showHand)
        for(i=cmptPlayers[playerTurnIndex].getMeldCount()-1;i>=0;i--)
        {
            // Melds of playerTurnIndex run leftward from x 164 in 42 px slots, three 14 px tiles
            // each.
            x=164-i*42;
            drawCardTile(g,cmptPlayers[playerTurnIndex].getMelds()[i],x,seatLabelTop,0);
        }
        // Player 0's melds go left to right from x 0 on the bottom row, and the loose tiles follow
        // at 14 px steps from meldCount*42+1.
        for(i=0;i<cmptPlayers[0].getMeldCount();i++)
        {
            x=i*42;
            drawCardTile(g,cmptPlayers[0].getMelds()[i],x,bottomTop,0);
        }

        // Player 0's tiles use direction 0 only in rounds 12 and 13 on player 0's turn; otherwise
        // they use direction 1, which reads the next 110 px band of cardSheet.
        if((round==12||round==13)&&currentTurnIndex==0)
            for(i=0;i<cmptPlayers[0].getTileCount();i++)
                drawCardTile(g,cmptPlayers[0].getTiles()[i],cmptPlayers[0].getMeldCount()*42+1+i*14,bottomTop,0);
        else for(i=0;i<cmptPlayers[0].getTileCount();i++)
            drawCardTile(g,cmptPlayers[0].getTiles()[i],cmptPlayers[0].getMeldCount()*42+1+i*14,bottomTop,1);

        // The discard grid is drawn after both rows.
        drawHand(g,hand,tmpNum);
        // The rally tile sits at x 184 on the bottom row, in direction 1.
        if(rallyTile!=null)
            drawCardTile(g,rallyTile,184,bottomTop,1);
    }

    public void drawCardPicker(final Graphics g, final int currentStatus, final int currentTurnIndex, final HandEvaluator[] cmptPlayers, final int posIdx, final Tile rallyTile, final int comp, final int[] i)
    {
        // Off-screen canvas three tiles wide (42x22); the branches that show four tiles replace it
        // with a 56 px wide one.
        Image tileImageCpy=Image.createImage(42,22);
        Graphics tGr=tileImageCpy.getGraphics();
        // Up to four tiles to preview; slots left null are skipped when drawing.
        Tile[] tiles=new Tile[4];

        drawFramedBox(g, 0, 50, GameState.screenWidth, 102,true,0);
        g.setColor(254,0,197);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(Strings.get(posIdx), 11, 62, Graphics.TOP | Graphics.LEFT);
        // Portrait of the current-turn player, with its bottom at y 145.
        drawTileAt(g,cmptPlayers[currentTurnIndex].reserved,15, 145-tileImage.getHeight());
        // Status 4 shows no preview. Otherwise the first branch whose bit in i[currentTurnIndex]
        // is set and whose status matches fills the tiles, so branch order decides when several
        // bits are set.
        if(currentStatus != 4)
        {
            // Bit 8 with status 1 gives three copies of the rally tile.
            if((i[currentTurnIndex]&8)==8
                    &&currentStatus==1)
            {
                for(int j=0;j<3;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank);
                }
                tileImageCpy=Image.createImage(42,22);
                tGr=tileImageCpy.getGraphics();
            }else if((i[currentTurnIndex]&0x10)==16
                    &&currentStatus==2)
            {
                // Bit 0x10 or 0x20 with status 2 gives four copies, hence the wider 56x22 canvas.
                for(int j=0;j<4;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank);
                }
	        tileImageCpy=Image.createImage(42+14,22);
                tGr=tileImageCpy.getGraphics();
            }else if((i[currentTurnIndex]&0x20)==32
                    &&currentStatus==2)
            {
                for(int j=0;j<4;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank);
                }
	        tileImageCpy=Image.createImage(42+14,22);
                tGr=tileImageCpy.getGraphics();
            }
            else if((i[currentTurnIndex]&1)==1
                    &&currentStatus==0)
            {
                // Bits 1, 2 and 4 with status 0 give three consecutive ranks with the rally tile
                // last, middle or first. For rank 5 these are 3..5, 4..6 and 5..7.
                for(int j=0;j<3;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank-2+j);
                }
                tileImageCpy=Image.createImage(42,22);
                tGr=tileImageCpy.getGraphics();
            }else if((i[currentTurnIndex]&2)==2
                    &&currentStatus==0)
            {
                for(int j=0;j<3;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank-1+j);
                }
                tileImageCpy=Image.createImage(42,22);
                tGr=tileImageCpy.getGraphics();
            }else if((i[currentTurnIndex]&4)==4
                    &&currentStatus==0)
            {
                for(int j=0;j<3;j++){
                    tiles[j]=new Tile (rallyTile.suit, rallyTile.rank+j);
                }
                tileImageCpy=Image.createImage(42,22);
                tGr=tileImageCpy.getGraphics();
            }
        }

        // Clears the area behind the frame that is drawn at the end.
        g.setColor(0,0,0);
        g.fillRect(95,109,103,34);

        tGr.setColor(0,0,0);
        // The canvas is cleared black across 56x22, which covers either canvas size.
        tGr.fillRect(0,0,56,22);
        // Tiles are drawn into the off-screen canvas at 14 px steps. drawCardTile then resets that
        // canvas's clip to screen size, which still covers it.
        for(int k=0;k<4;k++)
            if(tiles[k]!=null)
                drawCardTile(tGr,tiles[k],k*14,0,0);

        // Scaled to twice its size and right-aligned 15 px from the screen edge, so a 42x22 canvas
        // becomes 84x44.
        if(tiles[0]!=null){
            Image tmpImage=scaleImage(tileImageCpy,2*tileImageCpy.getWidth(),2*tileImageCpy.getHeight());
            g.drawImage(tmpImage,GameState.screenWidth-14-1,61,Graphics.TOP|Graphics.RIGHT);
        }

        // currentStatus also indexes winTitleFrames, which hold 0..3; status 4 has no frame. comp
        // below 1 scales the frame 2x3, below 2 scales it 2x2, and otherwise draws it unscaled. The
        // y position moves down as the frame gets smaller.
        if(currentStatus==4)return;
        if(comp<1)g.drawImage(scaleImage(winTitleFrames[currentStatus],2*winTitleFrames[currentStatus].getWidth(),3*winTitleFrames[currentStatus].getHeight()),143,89,Graphics.TOP|Graphics.HCENTER);
        else if(comp<2)g.drawImage(scaleImage(winTitleFrames[currentStatus],2*winTitleFrames[currentStatus].getWidth(),2*winTitleFrames[currentStatus].getHeight()),143,99,Graphics.TOP|Graphics.HCENTER);
        else g.drawImage(winTitleFrames[currentStatus],143,109,Graphics.TOP|Graphics.HCENTER);
    }

    public void drawTileAt(final Graphics g, int type, int x, int y)
    {
        // tileImage holds eight portraits in a row, so frame type starts at type*width/8; for a
        // 400 px strip, type 3 shows x 150..199.
        drawClippedImage(g,tileImage,x,y,tileImage.getWidth()/8,tileImage.getHeight(),type*tileImage.getWidth()/8,0);
    }

    public void drawCardTile(Graphics g,final Tile card,final int x,final int y,final int cardDirection)
    {
        // Each cell of cardSheet is 14x22; all offsets below are in these units.
        int fullWidth = 14;
        int height = 22;
        int suit, rank;
        // card must be non-null, because suit and rank are read before the direction is checked.
        suit=card.suit;
        rank=card.rank;
        // face-down tiles
        if(cardDirection==7){
            g.drawImage(closedNorthImage,x,y,Graphics.TOP|Graphics.LEFT);
            return;
        } else if(cardDirection==9){
            g.drawImage(closedNorthImage,x,y,Graphics.TOP|Graphics.LEFT);
            return;
        } else if(cardDirection==10){
            g.drawImage(closedNorthImage,x,y,Graphics.TOP|Graphics.LEFT);
            return;
        }
        // For rank 3, suit 2, direction 1, the source cell is at x 42, y 44+110 = 154.
        int xIndent = rank*fullWidth, yIndent = suit*height+cardDirection*110;
        switch(cardDirection){
	// Directions 0 and 1 lay meld tiles rightward from x. Kind 0 is one tile from the direction's
	// band, while kinds 2..7 take the row from suit alone and so read the first band.
	case 0:case 1:
            switch(card.meldKind)
            {
            case 0:
                g.setClip(x, y, fullWidth, height );
		g.drawImage(cardSheet,x-xIndent,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            // Kinds 2, 3 and 4 are runs of three ranks with the given tile at the right, middle or
            // left: rank 5 gives 3,4,5 / 4,5,6 / 5,6,7. Each cell is a 14x22 clip with cardSheet
            // shifted so the wanted rank lands in it.
            case 2:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank-2)*fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank-1)*fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank)*fullWidth+fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);
                break;
            case 3:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank-1)*fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank)*fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank+1)*fullWidth+fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                break;
            case 4:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank+1)*fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-(rank+2)*fullWidth+fullWidth+fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                break;
            // Kind 5 repeats the same cell three times.
            case 5:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth,y-suit*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth+fullWidth,y-suit*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+fullWidth+fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth+fullWidth+fullWidth,y-suit*height,Graphics.TOP|Graphics.LEFT);

                break;
            // Kinds 6 and 7 draw four copies overlapping at 10 px steps (0, 10, 20, 28), so the
            // set is 42 px wide like a three-tile meld.
            case 6:
            case 7:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+10, y, fullWidth,  height);
                g.drawImage(cardSheet,x-rank*fullWidth+10,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+20, y, fullWidth, height );
                g.drawImage(cardSheet,x-rank*fullWidth+20,y-(suit)*height,Graphics.TOP|Graphics.LEFT);

                g.setClip(x+30-2, y, fullWidth , height );
                g.drawImage(cardSheet,x-rank*fullWidth+30-2,y-(suit)*height,Graphics.TOP|Graphics.LEFT);
                break;
            }
            break;
        // Directions 2, 3 and 8 use the direction band for every tile and mirror the layout: the
        // first cell sits at x and the rest at x-14 and x-28, so a meld extends leftward from
        // x+14.
        case 2:case 3:case 8:
            // melds laid out leftwards from x
            switch(card.meldKind)
            {
            case 0:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            // Tracing the offsets: kind 2 puts rank-2, rank-1 and rank at x, x-14 and x-28; kind 3
            // puts rank-1, rank and rank+1; kind 4 puts rank, rank+1 and rank+2.
            case 2:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent+fullWidth+fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent+fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            case 3:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent+fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth-fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            case 4:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth-fullWidth-fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            case 5:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-fullWidth-fullWidth, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-fullWidth-fullWidth,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            // Four copies step left by 10 px, the last at x-28.
            case 6:
            case 7:
                g.setClip(x, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-10, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-10,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-20, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-20,y-yIndent,Graphics.TOP|Graphics.LEFT);

                g.setClip(x-28, y, fullWidth, height );
                g.drawImage(cardSheet,x-xIndent-28,y-yIndent,Graphics.TOP|Graphics.LEFT);
                break;
            }
            break;
        }
  
        // Restores the full-screen clip left by the last cell; the early returns above never
        // changed it.
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public void drawHeaderBar(final Graphics g, final int modType)
    {
        String text;
        int textWidth;
	int boxWidth=126, boxHeight=29;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // check type
        switch(modType){
        // modType 0..3 picks strings 26, 30, 27 and 29; any other value uses 28.
        case 0:
            text=Strings.get(26);
            break;
        case 1:
            text=Strings.get(30);
            break;
        case 2:
            text=Strings.get(27);
            break;
        case 3:
            text=Strings.get(29);
            break;
        default:
            text=Strings.get(28);
            break;
        }

        textWidth=5+g.getFont().stringWidth(text);

        // Types 0, 1 and 3 build a 126x29 striped box: a dark edge, a grey frame 1 px narrower, a
        // near-black inside, then 1 px lines in two alternating greens at even and odd y from 2 to
        // 26.
        if(modType==0||modType==1||modType==3){
	    g.setColor(16,33,41);
            g.fillRect(0,0,boxWidth,boxHeight);
	    g.setColor(123,123,123);
            g.fillRect(0,0,boxWidth-1,boxHeight);
	    g.setColor(15,15,9);
            g.fillRect(1,1,boxWidth-2,boxHeight-2);
	    g.setColor(3, 79, 13);
	    for(int i=0;i<12;i++){
                g.fillRect(1, 3+i*2, boxWidth-6, 1);
	    }
	    g.setColor(0, 51, 0);
	    for(int i=0;i<12;i++){
                g.fillRect(1, 2+i*2, boxWidth-6, 1);
	    }
            // Enough titleBoxColour copies to span boxWidth-10 are lined along the last row of the
            // box.
            for(int i=0;i<(boxWidth-10)/titleBoxColour.getWidth();i++)
                g.drawImage(titleBoxColour,i*titleBoxColour.getWidth(),boxHeight-1,Graphics.TOP|Graphics.LEFT);
            // The two halves of titleBoxes[0] cap the box: the left half at x 0 and the right half
            // ending at boxWidth+10.
            drawClippedImage(g,titleBoxes[0],0,0,titleBoxes[0].getWidth()/2,titleBoxes[0].getHeight(),0,0);
            drawClippedImage(g,titleBoxes[0],boxWidth+10-titleBoxes[0].getWidth()/2,0,titleBoxes[0].getWidth()/2,titleBoxes[0].getHeight(),titleBoxes[0].getWidth()/2,0);
        }else
            g.drawImage(titleBoxes[0],0,0,Graphics.TOP|Graphics.LEFT);

        // The label is drawn last, in white at (3, 2), over whichever background was chosen.
        drawStatusText(g,text, 3, 2, Graphics.TOP|Graphics.LEFT, 0, 0xFFFFFF);
    }

    /**
     * Returns the four player indices ordered from highest to lowest GameState.scores.
     */
    public int[] getSortOrder()
    {
        int[] result=new int[4];
        int[] tmpScore=new int[4];
        int i,j;
        int tmp;
        int index=0;
        result[index]=0;
        tmpScore[index]=GameState.scores[0];
        index++;
        // Each pass appends the next player at the end and bubbles it forward; a swap sets i to
        // -1, so the scan restarts from the front. Only a strictly lower earlier score swaps, so
        // equal scores keep their index order. Scores 10, 30, 20, 40 give [3, 1, 2, 0].
        while(index<4){
            result[index]=index;
            tmpScore[index]=GameState.scores[index];
            for(i=0;i<index;i++){
                if(tmpScore[i]<tmpScore[i+1]) {
                    tmp=tmpScore[i]; j=result[i];
                    tmpScore[i]=tmpScore[i+1]; result[i]=result[i+1];
                    tmpScore[i+1]=tmp; result[i+1]=j;
                    i=-1;
                }
            }
            index++;
        }

        return result;
    }

    public void drawRanking(Graphics g,int tickCount)
    {
        // For each portrait index 0..7, the source x and y of its cut inside tileImage;
        // rawImageSize gives the matching width and height. players[...].reserved indexes both
        // tables, so it must stay within 0..7.
        int[][] rawImageData=
        {{12,0},{94,0},{174,0},{259,0},{339,0},{420,0},{504,5},{590,0}};
        int[][] rawImageSize=
        {{59,57},{59,57},{59,57},{59,57},{59,57},{59,57},{50,57},{50,57}};
        int[] rankingPositionsX={78,39,66,94};
        int i;

	// sort order result for ranking
        int[] sortOrder;
	sortOrder=getSortOrder();

        g.setColor(0,18,77);
        g.fillRect(0,0,GameState.screenWidth,GameState.screenHeight);
        g.setColor(0,10,129);
        // A 5 px grid of lighter blue lines over the dark fill.
        for(i=0;i<GameState.screenWidth/5;i++) g.drawLine(i*5,0,i*5,GameState.screenHeight);
        for(i=0;i<GameState.screenHeight/5;i++) g.drawLine(0,i*5,GameState.screenWidth,i*5);

        // First place: box on the left at y 29, portrait bottom-aligned to 26 plus the box height,
        // name right-aligned at x 99 and score at (52, 69).
        g.drawImage(titleBoxes[4],0,29,Graphics.TOP|Graphics.LEFT);

        drawClippedImage(g,tileImage,1,26+titleBoxes[4].getHeight()-rawImageSize[GameState.players[sortOrder[0]].reserved][1],
            rawImageSize[GameState.players[sortOrder[0]].reserved][0],rawImageSize[GameState.players[sortOrder[0]].reserved][1],rawImageData[GameState.players[sortOrder[0]].reserved][0],rawImageData[GameState.players[sortOrder[0]].reserved][1]);
        g.setColor(254,0,197);
        g.drawString(Strings.get(GameState.labelIds[sortOrder[0]]),99,35, Graphics.TOP|Graphics.RIGHT);

        drawScoreDigits(g, 52, 69, GameState.scores[sortOrder[0]]);

	// Second place mirrors the box to the right edge; its portrait is right-aligned to the screen
	// edge and its name is left-aligned at 109.
	sprite.setImage(titleBoxes[4], titleBoxes[4].getWidth(), titleBoxes[4].getHeight());
        sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(GameState.screenWidth - titleBoxes[4].getWidth(), 29);
        sprite.setTransform(Sprite.TRANS_MIRROR);
        sprite.paint(g);

        drawClippedImage(g,tileImage,GameState.screenWidth-rawImageSize[GameState.players[sortOrder[1]].reserved][0],26+titleBoxes[4].getHeight()-rawImageSize[GameState.players[sortOrder[1]].reserved][1],
            rawImageSize[GameState.players[sortOrder[1]].reserved][0],rawImageSize[GameState.players[sortOrder[1]].reserved][1],rawImageData[GameState.players[sortOrder[1]].reserved][0],rawImageData[GameState.players[sortOrder[1]].reserved][1]);
        g.setColor(254,0,197);
        g.drawString(Strings.get(GameState.labelIds[sortOrder[1]]),109,35, Graphics.TOP|Graphics.LEFT);

        drawScoreDigits(g, 109, 69, GameState.scores[sortOrder[1]]);

        // Third and fourth place repeat the same pair of layouts one row lower, at y 92.
        g.drawImage(titleBoxes[4], 0, 92, Graphics.TOP|Graphics.LEFT);
        drawClippedImage(g,tileImage,1,90+titleBoxes[4].getHeight()-rawImageSize[GameState.players[sortOrder[2]].reserved][1],
            rawImageSize[GameState.players[sortOrder[2]].reserved][0],rawImageSize[GameState.players[sortOrder[2]].reserved][1],rawImageData[GameState.players[sortOrder[2]].reserved][0],rawImageData[GameState.players[sortOrder[2]].reserved][1]);
        g.setColor(254,0,197);
        g.drawString(Strings.get(GameState.labelIds[sortOrder[2]]),99, 98, Graphics.TOP|Graphics.RIGHT);

        drawScoreDigits(g, 52, 132, GameState.scores[sortOrder[2]]);

        sprite.setImage(titleBoxes[4], titleBoxes[4].getWidth(), titleBoxes[4].getHeight());
        sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(GameState.screenWidth - titleBoxes[4].getWidth(), 92);
        sprite.setTransform(Sprite.TRANS_MIRROR);
        sprite.paint(g);

        drawClippedImage(g,tileImage,GameState.screenWidth-rawImageSize[GameState.players[sortOrder[3]].reserved][0],90+titleBoxes[4].getHeight()-rawImageSize[GameState.players[sortOrder[3]].reserved][1],
            rawImageSize[GameState.players[sortOrder[3]].reserved][0],rawImageSize[GameState.players[sortOrder[3]].reserved][1],rawImageData[GameState.players[sortOrder[3]].reserved][0],rawImageData[GameState.players[sortOrder[3]].reserved][1]);
        g.setColor(254,0,197);
        g.drawString(Strings.get(GameState.labelIds[sortOrder[3]]),109, 98, Graphics.TOP|Graphics.LEFT);

        drawScoreDigits(g, 109, 132, GameState.scores[sortOrder[3]]);

        // Header type 1 is drawn last, so it overlaps the top of the grid.
        drawHeaderBar(g,1);
    }

    public void drawSlotSelect(final Graphics g, final int focusPos,final int cardWidth,final int cardHeight)
    {
        int j;
        int[][] rawImageData=
        {{12,0},{94,0},{174,0},{259,0},{339,0},{420,0},{504,5},{590,0}};
        int[][] rawImageSize=
        {{59,57},{59,57},{59,57},{59,57},{59,57},{59,57},{50,57},{50,57}};
        // Centres of the four portrait columns and the bottoms of the two rows. Portraits are laid
        // out in index order, 0..3 on the top row and 4..7 below.
        int[] x=new int[]{30,73,123,170};
        int[] y_values=new int[]{81,142};
        final int width=51, height=50;

        drawFramedBox(g, 0, 0, GameState.screenWidth, cardHeight, true, 0);

        for(j=0;j<4;j++)
        {
            // Each portrait is centred on its column and bottom-aligned to its row.
            drawClippedImage(g,tileImage,x[j]-rawImageSize[j][0]/2,y_values[0]-rawImageSize[j][1],rawImageSize[j][0],rawImageSize[j][1],rawImageData[j][0],rawImageData[j][1]);
            drawClippedImage(g,tileImage,x[j]-rawImageSize[j+4][0]/2,y_values[1]-rawImageSize[j+4][1],rawImageSize[j+4][0],rawImageSize[j+4][1],rawImageData[j+4][0],rawImageData[j+4][1]);
        }
        g.setColor(0,255,250);
        // focusPos 0..7 maps to column focusPos%4 and row focusPos/4. For example, 6 outlines
        // column 2 of the lower row with a 51x50 box sitting on y 142.
        g.drawRect(x[focusPos%4] - width/2, y_values[focusPos/4] - height, width, height);

        // The plain frame is redrawn on top so portraits never cover the border.
        drawFramedBoxPlain(g, 0, 0, GameState.screenWidth, cardHeight, false, 0);
        drawHeaderBar(g,0);
    }

    /**
     * Nearest-neighbour resize of src to w x h through ARGB int arrays.
     */
    public Image scaleImage(Image src, int w, int h){ 
        int width=src.getWidth(); 
        int width2=src.getWidth(); 
        int height = src.getHeight(); 

        int[] inRgb;
        int[] outRgb ; 

        inRgb= new int[width2
         *height]; 
        // Reads every source pixel with scanlength equal to the width, so row r starts at r*width.
        src.getRGB(inRgb, 0, width, 0, 0, width2
         ,height); 

        outRgb= new int[w*h]; 
        for (int i = 0; i < h; i++) { 
            int p = i * w; 
            // Source row for output row i is i*height/h; doubling a 22 px image maps output rows
            // 0..43 to 0,0,1,1,...,21,21.
            int q = i * height / h * width; 
            // Source column is j*width/w, so output column 7 of an 84 px copy of a 42 px image
            // reads column 3.
            for (int j = 0; j < w; j++) { 
                outRgb[p + j] = inRgb[q + j * width2
                              / w]; 
            } 
        } 
        // The true flag keeps the alpha channel, so transparent pixels stay transparent.
        return Image.createRGBImage(outRgb, w, h, true); 
    }

    public void drawPointer(final Graphics g, final int x, final int y) {
    	// draw pointer
        g.drawImage(pointerImage, x, y-pointerImage.getHeight(), Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Door-opening intro stepped by scrollX, one step per call up to 10.
     */
    public void drawIntro(final Graphics g)
    {
        int i;
        int width1,height1,width2,height2;
	int x;
        int imageHeight=113;

        drawFramedBox(g, 0, 0, GameState.screenWidth, 127,true,0);

	g.setColor(12,8,8);

        // Steps 0..5 grow two black bands: the top one to 11*scrollX-7 px and the bottom one
        // 7*scrollX px up from y 121. At step 5 they are 48 and 35 px; after that the whole 113 px
        // area is filled.
        if(scrollX<=5){
	    g.fillRect(7, 7, GameState.screenWidth-14, 11*scrollX-7);
            g.fillRect(7, 121-7*scrollX, GameState.screenWidth-14, 7*scrollX);

        }else{
	    g.fillRect(7, 7, GameState.screenWidth-14, imageHeight);
        }

        width2=doorImages[1].getWidth();
        height2=doorImages[1].getHeight();
        width1=doorImages[2].getWidth();
        height1=doorImages[2].getHeight();

        // Mirrored doorImages[2] is set up once and then painted under each top piece inside the
        // loop.
        sprite.setImage(doorImages[2], doorImages[2].getWidth(), doorImages[2].getHeight());
        sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setTransform(Sprite.TRANS_MIRROR);

        // 195/width2 columns of frame pieces: doorImages[1] along top and bottom, doorImages[2]
        // mirrored below the top row and plain above the bottom row.
        for(i=0;i<195/width2;i++){
            g.drawImage(doorImages[1],9+i*width2, 7,
                Graphics.TOP|Graphics.LEFT);
            sprite.setPosition(9 + i*width1, 7 + height2);
            sprite.paint(g);
            g.drawImage(doorImages[1],9+i*width2, 121-height2,
                Graphics.TOP|Graphics.LEFT);
            g.drawImage(doorImages[2], 9 + i*width1, 121-height2-height1,
                Graphics.TOP|Graphics.LEFT);
        }

        // Right-anchored copies cap both rows at screenWidth-8 where the columns stop short.
        g.drawImage(doorImages[1],GameState.screenWidth-8, 7,
            Graphics.TOP|Graphics.RIGHT);
        g.drawImage(doorImages[1],GameState.screenWidth-8, 121-height2,
            Graphics.TOP|Graphics.RIGHT);

        x=GameState.screenWidth-7;

        // From step 6, the two halves of doorImages[0] widen by width/10 per step: the left half
        // shows its inner edge at x 7, and the right half ends at screenWidth-7. For a 200 px
        // image, step 8 shows 60 px of each half and step 10 shows both halves whole. Before step
        // 6, each side shows a 10 px sliver.
        if(scrollX>5){
	    drawClippedImage(g,doorImages[0],7,121-height2-doorImages[0].getHeight(),
	        doorImages[0].getWidth()/10*(scrollX-5), doorImages[0].getHeight(), doorImages[0].getWidth()/2-doorImages[0].getWidth()/10*(scrollX-5),0);
	    drawClippedImage(g,doorImages[0],x-(doorImages[0].getWidth()/10*(scrollX-5)),121-height2-doorImages[0].getHeight(),
	        doorImages[0].getWidth()/10*(scrollX-5), doorImages[0].getHeight(), doorImages[0].getWidth()/2,0);
        }else{
	    drawClippedImage(g,doorImages[0],7,121-height2-doorImages[0].getHeight(),
	        10, doorImages[0].getHeight(), doorImages[0].getWidth()/2-10,0);
	    drawClippedImage(g,doorImages[0],x-10,121-height2-doorImages[0].getHeight(),
	        10, doorImages[0].getHeight(), doorImages[0].getWidth()/2,0);
        }

        // Header type 4 falls to the default case: string 28 over the whole titleBoxes[0].
        drawHeaderBar(g,4);

        // scrollX stops at 10, which holds the last frame on later calls.
        if(scrollX<10) scrollX++;

        drawFramedBox(g, 0, 127, GameState.screenWidth, 29,false, 1);

        g.setColor(255,255,255);
        g.drawString(Strings.get(28), GameState.screenWidth/2, 136, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Copies the width x height region at (textOffsetX, offsetY) of image to (destX, destY) by
     * clipping to the destination and shifting the whole image back by the offset.
     */
    private void drawClippedImage(Graphics g, Image image,int destX, int destY, int width, int height, int textOffsetX, int offsetY)
    {
        g.setClip(destX, destY, width, height);
        g.drawImage(image, destX-textOffsetX, destY-offsetY, Graphics.TOP|Graphics.LEFT);
        // Every caller relies on this reset to the full screen; drawing on another Graphics still
        // gets a screen-sized clip.
        g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
    }

    public void drawChangeIcon(final Graphics g)
    {
        // Bottom-centred, 2 px above the screen bottom.
        g.drawImage(changeIcon,GameState.screenWidth/2, GameState.screenHeight-2, Graphics.BOTTOM|Graphics.HCENTER);
    }

    public void drawCaption(final Graphics g)
    {
        drawChangeIcon(g);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // shadow, then text
        g.setColor(0,0,0);
        // The black copy sits 1 px right of and below the orange text drawn next, forming its
        // shadow.
        g.drawString(Strings.get(34), GameState.screenWidth, GameState.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
        g.setColor(255,139,0);
        g.drawString(Strings.get(34), GameState.screenWidth-1, GameState.screenHeight-1, Graphics.BOTTOM|Graphics.RIGHT);

        // Leaves the small font selected for whatever is drawn afterwards.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    public void drawWelcome(final Graphics g)
    {
        // welcomeBackground holds three frames side by side, each a third of its width.
        final int welcomePic_top=7+2,screenHeight=118,text_top=screenHeight+5;
        drawFramedBox(g, 0, 0, GameState.screenWidth, screenHeight, false, 0);
        // scrollX 0 and 1 show frame 0 with string 31, 2 and 3 show frame 1 with string 18, and 4
        // or more show frame 2 with string 20, where the counter stops. A value left high by
        // another screen jumps straight to the last frame.
        if(scrollX<2){
	    drawClippedImage(g,welcomeBackground,7,welcomePic_top,welcomeBackground.getWidth()/3,welcomeBackground.getHeight(),0,0);
            // The lower box spans from y 118 to 156.
            drawFramedBox(g, 0, screenHeight, GameState.screenWidth, 156-screenHeight, false, 1);
            g.setColor(255,255,255);
            g.drawString(Strings.get(31), 10, text_top, Graphics.TOP|Graphics.LEFT);
            scrollX++;
        }else if(scrollX<4){
	    drawClippedImage(g,welcomeBackground,7,welcomePic_top,welcomeBackground.getWidth()/3,welcomeBackground.getHeight(),welcomeBackground.getWidth()/3,0);
            drawFramedBox(g, 0, screenHeight, GameState.screenWidth, 156-screenHeight, false, 1);
            g.setColor(255,255,255);
            g.drawString(Strings.get(18), 10, text_top, Graphics.TOP|Graphics.LEFT);
            scrollX++;
        }else{
            drawClippedImage(g,welcomeBackground,7,welcomePic_top,welcomeBackground.getWidth()/3,welcomeBackground.getHeight(),welcomeBackground.getWidth()*2/3,0);
            drawFramedBox(g, 0, screenHeight, GameState.screenWidth, 156-screenHeight, false, 1);
            g.setColor(255,255,255);
            g.drawString(Strings.get(20), 10, text_top, Graphics.TOP|Graphics.LEFT);
        }
    }

    public void drawMessageBox(final Graphics g, final String value, final int partnerReplacedCount) {
        int boxH=63;
        int boxW=101;
        // Centred in the 156 px play area: y = (156-63)/2 = 46, and x centres the 101 px width
        // across the screen.
        int y=(156-boxH)/2;
        int x=(GameState.screenWidth-boxW)/2;

        g.setColor(0,18,77);
        g.fillRect(x+1, y+1, boxW-1, boxH-2);
        g.setColor(182, 109, 0);
        // The second outline is inset 1 px vertically, doubling the top and bottom edges.
        g.drawRect(x, y, boxW, boxH);
        g.drawRect(x, y+1, boxW, boxH-2);

        g.setColor(255,255,255);
        // String 12 is used when partnerReplacedCount is zero and 11 otherwise, each given value
        // as its only argument, wrapped to 89 px.
        if(partnerReplacedCount==0) drawWrappedText(g,Strings.get(12,new String[]{value}),x+3, y+4, 89);
        else drawWrappedText(g,Strings.get(11,new String[]{value}),x+3, y+4, 89);

    }

    /**
     * Draws a mini-game screen chosen by state: 1..14 a three-tile draw, 15..20 a portrait scene,
     * and anything else only the black fill.
     */
    public void drawCheatScreen(final Graphics g, final int state)
    {
        int i, j, x1;
	int x,y,z;
	int selfH=12;
	final int horizonWidth = 9;
        final int verticalHeight = 16;
	final int depth = 80;
	int p1, p2;
	int[][] imageCoordinate1={{30,34},{31,34},{31,35},{34,36},{32,37},{29,35},{26,41},{36,17}};
	final int YPOS=153;

        g.setColor(0,0,0);
        g.fillRect(0,0,GameState.screenWidth,GameState.screenHeight);

        // With z fixed at 0, the tile row offset below never adds a direction band.
        x=0;y=0;z=0;
	p1=x*horizonWidth;
	p2=y*verticalHeight+z*depth;
	i=0;j=selfH;

        if(state>0 && state<15)
        {
            // Fills rows with the left half of cheat01Images[1] from (6, 7), and redraws half and
            // quarter strips along the right edge on each pass.
            for(x1=0;x1<GameState.screenWidth/(cheat01Images[1].getWidth()/2);x1++)
                for(y=0;y<GameState.screenHeight/cheat01Images[1].getHeight()+2;y++)
                {
                    if(i!=5){
                        drawClippedImage(g,cheat01Images[1],GameState.screenWidth-cheat01Images[1].getWidth()/2-3,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/2,cheat01Images[1].getHeight(),0,0);
                        drawClippedImage(g,cheat01Images[1],GameState.screenWidth-cheat01Images[1].getWidth()/4-3,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/4,cheat01Images[1].getHeight(),0,0);
                        drawClippedImage(g,cheat01Images[1],6+x1*cheat01Images[1].getWidth()/2,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/2,cheat01Images[1].getHeight(),0,0);
                    }else{
                        drawClippedImage(g,cheat01Images[1],GameState.screenWidth-cheat01Images[1].getWidth()/2-3,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/2,cheat01Images[1].getHeight(),cheat01Images[1].getWidth()/2,0);
                        drawClippedImage(g,cheat01Images[1],GameState.screenWidth-cheat01Images[1].getWidth()/2-3,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/4,cheat01Images[1].getHeight(),cheat01Images[1].getWidth()/4,0);
                        drawClippedImage(g,cheat01Images[1],6+x1*cheat01Images[1].getWidth()/2,7+y*cheat01Images[1].getHeight(),
                                                cheat01Images[1].getWidth()/2,cheat01Images[1].getHeight(),cheat01Images[1].getWidth()/2,0);
                    }
                }
            g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
            g.drawImage(cheat01Images[0],27,40,Graphics.TOP|Graphics.LEFT);

            // The plain frame covers the tiled edges, and the framed box from y 153 holds the
            // bottom strip.
            drawFramedBoxPlain(g, 0, 0, GameState.screenWidth, GameState.screenHeight,false, 0);
            drawFramedBox(g, 0, YPOS, GameState.screenWidth, GameState.screenHeight-(YPOS-3), false, 1);

            // State 1 draws three [rank, suit] pairs into pickedCells. The rank comes from
            // randomInt(9), and for suit 3 it is drawn again from randomInt(7). Later states read
            // these saved picks.
            if(state==1){
                // pick three random tiles
                for(x=0;x<3;x++){
                    int rankPick=GameState.randomInt(9);
                    int suitPick=GameState.randomInt(4);
                    if(suitPick==3) rankPick=GameState.randomInt(7);
                    pickedCells[x][0]=rankPick; pickedCells[x][1]=suitPick;
                }
            }
            // States 8..14 show the picks face up on cover cards at 46 px steps and count how many
            // equal the first pick. The first always matches itself, so 3 means all three are the
            // same.
            if(state>=8&&state<15){
                i=0;
                for(x1=0;x1<3;x1++)
                {
                    p1=pickedCells[x1][0]*14;
                    p2=pickedCells[x1][1]*22+z*110;

                    g.drawImage(cheat01Images[2],37+x1*46,46,Graphics.TOP|Graphics.LEFT);

                    g.setClip(51+x1*45,55,14,22);
                    // p1 and p2 locate the cardSheet cell for the pick; rank 4, suit 1 reads x 56,
                    // y 22.
                    g.drawImage(cardSheet,51+x1*45-p1,55-p2,Graphics.TOP|Graphics.LEFT);
                    g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
                    if(pickedCells[x1][0]==pickedCells[0][0]&&pickedCells[x1][1]==pickedCells[0][1]) i++;
                }
            }else{
                // States below 8 show the three covers, alternating between the two halves of
                // cheat01Images[3] by state%2.
                for(x1=0;x1<3;x1++){
                    drawClippedImage(g,cheat01Images[3],37+x1*46,46,cheat01Images[3].getWidth()/2,cheat01Images[3].getHeight(),(state%2)*cheat01Images[3].getWidth()/2,0);
                }
            }

            // A full match at state 8 adds 100 to player 0's score while it is under 10000, on
            // each call made in that state.
            if(state==8&&i==3&&GameState.scores[0]<10000) GameState.scores[0]+=100;
            // At state 14 without a full match, cheatIndex is set to 21.
            if(state==14&&i!=3) GameState.cheatIndex=21;
        }
        else if(state>=15&&state<=20){
            // Positions of the four blinking cheat01Images[4] pieces.
            int[][] coordinate2={{48,37},{36,24},{97,16},{97,46}};
            g.drawImage(gameBackgrounds[0], 0, 6, Graphics.TOP|Graphics.LEFT);
            g.drawImage(gameBackgrounds[0], 0+gameBackgrounds[0].getWidth(), 6, Graphics.TOP|Graphics.LEFT);
            // The gameBackgrounds[1] strip is shown state pixels wide, so it grows from 15 to 20
            // px across this branch.
            drawClippedImage(g,gameBackgrounds[1],0,6,state,gameBackgrounds[1].getHeight(),0,0);
            g.drawImage(gameBackgrounds[0], 0, 6+gameBackgrounds[0].getHeight(), Graphics.TOP|Graphics.LEFT);
            g.drawImage(gameBackgrounds[0], gameBackgrounds[0].getWidth(), 6+gameBackgrounds[0].getHeight(), Graphics.TOP|Graphics.LEFT);
            drawClippedImage(g,gameBackgrounds[1],0,6+gameBackgrounds[0].getHeight(),state,gameBackgrounds[1].getHeight(),0,0);

            for(i=0;i<GameState.screenWidth/tableImage.getWidth()+1;i++) g.drawImage(tableImage,i*tableImage.getWidth(),72, Graphics.TOP|Graphics.LEFT);
            g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
            drawFramedBoxPlain(g, 0, 0, GameState.screenWidth, GameState.screenHeight,false, 0);
            drawFramedBox(g, 0, YPOS, GameState.screenWidth, GameState.screenHeight-(YPOS-3), false, 1);

            // Player 0's portrait, with cheat01Images[5] placed at the per-portrait offset
            // imageCoordinate1[reserved].
            drawTileAt(g,GameState.players[0].reserved,39, 71-tileImage.getHeight());
            g.drawImage(cheat01Images[5],39+imageCoordinate1[GameState.players[0].reserved][0],71-tileImage.getHeight()+imageCoordinate1[GameState.players[0].reserved][1],Graphics.TOP|Graphics.LEFT);

            // Portraits 2 and 5 get the left half of cheat01Images[6]; all others get the right
            // half.
            if(GameState.players[0].reserved==2||GameState.players[0].reserved==5){
                drawClippedImage(g,cheat01Images[6],102,71-cheat01Images[6].getHeight(),
                                        cheat01Images[6].getWidth()/2,cheat01Images[6].getHeight(),0,0);
            }else drawClippedImage(g,cheat01Images[6],102,71-cheat01Images[6].getHeight(),
                                        cheat01Images[6].getWidth()/2,cheat01Images[6].getHeight(),cheat01Images[6].getWidth()/2,0);
            // (state+j)%2 puts neighbouring pieces in opposite frames, so they blink alternately.
            for(j=0;j<4;j++){
                drawClippedImage(g,cheat01Images[4],coordinate2[j][0],coordinate2[j][1],cheat01Images[4].getWidth()/2,cheat01Images[4].getHeight(),((state+j)%2)*cheat01Images[4].getWidth()/2,0);
            }
        }
    }

    public void drawPlayerSelect(final Graphics g, final int scrollState)
    {
        int i;
        int index;
        int x_pos=96;
        // imageCoordinate1 gives each seat's portrait x and bottom y; imageCoordinate2 gives the
        // overlay offset for each portrait index 0..7.
        int[][] imageCoordinate1={{29,72},{103,72},{5,154},{136,154}};
        int[][] imageCoordinate2={{31,9},{35,27},{12,25},{2,4},{24,7},{3,6},{7,6},{32,26}};

        g.setColor(22,17,95);
        g.fillRect(0,0,GameState.screenWidth,GameState.screenHeight);

        g.drawImage(gameBackgrounds[0], 0, 6, Graphics.TOP|Graphics.LEFT);
        g.drawImage(gameBackgrounds[0], gameBackgrounds[0].getWidth(), 6, Graphics.TOP|Graphics.LEFT);
        // scrollState also sets the revealed width of the gameBackgrounds[1] strip.
        drawClippedImage(g,gameBackgrounds[1],0,6,scrollState,gameBackgrounds[1].getHeight(),0,0);
        g.drawImage(gameBackgrounds[0], 0, 6+gameBackgrounds[0].getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawImage(gameBackgrounds[0], gameBackgrounds[0].getWidth(), 6+gameBackgrounds[0].getHeight(), Graphics.TOP|Graphics.LEFT);
        drawClippedImage(g,gameBackgrounds[1],0,6+gameBackgrounds[0].getHeight(),scrollState,gameBackgrounds[1].getHeight(),0,0);

        for(i=0;i<GameState.screenWidth/tableImage.getWidth()+1;i++) g.drawImage(tableImage,i*tableImage.getWidth(),72, Graphics.TOP|Graphics.LEFT);

        g.setColor(0,0,0);
        // Blacks out everything below y 154 before the bottom box is drawn.
        g.fillRect(0,154,GameState.screenWidth,GameState.screenHeight-154);
        for(index=0;index<4;index++){
            drawTileAt(g,GameState.players[index].reserved,imageCoordinate1[index][0],imageCoordinate1[index][1]-tileImage.getHeight());
            // Only the seat equal to scrollState%4 gets its overlay from cheat02Images, so the
            // highlight moves one seat per step.
            if(scrollState%4==index)
                g.drawImage(cheat02Images[GameState.players[index].reserved],imageCoordinate1[index][0]+imageCoordinate2[GameState.players[index].reserved][0],imageCoordinate1[index][1]-tileImage.getHeight()+imageCoordinate2[GameState.players[index].reserved][1],Graphics.TOP|Graphics.LEFT);
        }
        // cheat02Images[8] has two frames side by side. Steps 0..3 lower it by 10 px per step
        // while switching frames (right, left, right, left). From step 1, cheat02Images[9] is
        // stacked right above it, shifted a quarter of the frame width.
        if(scrollState==0) drawClippedImage(g,cheat02Images[8],x_pos,0,cheat02Images[8].getWidth()/2,cheat02Images[8].getHeight(),cheat02Images[8].getWidth()/2,0);
        else if(scrollState==1) {
            g.drawImage(cheat02Images[9],x_pos+cheat02Images[8].getWidth()/2/2,10-cheat02Images[9].getHeight(),Graphics.TOP|Graphics.LEFT);
            drawClippedImage(g,cheat02Images[8],x_pos,10,cheat02Images[8].getWidth()/2,cheat02Images[8].getHeight(),0,0);
        }
        else if(scrollState==2){
            g.drawImage(cheat02Images[9],x_pos+cheat02Images[8].getWidth()/2/2,20-cheat02Images[9].getHeight(),Graphics.TOP|Graphics.LEFT);
            drawClippedImage(g,cheat02Images[8],x_pos,20,cheat02Images[8].getWidth()/2,cheat02Images[8].getHeight(),cheat02Images[8].getWidth()/2,0);
        }
        else if(scrollState==3){
            g.drawImage(cheat02Images[9],x_pos+cheat02Images[8].getWidth()/2/2,30-cheat02Images[9].getHeight(),Graphics.TOP|Graphics.LEFT);
            drawClippedImage(g,cheat02Images[8],x_pos,30,cheat02Images[8].getWidth()/2,cheat02Images[8].getHeight(),0,0);
        }
        else{
            // From step 4, 20*scrollState%10 groups as (20*scrollState)%10, which is 0, so both
            // images stay at y 30 while the frame alternates by scrollState%2.
            g.drawImage(cheat02Images[9],x_pos+cheat02Images[8].getWidth()/2/2,30-20*scrollState%10-cheat02Images[9].getHeight(),Graphics.TOP|Graphics.LEFT);
            drawClippedImage(g,cheat02Images[8],x_pos,30-20*scrollState%10,cheat02Images[8].getWidth()/2,cheat02Images[8].getHeight(),(scrollState%2)*(cheat02Images[8].getWidth()/2),0);
        }

        g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);

        drawFramedBoxPlain(g, 0, 0, GameState.screenWidth, GameState.screenHeight,false, 0);
        drawFramedBox(g, 0, 154, GameState.screenWidth, GameState.screenHeight-154, false, 1);

        // Progress dots below the box: a scrollState%5 of 0 shows one dot and 4 shows five, so 7
        // gives remainder 2 and three dots.
        g.setColor(221,221,221);
        g.fillRect(13,154+20,2,2);
        if(scrollState%5!=0) g.fillRect(18,154+20,2,2);
        if(scrollState%5>1) g.fillRect(22,154+20,2,2);
        if(scrollState%5>2) g.fillRect(27,154+20,2,2);
        if(scrollState%5>3) g.fillRect(31,154+20,2,2);
        if(scrollState%5>4) g.fillRect(36,154+20,2,2);
    }

    /**
     * Portrait slide run by the animating flag and the static dealStep counter. While
     * animating, steps 0 and 1 move the dealer portrait left by leftDiff per step and bring the
     * player portrait in from the right edge. Steps 2 and 3 hold the player portrait at the
     * centre. Step 4 resets both flags and returns true, once. When not animating, it only draws
     * the player portrait and returns false.
     */
    public boolean animateDeal(final Graphics g, final HandEvaluator[] players, final int dealerIndex, final int playerTurnIndex)
    {
        // finalLeft centres one portrait frame (width/8) by subtracting half of it, width/16; y
        // puts the portrait's bottom at 65.
        final int card_height = tileImage.getHeight(), finalLeft = GameState.screenWidth/2-tileImage.getWidth()/16, y=65-card_height;
        // leftDiff is half the distance from finalLeft to the right edge. With a 176 px screen and
        // a 400 px strip, finalLeft is 88-25 = 63 and leftDiff is (176-63)/2 = 56.
        int leftDiff = animating?(GameState.screenWidth-finalLeft)/2:0;

        if(!animating){
            drawTileAt(g,players[playerTurnIndex].reserved,finalLeft, y);
        }else if(dealStep<2){
            drawTileAt(g,players[dealerIndex].reserved,GameState.screenWidth/2-tileImage.getWidth()/16-leftDiff*dealStep, y);
            drawTileAt(g,players[playerTurnIndex].reserved,GameState.screenWidth-dealStep*leftDiff, y);
            dealStep++;
        }else if(dealStep<4){
            drawTileAt(g,players[playerTurnIndex].reserved,finalLeft, y);
            dealStep++;
        }else{
            drawTileAt(g,players[playerTurnIndex].reserved,finalLeft, y);

            dealStep=0;
            animating=false;
            // True is returned once, on the fifth animating call; every other call returns false.
            return true;
        }
    
        return false;
    }

    public void drawGameScreen(final Graphics g, final int roundInfo, final int i, final boolean visible, final HandEvaluator[] cmptPlayers, final int round, final int currentTurnIndex, final int playerTurnIndex, final Tile rallyTile, final int dealerIndex,final Tile[] hand,final int tmpNum)
    {

        // Order matters: the background first (it reads dealStep), then the portrait, which
        // advances dealStep, then the tiles, then the action bar on top.
        drawPanelBackground(g,roundInfo, visible);
        animateDeal(g,cmptPlayers,dealerIndex,playerTurnIndex);
        drawPlayerArea(g,cmptPlayers,round,currentTurnIndex,playerTurnIndex,rallyTile,visible,hand,tmpNum);
        drawActionIcons(g,i);
    }

    public void drawActionIcons(final Graphics g,final int indexOn) {
        int y=141;
	int width=26, height=16;

        // actionImage0 is the bar. actionImage1 holds 26x16 icons side by side, icon n at x 26*n,
        // each shown through a clip at its slot.
        g.drawImage(actionImage0,0,y,Graphics.TOP|Graphics.LEFT);

        // Icons 0..3 appear only when the matching GameState test for indexOn is true; slot 2 is
        // shared by two tests.
        if(GameState.hasChowLow(indexOn)){
            g.setClip(10,y+4,width,height);
            g.drawImage(actionImage1,10,y+4,Graphics.TOP|Graphics.LEFT);
        }
        if(GameState.hasChowMiddle(indexOn)){
            g.setClip(28,y+4,width,height);
            g.drawImage(actionImage1,28-width,y+4,Graphics.TOP|Graphics.LEFT);
        }
        if(GameState.hasChowHigh(indexOn) || GameState.hasPong(indexOn)){
            g.setClip(50,y+4,width,height);
            g.drawImage(actionImage1,50-width*2,y+4,Graphics.TOP|Graphics.LEFT);
        }
        if(GameState.hasKong(indexOn)){
            g.setClip(70,y+4,width,height);
            g.drawImage(actionImage1,70-width*3,y+4,Graphics.TOP|Graphics.LEFT);
        }
        // Icon 4 at x 89 is always shown.
        g.setClip(89,y+4,width,height);
        g.drawImage(actionImage1,89-width*4,y+4,Graphics.TOP|Graphics.LEFT);

        g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
    }

    public void drawResultPanel(final Graphics g)
    {
        drawFramedBox(g, 0, 0, GameState.screenWidth, 129, false, 0);
        g.setColor(114,39,35);
        g.fillRect(7,7,GameState.screenWidth-13,115);
        // drawBackground is anchored at its bottom-right to (screenWidth-6, 123), inside the
        // frame.
        g.drawImage(drawBackground,GameState.screenWidth-6,123,Graphics.BOTTOM|Graphics.RIGHT);

        drawHeaderBar(g,2);

        drawFramedBox(g, 0, 129, GameState.screenWidth, 27,false,1);
        g.setColor(255,255,255);
        // The footer text uses string 27, the same as header type 2.
        g.drawString(Strings.get(27), GameState.screenWidth/2, 134, Graphics.TOP | Graphics.HCENTER);
    }

    public void drawResultTable(final Graphics g, final Tile[] hand, final int item, final int value, final int status, final boolean visible, final HandEvaluator[] cmptPlayers, final int round, final int currentTurnIndex, final int playerTurnIndex, final Tile rallyTile, final int dealerIndex, final int tmpNum)
    {
        int i;

        // status is passed here as the round label index for drawPanelBackground.
        drawPanelBackground(g,status,visible);
        animateDeal(g,cmptPlayers,dealerIndex,playerTurnIndex);
        drawPlayerArea(g,cmptPlayers,round,currentTurnIndex,playerTurnIndex,rallyTile,visible,hand,tmpNum);

        // tmpNum must be at least 1; the last entry of hand is the tile redrawn as each option.
        Tile rallyCpy=hand[tmpNum-1].duplicate();
        // Item 2: bits 1, 2 and 4 of value draw that tile as meld kinds 2, 3 and 4, the runs
        // ending at, centred on and starting at its rank. Kinds 2 and 4 share x 16, so with both
        // bits set the later one covers the earlier. Any other item besides 2 and 3 leaves just
        // the table.
        if(item==2){
            g.drawImage(titleBoxes[2], 0, 137, Graphics.TOP|Graphics.LEFT);

            if((value&1)==1){
                rallyCpy.meldKind=2;
                drawCardTile(g,rallyCpy,16,141,0);
            }
            if((value&2)==2){
                rallyCpy.meldKind=3;
                drawCardTile(g,rallyCpy,71,141,0);
            }
            if((value&4)==4){
                rallyCpy.meldKind=4;
                drawCardTile(g,rallyCpy,16,141,0);
            }
        }else if(item==3){
            // Item 3 builds its own striped box 176 px wide and puts kind 4 at x 126, so all three
            // runs get separate slots.
            g.drawImage(titleBoxes[2], 0, 137, Graphics.TOP|Graphics.LEFT);
            g.setColor(26,33,41);
            g.drawRect(3,137,176,29);
            g.setColor(123,123,123);
            g.drawRect(3,137,175,28);
            g.setColor(0,0,0);
            g.fillRect(4,138,173,26);

	    // Seven pairs of 1 px lines in two greens form the stripes from y 139.
	    for(i=0;i<7;i++){
                g.setColor(0, 54, 6);
                g.fillRect(7, 139+i*2, 169, 1);
                g.setColor(3, 79, 13);
                g.fillRect(7, 140+i*2, 169, 1);
	    }

	    // The right half of titleBoxes[2] caps the box's right end at x 177.
	    drawClippedImage(g,titleBoxes[2],177-titleBoxes[2].getWidth()/2,137,titleBoxes[2].getWidth()/2,titleBoxes[2].getHeight(),titleBoxes[2].getWidth()/2,0);
            if((value&1)==1){
                rallyCpy.meldKind=2;
                drawCardTile(g,rallyCpy,16,141,0);
            }
            if((value&2)==2){
                rallyCpy.meldKind=3;
                drawCardTile(g,rallyCpy,71,141,0);
            }
            if((value&4)==4){
                rallyCpy.meldKind=4;
                drawCardTile(g,rallyCpy,126,141,0);
            }
        }
    }

    public void drawFramedBox(final Graphics g, final int x, final int y, final int width, final int height, boolean isRanking, final int colorType)
    {
        // Fills the whole box dark brown, then builds the frame from the border image chosen by
        // colorType%2.
        g.setColor(40, 29, 0);
        g.fillRect(x, y, width, height);
        if(isRanking){
            // The inner grid is inset by half the border image height on each side and by 3 px at
            // top and bottom.
            int w2=width-borderImages[colorType%2].getHeight(), h2=height-3*2, x2=x+borderImages[colorType%2].getHeight()/2, y2=y+3;
            g.setColor(0,18,77);
            g.fillRect(x2, y2, w2, h2);
            g.setColor(0,10,129);
	    for(int i=0;i<w2/5+1;i++) {
                g.drawLine(x2+i*5,y2,x2+i*5,y2+h2);
	    }
	    for(int i=0;i<h2/5;i++) {
                g.drawLine(x2,y2+i*5,x2+w2,y2+i*5);
	    }
            g.setColor(40, 29, 0);
            // Repaints the top strip brown so the border image drawn later sits on plain colour.
            g.fillRect(x, y, width, borderImages[colorType%2].getHeight()/2);
        }
        g.setColor(198,159,61);
        g.drawRect(x+1, y+1, width-3, height-2);
        g.setColor(85, 61, 0);
        // Two-tone side bars start 10 px below the top and run for height minus half the border
        // image height.
        g.fillRect(x+width-3-2, y+7+3, 3, height-borderImages[colorType%2].getHeight()/2);
        g.fillRect(x+2, y+7+3, 3, height-borderImages[colorType%2].getHeight()/2);
        g.setColor(167, 121, 4);
        g.fillRect(x+3, y+7+3, 1, height-borderImages[colorType%2].getHeight()/2);
        g.fillRect(x+width-3-1, y+7+3, 1, height-borderImages[colorType%2].getHeight()/2);
        // When the box is exactly as wide as the border image, its top and bottom halves are drawn
        // whole. Otherwise the left and right parts of each half are placed at the corners, and
        // the bars and outline form the rest.
        if(width==borderImages[colorType%2].getWidth())
        {
            drawClippedImage(g,borderImages[colorType%2],x,y,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,0,0);
            drawClippedImage(g,borderImages[colorType%2],x,y+height-borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,0,borderImages[colorType%2].getHeight()/2);
        }
        else{
            drawClippedImage(g,borderImages[colorType%2],x,y,borderImages[colorType%2].getWidth()/2,borderImages[colorType%2].getHeight()/2,0,0);
            drawClippedImage(g,borderImages[colorType%2],x+width-borderImages[colorType%2].getWidth()/2,y,borderImages[colorType%2].getWidth()/2,borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth()/2,0);
            drawClippedImage(g,borderImages[colorType%2],x,y+height-borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,0,borderImages[colorType%2].getHeight()/2);
            drawClippedImage(g,borderImages[colorType%2],x+width-borderImages[colorType%2].getWidth()/2,y+height-borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth()/2,borderImages[colorType%2].getHeight()/2);
        }
    }

    /**
     * Same frame as drawFramedBox without the brown fill and top repaint, so it can be laid over
     * content already drawn; top and bottom always use the full width of the border image.
     */
    public void drawFramedBoxPlain(final Graphics g, final int x, final int y, final int width, final int height, boolean isRanking, final int colorType)
    {
        if(isRanking){
            int w2=width-borderImages[colorType%2].getHeight(), h2=height-3*2, x2=x+borderImages[colorType%2].getHeight()/2, y2=y+3;
            g.setColor(0,18,77);
            g.fillRect(x2, y2, w2, h2);
            g.setColor(0,10,129);
	    for(int i=0;i<w2/5+1;i++) {
                g.drawLine(x2+i*5,y2,x2+i*5,y2+h2);
	    }
	    for(int i=0;i<h2/5;i++) {
                g.drawLine(x2,y2+i*5,x2+w2,y2+i*5);
	    }
        }
        g.setColor(198,159,61);
        g.drawRect(x+1, y, width-3, height-2);
        g.setColor(85, 61, 0);
        g.fillRect(width-3-2, y+7+3, 3, height-borderImages[colorType%2].getHeight()/2);
        g.fillRect(x+2, y+7+3, 3, height-borderImages[colorType%2].getHeight()/2);
        g.setColor(167, 121, 4);
        g.fillRect(x+3, y+7+3, 1, height-borderImages[colorType%2].getHeight()/2);
        g.fillRect(width-3-1, y+7+3, 1, height-borderImages[colorType%2].getHeight()/2);

        drawClippedImage(g,borderImages[colorType%2],x,y,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,0,0);
        drawClippedImage(g,borderImages[colorType%2],x,y+height-borderImages[colorType%2].getHeight()/2,borderImages[colorType%2].getWidth(),borderImages[colorType%2].getHeight()/2,0,borderImages[colorType%2].getHeight()/2);
        
    }

    public void drawTitleBackground(final Graphics g)
    {
        // boxWidth x boxHeight is one frame of winTitleImage, and idleCounterStep is the y step
        // down to the second title line.
        int boxWidth=86,boxHeight=28,winnerPlayerLabelTop=34,idleCounterStep=29,winnerYPos=101,y=156,selfH=19;
        int index;
        int i;
        Vector yaku=null;
        yaku=GameState.yakuNames;

        g.setColor(0,18,77);
        g.fillRect(0,0,GameState.screenWidth,GameState.screenHeight);
        g.setColor(0,10,129);
        for(i=0;i<GameState.screenWidth/5;i++) g.drawLine(i*5,0,i*5,GameState.screenHeight);
        for(i=0;i<GameState.screenHeight/5;i++) g.drawLine(0,i*5,GameState.screenWidth,i*5);

        // Four pattern copies drift right 5 px per scrollX step with a per-frame jitter from
        // randomInt(10); scrollX wraps after 30.
        g.drawImage(bgPatternImage, bgOffset+5*scrollX+GameState.randomInt(10), 2, Graphics.TOP|Graphics.LEFT);
        g.drawImage(bgPatternImage, bgOffset-20+5*scrollX+GameState.randomInt(10), 20, Graphics.TOP|Graphics.LEFT);
        g.drawImage(bgPatternImage, bgOffset+10+5*scrollX+GameState.randomInt(10), 35, Graphics.TOP|Graphics.LEFT);
        g.drawImage(bgPatternImage, bgOffset-10+5*scrollX+GameState.randomInt(10), 102, Graphics.TOP|Graphics.LEFT);
        if(scrollX<30)scrollX++; else scrollX=0;

        drawHeaderBar(g,3);

        g.drawImage(titleBoxes[1], 0, 52, Graphics.TOP|Graphics.LEFT);
        g.setColor(254,0,197);
        // The name and portrait shown are those of GameState.focusIndex.
        g.drawString(Strings.get(GameState.labelIds[GameState.focusIndex]), 12, 56, Graphics.TOP|Graphics.LEFT);

        drawFramedBox(g,5,94,195,60,false,1);

        drawTileAt(g,GameState.players[GameState.focusIndex].reserved,0, y-tileImage.getHeight());

        int[] soundIndex={0,0,0,0};
        // Nothing about the result is drawn while yakuNames is null. Otherwise its last element
        // must be an Integer value and every earlier element a String name.
        if(yaku!=null){
            int yakuValue=((Integer)yaku.lastElement()).intValue();
            index=GameState.scoreIndex(yakuValue);
            int titleCount=0;
	    // Drawing this screen with names present also sets GameState.showResult.
	    GameState.showResult=true;

            String toWriteScore=""+yakuValue;
            // Values below 10 get a leading zero, so 7 is shown as '07' in 8 px digit cells from x
            // 84.
            if(yakuValue<10) toWriteScore="0"+toWriteScore;

            for(int j=0;j<toWriteScore.length();j++){
                g.setClip(84+j*8, 135, 8, 11);
                g.drawImage(digitsImage, 84+j*8
                    -Integer.parseInt(toWriteScore.charAt(j)+"")*8, 135, Graphics.TOP|Graphics.LEFT);
            }
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

            // The right half of itemNameImage labels the value; the scoreIndex result then goes
            // through drawScoreDigits at (139, 135), with that method's 0..9999 limit.
            drawClippedImage(g,itemNameImage,100,130,itemNameImage.getWidth()/2,itemNameImage.getHeight(),itemNameImage.getWidth()/2,0);

	    // draw scores
            drawScoreDigits(g, 139, 135, index);

            // Black panel for the title frames at the top right.
            g.setColor(0,0,0);
            g.fillRect(GameState.screenWidth-102,32,95,60);
            // The exact names CYC7, WYC3, TTW3 and PW1 select frames 1, 2, 0 and 3 of
            // winTitleImage at x 113. CYC7 and WYC3 always use the first line, while TTW3 and PW1
            // drop to the second line once a title has been drawn. titleCount counts titles so
            // that they take no icon slot.
            for(int k=0;k<yaku.size()-1;k++){
                String yakuTemp=(String)yaku.elementAt(k);
                if(yakuTemp.equals("CYC7")){
                    g.setClip(113,winnerPlayerLabelTop,boxWidth,boxHeight);
                    g.drawImage(winTitleImage,113-boxWidth,winnerPlayerLabelTop,Graphics.TOP|Graphics.LEFT);
                    g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
	            titleCount++;
                }else if(yakuTemp.equals("WYC3")){
                    g.setClip(113,winnerPlayerLabelTop,boxWidth,boxHeight);
                    g.drawImage(winTitleImage,113-2*boxWidth,winnerPlayerLabelTop,Graphics.TOP|Graphics.LEFT);
                    g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
	            titleCount++;
                }
                else if(yakuTemp.equals("TTW3")){
                    if(titleCount>0){
                        g.setClip(113,winnerPlayerLabelTop+idleCounterStep,boxWidth,boxHeight);
                        g.drawImage(winTitleImage,113,winnerPlayerLabelTop+idleCounterStep,Graphics.TOP|Graphics.LEFT);
                    }else{
                        g.setClip(113,winnerPlayerLabelTop,boxWidth,boxHeight);
                        g.drawImage(winTitleImage,113,winnerPlayerLabelTop,Graphics.TOP|Graphics.LEFT);
                    }
	            titleCount++;
                    g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
                }
                else if(yakuTemp.equals("PW1")){
                    if(titleCount>0){
                        g.setClip(113,winnerPlayerLabelTop+idleCounterStep,boxWidth,boxHeight);
                        g.drawImage(winTitleImage,113-3*boxWidth,winnerPlayerLabelTop+idleCounterStep,Graphics.TOP|Graphics.LEFT);
                    }else{
                        g.setClip(113,winnerPlayerLabelTop,boxWidth,boxHeight);
                        g.drawImage(winTitleImage,113-3*boxWidth,winnerPlayerLabelTop,Graphics.TOP|Graphics.LEFT);
                    }
                    g.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
	            titleCount++;
                }else{
  	            // Other names are matched without their last character. Icons sit at
  	            // 69+(k-titleCount)*14, so a name at k 3 after two titles uses slot 1, at x 83.
  	            int xx=69;
                    if(yakuTemp.substring(0, yakuTemp.length()-1).equals("CM")){
                        g.drawImage(selfIcon,xx+(k-titleCount)*14,winnerYPos,Graphics.TOP|Graphics.LEFT);
                    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("E") || yakuTemp.substring(0, yakuTemp.length()-1).equals("EP")){
                        // soundIndex lets each of the E, S, W and N groups draw once, from
                        // cardSheet row y 66 at columns 0..3; a repeat draws nothing but still
                        // uses up its slot.
                        if(soundIndex[0]==0){
                            drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,0,66);
                            soundIndex[0]=1;
                        }
		    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("S")|| yakuTemp.substring(0, yakuTemp.length()-1).equals("SP")){
                        if(soundIndex[1]==0){
                            drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,14,66);
                            soundIndex[1]=1;
                        }
		    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("W")|| yakuTemp.substring(0, yakuTemp.length()-1).equals("WP")){
                        if(soundIndex[2]==0){
                            drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,28,66);
                            soundIndex[2]=1;
                        }
		    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("N")|| yakuTemp.substring(0, yakuTemp.length()-1).equals("NP")){
                        if(soundIndex[3]==0){
                            drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,42,66);
                            soundIndex[3]=1;
                        }
		    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("M")){
                        // M, F and P draw columns 4, 5 and 6 of that row every time they appear.
                        drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,56,66);
		    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("F")){
                        drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,70,66);
                    }else if(yakuTemp.substring(0, yakuTemp.length()-1).equals("P")){
                        drawClippedImage(g,cardSheet,xx+(k-titleCount)*14,winnerYPos,14,22,84,66);
                    }
                }
            }
        }
    }

    public void drawPlayerView(final Graphics g, final int roundInfo, final boolean visible, final HandEvaluator[] cmptPlayers, final int round, final int currentTurnIndex, final int playerTurnIndex, final Tile rallyTile, final int dealerIndex, final Tile[] hand, final int tmpNum)
    {
        // The game screen without the action bar: background, portrait step, then the tile rows.
        drawPanelBackground(g,roundInfo, visible);
        animateDeal(g,cmptPlayers,dealerIndex,playerTurnIndex);
        drawPlayerArea(g,cmptPlayers,round,currentTurnIndex,playerTurnIndex,rallyTile,visible,hand,tmpNum);
    }

    public void drawStatusText(final Graphics g, final String text, int x, int y, int anchor, final int lineSpace, int textColor) {
        // textColor is a packed 0xRRGGBB value, and the anchor is passed straight to drawString.
        g.setColor(textColor);

        g.drawString(text, x, y, anchor);
    }
}
