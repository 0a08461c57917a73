/*
 * Opens the instructions from menu entry 2 and checks that the key names are filled into the text
 * and no '%' placeholder is left. It also checks that Back returns to the same menu, and that
 * Local fills a single argument into the cheat-code text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.nokia.mid.appl.mah2.Local;

public class InstructionsTest {

    @Test
    public void instructionsShowTheKeyNamesAndBackReturnsToTheMenu() {
        MJ mj = Host.start();
        List menu = Host.menu(mj);
        assertEquals("Instructions", menu.getString(2));
        menu.setSelectedIndex(2, true);
        Host.command(mj, mj.selectCommand, menu);

        Form form = (Form) Host.current();
        assertEquals(Local.getText(Local.QTJ_GAME_INSTR_HDR), form.getTitle());
        String text = ((StringItem) form.get(0)).getText();
        assertTrue(text, text.indexOf("LEFT") >= 0 && text.indexOf("RIGHT") >= 0
                && text.indexOf("SELECT") >= 0 && text.indexOf("DOWN") >= 0);
        assertFalse(text, text.indexOf('%') >= 0);

        Host.command(mj, mj.back, form);
        assertSame(menu, Host.current());
    }

    @Test
    public void aSingleArgumentFillsTheCodeField() {
        // One argument is enough to replace the %U field, and the text without arguments comes
        // back unchanged.
        String s = Local.getText(Local.QTJ_MAH2_CHEATWIN, new String[] {"307"});
        assertTrue(s, s.indexOf("307") >= 0);
        assertFalse(s, s.indexOf("%U") >= 0);
        assertEquals("Exit", Local.getText(Local.QTJ_GAME_EXIT));
    }
}
