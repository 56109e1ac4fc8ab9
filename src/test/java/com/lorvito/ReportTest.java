/*
 * Drives the report flow from a profile to the backend: opening the report form, submitting with
 * no type chosen and getting a refusal, then choosing a type, typing text and submitting, and
 * finally reading the last report the backend stored.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

public class ReportTest extends AppTestBase {
    @Test
    public void aUserIsReportedWithAReason() throws Exception {
        launch();
        signIn("13900000661");
        device.start("PersonActivity", "toUid=9001");
        device.tap("iv_report", 1);
        device.tap("btn_submit", 1);
        assertEquals("请选择举报类型", toast());
        device.tap("广告骚扰", 1);
        device.type("et_content", "发广告");
        device.tap("btn_submit", 1);
        assertEquals("举报成功，我们会尽快处理", toast());
        assertEquals("PersonActivity", screen());
        JSONObject report = backend.reports().get(backend.reports().size() - 1);
        // The four stored fields are joined with "|" so that one assertion checks the target uid,
        // type text, type id and content together.
        assertEquals("9001|1|2|发广告", report.getString("userid") + "|" + report.getString("type") + "|"
                + report.getString("typeid") + "|" + report.getString("content"));
    }
}
