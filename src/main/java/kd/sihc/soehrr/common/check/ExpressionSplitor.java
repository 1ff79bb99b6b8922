package kd.sihc.soehrr.common.check;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 校核公式拆分
 */
public class ExpressionSplitor {
    /** 运算符 + - * / ( ) 之间的各项 */
    public static List<String> splitItem(String expression) {
        return Arrays.stream(expression.split("[+\\-*/()]")).map(String::trim).collect(Collectors.toList());
    }
}
