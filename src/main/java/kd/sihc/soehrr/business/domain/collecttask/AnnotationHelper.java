package kd.sihc.soehrr.business.domain.collecttask;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.sihc.soehrr.business.spread.helper.SpreadJsonHelper;
import kd.sdk.sihc.soehrr.common.util.GzipTools;

/**
 * 批注处理
 */
public class AnnotationHelper {
    /** 删除每个工作表的批注 */
    public static void deleteMark(JSONObject spreadJson) {
        JSONObject sheets = spreadJson.getJSONObject("sheets");
        if (sheets != null) {
            sheets.values().forEach(sheet -> ((JSONObject) sheet).remove("comments"));
        }
    }

    /** 删除批注后的压缩内容 */
    public static String handVersionChange(String compressJson, DynamicObject fillTask) {
        JSONObject spreadJson = SpreadJsonHelper.getSpreadJsonByUncompress(compressJson);
        deleteMark(spreadJson);
        return GzipTools.compressJson(spreadJson.toJSONString());
    }
}
