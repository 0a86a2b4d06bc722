/*
 * Evaluates its single numeric argument and returns its absolute value, rounded using the
 * inherited math context.
 */
package parser.functions.math;

import java.math.BigDecimal;

public class AbsFunctionNode extends AbstractMathFunctionNode {

    public BigDecimal calc(BigDecimal value) {
        return value.abs(math);
    }

    public String getName() {
        return "abs";
    }
    
}
