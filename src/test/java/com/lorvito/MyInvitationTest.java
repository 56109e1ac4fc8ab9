package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class MyInvitationTest extends AppTestBase {
    @Test
    public void listsTheUsersDatesAndOpensOne() throws Exception {
        launch();
        signIn("13800880001");
        device.start("MyInvitationActivity");
        assertEquals("咖啡小聚", ((TextView) device.current().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("待处理", ((TextView) device.current().findViewById(R.id.tv_status)).getText().toString());
        device.tap("tv_title", 1);
        assertEquals("PartyInvitationActivity", screen());
        assertEquals("502", device.current().getIntent().getStringExtra("invitationId"));
    }
}
