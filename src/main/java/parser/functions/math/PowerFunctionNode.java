/*
 * Raises the first numeric argument to the second: setArg puts slot 1 in number and slot 2 in
 * power after a NUMERIC type check, and getValue evaluates both as BigDecimal.
 */
package parser.functions.math;

import java.math.BigDecimal;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.IncompatibleTypeException;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

public class PowerFunctionNode extends AbstractFunction {

    private Node number,power;

    private BigDecimal val(Environment env,Node node) throws Exception {
        return (BigDecimal) node.getValue(env);
    }

    public int getType() {
        return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception {
        BigDecimal a=val(env,number);
        BigDecimal b=val(env,power);
        // The exponent is truncated to an int, so pow(2, 3.9) gives 2^3 = 8; BigDecimal.pow throws
        // ArithmeticException for a negative exponent.
        return a.pow(b.intValue());
    }

    public Node reduce() {
        number.reduce();
        return this;
    }

    public  boolean referTo(String name,Environment env) throws VarNotFoundException {
        // True when either argument refers to the name; power is not consulted if number already
        // does.
        return number.referTo(name, env) || power.referTo(name, env);
    }

    public String getName() {
        return "pow";
    }

    public String[] getParams() {
        return new String[]{"Number","Power"};
    }

    public String getDescription() {
        return "return number raised to the power";
    }

    public void setArg(int arg, Node value) throws java.lang.Exception {
        if(value.getType()!=Type.NUMERIC){
            throw new IncompatibleTypeException(value.getType(),Type.NUMERIC);
        }
        if(arg==1)
            number=value;
        else if(arg==2)
            power=value;
        else
            throw new ArgOutOfBoundsException(arg);
    }

}
