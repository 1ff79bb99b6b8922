package kd.sihc.soehrr.example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.DatePattern;
import kd.hr.hbp.common.util.DateUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * The host's part: loads an operation plug-in and runs one operation through it, as the business
 * platform would, on the data of a scenario file (see README.md).
 */
public class OperationExample {
    public static void main(String[] args) throws Exception {
        run(JSON.parseObject(Files.readString(Path.of(args[0])), Feature.OrderedField));
    }

    /** Runs the scenario, prints its outcome and returns the error lines (none when it passed). */
    public static List<String> run(JSONObject scenario) throws Exception {
        HRBaseServiceHelper.clearStore();
        RequestContext.get().setCurrUserId(scenario.getLongValue("user"));
        JSONObject store = scenario.getJSONObject("store") == null ? new JSONObject() : scenario.getJSONObject("store");
        String entity = scenario.getString("entity");
        for (String name : store.keySet()) {
            new HRBaseServiceHelper(name).save(toRows(name, store.getJSONArray(name)));
        }
        OperateOption option = new OperateOption();
        JSONObject variables = scenario.getJSONObject("variables") == null ? new JSONObject() : scenario.getJSONObject("variables");
        for (String name : variables.keySet()) {
            Object value = variables.get(name);
            option.setVariableValue(name, value instanceof JSONArray ? toBase64(toRows(name, (JSONArray) value)) : String.valueOf(value));
        }
        HRDataBaseOp plugin = (HRDataBaseOp) Class.forName(scenario.getString("plugin")).getDeclaredConstructor().newInstance();
        plugin.setOption(option);
        DynamicObject[] data = toRows(entity, scenario.getJSONArray("data"));
        ExtendedDataEntity[] extendedDataEntities = new ExtendedDataEntity[data.length];
        for (int i = 0; i < data.length; i++) {
            extendedDataEntities[i] = new ExtendedDataEntity(data[i]);
        }
        plugin.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorsArgs = new AddValidatorsEventArgs();
        plugin.onAddValidators(validatorsArgs);
        List<String> errors = new ArrayList<>();
        for (AbstractValidator validator : validatorsArgs.getValidators()) {
            validator.setDataEntities(extendedDataEntities);
            validator.setOperateKey(scenario.getString("operation"));
            validator.setOption(option);
            validator.validate();
            validator.getErrorMessages().forEach(error -> errors.add("error " + error.getKey() + ": " + error.getValue()));
        }
        if (!errors.isEmpty()) {
            errors.forEach(System.out::println);
            return errors;
        }
        try {
            plugin.beginOperationTransaction(new BeginOperationTransactionArgs(scenario.getString("operation"), data));
        } catch (KDBizException e) {
            errors.add("error: " + e.getMessage());
            errors.forEach(System.out::println);
            return errors;
        }
        if (!Boolean.FALSE.equals(scenario.getBoolean("save"))) {
            new HRBaseServiceHelper(entity).save(data);
        }
        System.out.println("ok");
        Set<String> entities = new LinkedHashSet<>(store.keySet());
        entities.add(entity);
        for (String name : entities) {
            for (DynamicObject row : new HRBaseServiceHelper(name).loadDynamicObjectArray(new QFilter[0])) {
                System.out.println(name + " " + JSON.toJSONStringWithDateFormat(row, DatePattern.YYYY_MM_DD));
            }
        }
        return errors;
    }

    private static DynamicObject[] toRows(String entityName, JSONArray rows) throws Exception {
        DynamicObject[] objects = new DynamicObject[rows.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = (DynamicObject) toValue(entityName, rows.get(i));
        }
        return objects;
    }

    /** An object is a DynamicObject, an array a collection, a whole number a Long, a yyyy-MM-dd text a Date. */
    private static Object toValue(String key, Object value) throws Exception {
        if (value instanceof JSONObject) {
            DynamicObject object = new DynamicObject(key);
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                object.set(entry.getKey(), toValue(entry.getKey(), entry.getValue()));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            DynamicObjectCollection collection = new DynamicObjectCollection();
            for (Object row : (JSONArray) value) {
                collection.add((DynamicObject) toValue(key, row));
            }
            return collection;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}")) {
            return DateUtils.parseDate((String) value, DatePattern.YYYY_MM_DD);
        }
        return value;
    }

    private static String toBase64(DynamicObject[] objects) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(objects);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
