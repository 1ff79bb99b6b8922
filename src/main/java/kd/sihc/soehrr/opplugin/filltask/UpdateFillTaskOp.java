/*
 * Updates the selected fill tasks with solutions sent from the page. A DynamicObject array is read
 * from the operation option variable "variable_solutions", Base64-deserialized, and passed
 * together with the tasks to FillTaskApplicationService.updateFillTask.
 */
package kd.sihc.soehrr.opplugin.filltask;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.business.application.report.FillTaskApplicationService;

/**
 *
 * Description:  处理从页面传过来的解决方案并更新填报任务
 */
public class UpdateFillTaskOp extends HRDataBaseOp {
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] tasks = args.getDataEntities();
        // The caller must set variable_solutions on the operation option before the operation
        // runs.
        DynamicObject[] solutions = (DynamicObject[]) SerializationUtils.deSerializeFromBase64(this.getOption().getVariableValue("variable_solutions"));
        // 保存数据
        FillTaskApplicationService.updateFillTask(solutions, Arrays.asList(tasks));
    }
}
