// Stand-in for the host platform's workflow approval record item.
package kd.bos.workflow.component.approvalrecord;

public interface IApprovalRecordItem {
    Long getUserId();
}
