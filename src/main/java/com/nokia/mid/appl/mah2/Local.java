/*
 * Looks up display strings by numeric id in a resource picked by the phone locale, falling back to
 * a default resource. It returns "X" when neither resource opens and "E" on a read error. One
 * input stream is kept in a static field and rewound between lookups, so the lookup methods are
 * synchronized on the class. Placeholders in the found string are then replaced with caller
 * arguments.
 */
package com.nokia.mid.appl.mah2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Local {

	private static Local loc=null;
    //singleton
    private Local() {}

    /**
     * Shared by every lookup and reset to the resource start after each one; null means the next
     * lookup reopens the resource.
     */
    private static DataInputStream dis = null;

    
    /**
     * Rescans from the start after each swap until no match is left, so "a%Ub%U" with "%U" to "x"
     * becomes "axbx".
     */
    public static String replace(String str, String pattern, String replace) {
        int e;
        do {
            e = str.indexOf(pattern);
            if (e >= 0) {
                str = str.substring(0, e) + replace + str.substring(e + pattern.length());
            }
        } while (e >= 0);
        return str;
    }

    public static synchronized String getText(int id) {
        return getText(id, null);
    }

    public static synchronized String getText(int id, String[] args) {
        try {
            if (loc == null) { loc = new Local(); }
            if (dis == null) {
                InputStream is = loc.getClass().getResourceAsStream("/lang."+phoneLang);
                if (is == null) { is = loc.getClass().getResourceAsStream("/lang.xx"); }
                if (is == null) { return "X"; }
                dis = new DataInputStream(is);
                // Marking the start lets later lookups reset here instead of reopening the
                // resource.
                dis.mark(512);
            }

            // the resource starts with a table of string offsets indexed by id
            int oldid = id;
            // Each table entry is two bytes: for id 3 it skips 6 bytes and reads the offset stored
            // in bytes 6 and 7, leaving the stream at byte 8, so skipping offset minus 8 lands on
            // that offset from the resource start.
            dis.skipBytes(id*2);
            id = dis.readShort();
            dis.skipBytes(id-oldid*2-2);
            String s = dis.readUTF();
            // Without mark support the stream cannot be rewound, so it is closed and the next
            // lookup opens it afresh.
            if (!dis.markSupported()) {
                dis.close();
                dis = null;
            } else {
                try { dis.reset(); }
                catch (IOException e) { dis.close(); dis = null; }
            }
            
            // A single argument fills "%U"; with two or more, argument i fills "%iU", such as
            // "%0U" and "%1U".
            if (args != null) {
                if (args.length == 1) {
                    s=replace(s, "%U", args[0]);
                } else {
                    for (int i=0; i<args.length; i++) {
                        s=replace(s, "%" + i + "U", args[i]);
                    }
                }
            }
            return s;

        } catch (IOException e) { dis=null; return "E"; }

    }

    
    // Text ids sorted by id
	public static final short QTJ_MAH2_NAME             = 0;
	public static final short QTJ_GAME_BACK             = 1;
	public static final short QTJ_GAME_CONTINUE         = 2;
	public static final short QTJ_GAME_DATE_FORM        = 3;
	public static final short QTJ_GAME_EXIT             = 4;
	public static final short QTJ_GAME_HIGH_SCORES      = 5;
	public static final short QTJ_GAME_HIGH_SCORES_HDR  = 6;
	public static final short QTJ_GAME_INSTR            = 7;
	public static final short QTJ_GAME_INSTR_HDR        = 8;
	public static final short QTJ_GAME_NEW_GAME         = 9;
	public static final short QTJ_GAME_NEXT             = 10;
	public static final short QTJ_GAME_OK               = 11;
	public static final short QTJ_GAME_SELECT           = 12;
	public static final short QTJ_MAH2_TITLE_CHARACTER  = 13;
	public static final short QTJ_MAH2_SOUTH_SHORT      = 14;
	public static final short QTJ_MAH2_EAST_SHORT       = 15;
	public static final short QTJ_MAH2_NORTH_SHORT      = 16;
	public static final short QTJ_MAH2_WEST_SHORT       = 17;
	public static final short QTJ_MAH2_SOUTH            = 18;
	public static final short QTJ_MAH2_EAST             = 19;
	public static final short QTJ_MAH2_NORTH            = 20;
	public static final short QTJ_MAH2_WEST             = 21;
	public static final short QHJ_MAH2_EXPLAIN_CHOW     = 22;
	public static final short QHJ_MAH2_EXPLAIN_PONG     = 23;
	public static final short QHJ_MAH2_EXPLAIN_KONG     = 24;
	public static final short QHJ_MAH2_EXPLAIN_WIN      = 25;
	public static final short QHJ_MAH2_EXPLAIN_CANCEL   = 26;
	public static final short QTJ_MAH2_PLAYER           = 27;
	public static final short QTJ_MAH2_COMPUTER1        = 28;
	public static final short QTJ_MAH2_COMPUTER2        = 29;
	public static final short QTJ_MAH2_COMPUTER3        = 30;
	public static final short QTJ_MAH2_TITLE_DRAW       = 31;
	public static final short QTJ_MAH2_TITLE_SCORE      = 32;
	public static final short QTJ_MAH2_TITLE_SUMMARY    = 33;
	public static final short QTJ_MAH2_TITLE_GAME_OVER  = 34;
	public static final short QHJ_MAH2_INSTR            = 35;
	public static final short QTJ_MAH2_ACTION_CHOW      = 36;
	public static final short QTJ_MAH2_ACTION_PONG      = 37;
	public static final short QTJ_MAH2_ACTION_KONG      = 38;
	public static final short QTJ_MAH2_ACTION_WIN       = 39;
	public static final short QTJ_MAH2_ACTION_CANCEL    = 40;
	public static final short QTJ_MAH2_WELCOME          = 41;
	public static final short QTJ_MAH2_GET_READY        = 42;
	public static final short QTJ_MAH2_NEXT_START       = 43;
	public static final short QTJ_MAH2_CHEATWIN         = 44;
	public static final short QTJ_MAH2_CHEATDRAW        = 45;

    /**
     * Appended to "/lang." to name the resource tried first.
     */
    public static final String phoneLang = System.getProperty("microedition.locale");

}
