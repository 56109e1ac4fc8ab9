/*
 * Checks binding an inviter by code: an unknown code shows a toast, a known one shows a confirm
 * panel with level V2, and confirming moves on to gender setup. Reopening the screen then shows
 * the bound inviter instead of the code entry form.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class InviterTest extends AppTestBase {
    private View view(int id) {
        return device.current().findViewById(id);
    }

    @Test
    public void anInviterFoundByCodeIsBoundOnce() throws Exception {
        launch();
        signIn("13900088001");
        device.start("MyInviterActivity");
        assertEquals(View.VISIBLE, view(R.id.lin_addInviter).getVisibility());
        device.type("et_code", "AAAAAA");
        device.tap("btn_addInviter", 1);
        assertEquals("邀请人不存在", toast());
        device.type("et_code", "JIE883");
        device.tap("btn_addInviter", 1);
        assertEquals(View.VISIBLE, view(R.id.lin_confirm).getVisibility());
        assertEquals("V2", ((TextView) view(R.id.level)).getText().toString());
        device.tap("btn_confirm", 1);
        assertEquals("GenderSetActivity", screen());

        // Reopening must show the bound inviter's panel and name, not the entry form again.
        device.start("MyInviterActivity");
        assertEquals(View.VISIBLE, view(R.id.lin_inviter).getVisibility());
        assertEquals("阿杰", ((TextView) view(R.id.tv_name)).getText().toString());
    }
}
