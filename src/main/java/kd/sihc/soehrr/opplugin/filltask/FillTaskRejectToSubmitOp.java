/*
 * Operation plugin that, inside the operation's transaction, sets billstatus to "G" on every
 * selected fill task and then saves the whole batch through the fill-task query service.
 */
package kd.sihc.soehrr.opplugin.filltask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.queryservice.FillTaskQueryService;

/**
 *
 * Description: 重新填报
 */
public class FillTaskRejectToSubmitOp extends HRDataBaseOp {
    private static final FillTaskQueryService FILL_TASK_QUERY_SERVICE = ServiceFactory.getService(FillTaskQueryService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Requests billstatus so that it is loaded on the data entities handed to
        // beginOperationTransaction.
        args.getFieldKeys().add("billstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("billstatus", "G");
        }
        // Saved once for the whole array after the loop, so all tasks are written in a single
        // call.
        FILL_TASK_QUERY_SERVICE.updateFillTasks(dataEntities);
    }
}
