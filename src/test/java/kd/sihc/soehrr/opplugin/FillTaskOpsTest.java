/*
 * Drives fill-task and collect-task operation plug-ins through Scenarios.run. Run takes a JSON
 * scenario (signed-in user, seeded store rows, entity, operation, plug-in class, selected data
 * rows, optional variables and save flag) and returns the error lines, which are empty on success.
 * Each test then reads stored rows back with Scenarios.row and checks statuses, the reporting
 * person and the spread content. MARKED and REPORTS are spliced into the scenario text, so they
 * must stay valid JSON where they are inserted.
 */
package kd.sihc.soehrr.opplugin;

import static kd.sihc.soehrr.opplugin.Scenarios.row;
import static kd.sihc.soehrr.opplugin.Scenarios.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.hr.hbp.common.util.DateUtils;
import kd.sdk.sihc.soehrr.business.spread.helper.SpreadJsonHelper;
import kd.sdk.sihc.soehrr.common.util.GzipTools;

class FillTaskOpsTest {
    /**
     * Compressed spread content in which sheets T1 and T2 each carry a "comments" array; the audit
     * and repulse tests check whether those marks survive.
     */
    private static final String MARKED = GzipTools.compressJson(
            "{\"sheets\":{\"T1\":{\"v\":1,\"comments\":[\"fix\"]},\"T2\":{\"v\":2,\"comments\":[\"x\"]}}}");
    /**
     * A key and an array without enclosing braces, so it only fits inside a store object. Reports
     * 11 and 12 belong to task 1 (templates T1 and T2), report 13 belongs to task 2, and all start
     * in status A.
     */
    private static final String REPORTS = "\"soehrr_report\": ["
            + "{\"id\": 11, \"filltask\": 1, \"reportstatus\": \"A\", \"rpttpl\": {\"id\": 3, \"number\": \"T1\"}},"
            + "{\"id\": 12, \"filltask\": 1, \"reportstatus\": \"A\", \"rpttpl\": {\"id\": 4, \"number\": \"T2\"}},"
            + "{\"id\": 13, \"filltask\": 2, \"reportstatus\": \"A\", \"rpttpl\": {\"id\": 3, \"number\": \"T1\"}}]";

    /**
     * Decompresses through SpreadJsonHelper and returns the "sheets" object, so a test can look at
     * one template's sheet by its number.
     */
    private static JSONObject sheets(String compressed) {
        return SpreadJsonHelper.getSpreadJsonByUncompress(compressed).getJSONObject("sheets");
    }

    @Test
    void submitSetsTheSignedInPersonAndReportsTheReports() throws Exception {
        // The %d is the signed-in user: 100 matches person 7 in hrpi_person, and 101 matches no
        // person. Tasks 1 and 3 are both submitted, but only task 1 has reports.
        String scenario = "{\"user\": %d, \"store\": {\"hrpi_person\": [{\"id\": 7, \"user\": 100, \"employee\": 70}],"
                + "\"soehrr_filltask\": [{\"id\": 1, \"billstatus\": \"A\"}, {\"id\": 3, \"billstatus\": \"A\"}], " + REPORTS + "},"
                + "\"entity\": \"soehrr_filltask\", \"operation\": \"submit\","
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.FillTaskReportOp\", \"data\": [{\"id\": 1}, {\"id\": 3}]}";
        assertTrue(run(String.format(scenario, 100)).isEmpty());
        // Person 7 is the hrpi_person row whose user is the signed-in 100.
        assertEquals(7L, row("soehrr_filltask", 1).getLong("reportperson"));
        assertEquals(7L, row("soehrr_filltask", 3).getLong("reportperson"));
        // Report 12 belongs to task 1 and moves from A to B, while report 13 belongs to the
        // unselected task 2 and stays A.
        assertEquals("B", row("soehrr_report", 12).getString("reportstatus"));
        assertEquals("A", row("soehrr_report", 13).getString("reportstatus"));
        // User 101 has no hrpi_person row, so the submit is refused with this single error line.
        assertEquals(List.of("error: 当前用户未关联人员，不可提交。"), run(String.format(scenario, 101)));
        assertEquals("A", row("soehrr_report", 12).getString("reportstatus"));
    }

    @Test
    void auditApprovesDropsTheMarksAndSplitsTheSheets() throws Exception {
        // The approval records for business key "1" hold two submits, by user 100 and then user
        // 101, plus one approval. The repulse record on task 1 is what leads the audit to strip
        // the marks, in contrast with the next test.
        assertTrue(run("{\"user\": 1, \"store\": {\"hrpi_person\": [{\"id\": 7, \"user\": 100, \"employee\": 70},"
                + "{\"id\": 8, \"user\": 101, \"employee\": 80}],"
                + "\"wf_approvalrecord\": [{\"businesskey\": \"1\", \"decisiontype\": \"submit\", \"user\": 100},"
                + "{\"businesskey\": \"1\", \"decisiontype\": \"submit\", \"user\": 101},"
                + "{\"businesskey\": \"1\", \"decisiontype\": \"approve\", \"user\": 1}],"
                + "\"soehrr_repulserecord\": [{\"id\": 1, \"filltask\": 1}],"
                + "\"soehrr_filltask\": [{\"id\": 1, \"billstatus\": \"B\", \"trepcontent_tag\": \"" + MARKED + "\"}], " + REPORTS + "},"
                + "\"entity\": \"soehrr_filltask\", \"operation\": \"audit\","
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.FillTaskReportAuditOp\","
                + "\"data\": [{\"id\": 1, \"trepcontent_tag\": \"" + MARKED + "\"}]}").isEmpty());
        var task = row("soehrr_filltask", 1);
        assertEquals("C", task.getString("billstatus"));
        assertEquals("B", task.getString("taskstatus"));
        // Compared at day precision through DateUtils.getDate, because the stored report time
        // carries the moment of the run.
        assertEquals(DateUtils.getDate(new Date()), DateUtils.getDate(task.getDate("reporttime")));
        // 80 is the employee of person 8, the hrpi_person row of user 101, who made the later of
        // the two submits. It is an employee value, not a person id like the 7 that submit stores.
        assertEquals(80L, task.getLong("reportperson"));
        assertFalse(sheets(task.getString("trepcontent_tag")).getJSONObject("T1").containsKey("comments"));
        assertEquals(task.getString("trepcontent_tag"), task.getString("reportcontent_tag"));
        var report = row("soehrr_report", 12);
        assertEquals("B", report.getString("reportstatus"));
        // Report 12 is for template T2, so its own content keeps only sheet T2 out of the task's
        // two sheets.
        assertEquals("[T2]", sheets(report.getString("reportcontent_tag")).keySet().toString());
        assertFalse(sheets(report.getString("reportcontent_tag")).getJSONObject("T2").containsKey("comments"));
    }

    @Test
    void auditWithoutRepulseRecordKeepsTheMarks() throws Exception {
        // No repulse record and no approval records are seeded, and the data row brings
        // reportperson 5.
        assertTrue(run("{\"user\": 1, \"store\": {\"soehrr_filltask\": [{\"id\": 1, \"trepcontent_tag\": \"" + MARKED + "\"}]},"
                + "\"entity\": \"soehrr_filltask\", \"operation\": \"audit\","
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.FillTaskReportAuditOp\","
                + "\"data\": [{\"id\": 1, \"reportperson\": 5, \"trepcontent_tag\": \"" + MARKED + "\"}]}").isEmpty());
        var task = row("soehrr_filltask", 1);
        // Without a repulse record the reported content is MARKED unchanged, marks included, and
        // the 5 from the data row stays.
        assertEquals(MARKED, task.getString("reportcontent_tag"));
        assertEquals(5L, task.getLong("reportperson"));
    }

    @Test
    void repulseRestoresTheLastReportedContentWithoutMarks() throws Exception {
        // All three reports start in B, and the data row's reported content is MARKED, which the
        // repulse copies back into the fill content.
        assertTrue(run("{\"user\": 1, \"store\": {\"soehrr_filltask\": [{\"id\": 1}], " + REPORTS.replace("\"A\"", "\"B\"") + "},"
                + "\"entity\": \"soehrr_filltask\", \"operation\": \"repulse\","
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.FillTaskRepulseOp\","
                + "\"data\": [{\"id\": 1, \"reportcontent_tag\": \"" + MARKED + "\"}]}").isEmpty());
        JSONObject restored = sheets(row("soehrr_filltask", 1).getString("trepcontent_tag"));
        // The restored T2 sheet has lost its "comments", leaving only its value.
        assertEquals("{\"v\":2}", restored.getJSONObject("T2").toJSONString());
        // Report 11 of the repulsed task 1 returns to A, while report 13 of task 2 keeps B.
        assertEquals("A", row("soehrr_report", 11).getString("reportstatus"));
        assertEquals("B", row("soehrr_report", 13).getString("reportstatus"));
    }

    @Test
    void rejectToSubmitSavesStatusG() throws Exception {
        // No store is seeded and "save" is false, yet the G is read back from the store after the
        // run.
        assertTrue(run("{\"user\": 1, \"store\": {\"soehrr_filltask\": [{\"id\": 1, \"billstatus\": \"B\"}]},"
                + "\"entity\": \"soehrr_filltask\", \"operation\": \"rejecttosubmit\", \"save\": false,"
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.FillTaskRejectToSubmitOp\", \"data\": [{\"id\": 1}]}").isEmpty());
        assertEquals("G", row("soehrr_filltask", 1).getString("billstatus"));
    }

    @Test
    void updateFromThePageGivesEachTaskItsSolution() throws Exception {
        // The solutions pair with the data rows by position: task 1 gets solution 5 and task 2
        // gets solution 6.
        assertTrue(run("{\"user\": 1, \"entity\": \"soehrr_filltask\", \"operation\": \"updatefilltask\", \"save\": false,"
                + "\"plugin\": \"kd.sihc.soehrr.opplugin.filltask.UpdateFillTaskOp\","
                + "\"variables\": {\"variable_solutions\": [{\"id\": 5}, {\"id\": 6}]},"
                + "\"data\": [{\"id\": 1}, {\"id\": 2}]}").isEmpty());
        assertEquals(5L, row("soehrr_filltask", 1).getLong("solution"));
        assertEquals(6L, row("soehrr_filltask", 2).getLong("solution"));
    }

    @Test
    void finishAndStopSetTheSelectedReportsStatus() throws Exception {
        // The %s is a class name in the collecttask package, and only reports 11 and 12 are
        // selected.
        String scenario = "{\"user\": 1, \"store\": {" + REPORTS + "}, \"entity\": \"soehrr_report\", \"operation\": \"op\","
                + "\"save\": false, \"plugin\": \"kd.sihc.soehrr.opplugin.collecttask.%s\", \"data\": [{\"id\": 11}, {\"id\": 12}]}";
        assertTrue(run(String.format(scenario, "FinishTaskAllReportOp")).isEmpty());
        // Finish puts the selected report 12 in D, while the unselected report 13 stays A.
        assertEquals("D", row("soehrr_report", 12).getString("reportstatus"));
        assertEquals("A", row("soehrr_report", 13).getString("reportstatus"));
        assertTrue(run(String.format(scenario, "StopTaskAllReportOp")).isEmpty());
        assertEquals("C", row("soehrr_report", 11).getString("reportstatus"));
    }
}
