// Stand-in for the host platform's validator base: the host sets the entities, operation and
// options, calls validate() and reads the error messages (bill id and text).
package kd.bos.entity.validate;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private String operateKey;
    private OperateOption option;
    private final List<Map.Entry<Object, String>> errorMessages = new ArrayList<>();

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public void setOperateKey(String operateKey) {
        this.operateKey = operateKey;
    }

    public OperateOption getOption() {
        return option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errorMessages.add(new SimpleEntry<>(dataEntity.getBillPkId(), message));
    }

    public List<Map.Entry<Object, String>> getErrorMessages() {
        return errorMessages;
    }
}
