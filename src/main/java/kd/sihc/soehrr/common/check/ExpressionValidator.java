package kd.sihc.soehrr.common.check;

/**
 * 校核公式格式校验：数字、四则运算符与成对的括号
 */
public class ExpressionValidator {
    public static boolean isValidExpression(String expression) {
        String tokens = expression.replaceAll("\\s", "").replaceAll("\\d+(\\.\\d+)?", "n");
        int depth = 0;
        // 上一个记号是数字或右括号
        boolean operand = false;
        for (char c : tokens.toCharArray()) {
            if (c == 'n' && !operand) {
                operand = true;
            } else if ("+-*/".indexOf(c) >= 0 && operand) {
                operand = false;
            } else if (c == '(' && !operand) {
                depth++;
            } else if (c == ')' && operand && depth > 0) {
                depth--;
            } else {
                return false;
            }
        }
        return operand && depth == 0;
    }
}
