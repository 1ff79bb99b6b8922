// Stand-in for the host platform's workflow: store "wf_approvalrecord" rows of the business key,
// each a group (decisiontype) with one item (user).
package kd.bos.servicehelper.workflow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordGroup;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WorkflowServiceHelper {
    public static List<IApprovalRecordGroup> getAllApprovalRecord(String businessKey) {
        DynamicObject[] rows = new HRBaseServiceHelper("wf_approvalrecord").loadDynamicObjectArray(new QFilter("businesskey", "=", businessKey).toArray());
        return Arrays.stream(rows).map(row -> new IApprovalRecordGroup() {
            public String getGroupDecisionType() {
                return row.getString("decisiontype");
            }

            public List<IApprovalRecordItem> getChildren() {
                return Collections.singletonList(() -> row.getLong("user"));
            }
        }).collect(Collectors.toList());
    }
}
