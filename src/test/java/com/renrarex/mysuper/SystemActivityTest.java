/*
 * Opens the system screen on the copied database and clicks each language button. Each choice must
 * be saved as LANG_ID in sys_data, and the title, labels, action bar and LocaleStrings must change
 * at once.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import app.norrelia.LocaleStrings;
import app.norrelia.SysDataDao;

public class SystemActivityTest extends AppTestBase {

    private static String text(SystemActivity system, int id) {
        return ((TextView) system.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedLanguageIsSavedAndShown() {
        copyDatabase();
        SystemActivity system = start(SystemActivity.class);
        // ZHT is the language checked on a freshly copied database.
        assertTrue(((RadioButton) system.findViewById(R.id.radioButton_ZHT)).isChecked());
        assertEquals("系統設定", text(system, R.id.textViewTitle));

        system.findViewById(R.id.radioButton_ENG).performClick();
        // A new SysDataDao reads the saved row from the database, not from the activity's state.
        assertEquals("ENG", new SysDataDao(context).findById("LANG_ID").getPeriod());
        assertEquals("System Setup", text(system, R.id.textViewTitle));
        assertEquals("Language", text(system, R.id.textViewLang));
        assertEquals("Super Lotto", system.getSupportActionBar().getTitle());
        // LocaleStrings is read statically, so the switch also reaches text outside this screen.
        assertEquals("No", LocaleStrings.noLabel);

        system.findViewById(R.id.radioButton_JP).performClick();
        assertEquals("JP", new SysDataDao(context).findById("LANG_ID").getPeriod());
        assertEquals("なし", LocaleStrings.noLabel);
        system.findViewById(R.id.radioButton_ZHC).performClick();
        assertEquals("ZHC", new SysDataDao(context).findById("LANG_ID").getPeriod());
        assertEquals("系统设定", text(system, R.id.textViewTitle));
        assertEquals("语言", text(system, R.id.textViewLang));
    }
}
