// Stand-in for the host platform's workflow approval record group.
package kd.bos.workflow.component.approvalrecord;

import java.util.List;

public interface IApprovalRecordGroup {
    String getGroupDecisionType();

    List<IApprovalRecordItem> getChildren();
}
