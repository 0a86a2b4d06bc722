/*
 * Base for one-argument numeric functions: setArg stores a type-checked NUMERIC node in slot 1,
 * and getValue evaluates that node as a BigDecimal and hands it to the subclass's calc, whose name
 * getName supplies.
 */
package parser.functions.math;

import java.math.BigDecimal;
import java.math.MathContext;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.IncompatibleTypeException;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

abstract public class AbstractMathFunctionNode extends AbstractFunction {

    private Node number;
    /**
     * Rounding settings that subclasses may pass to BigDecimal operations, as AbsFunctionNode
     * does.
     */
    public MathContext math;

    public abstract BigDecimal calc(BigDecimal value);

    private BigDecimal val(Environment env) throws Exception {
        // Throws ClassCastException if the argument node yields anything other than a BigDecimal.
        return (BigDecimal) number.getValue(env);
    }

    public int getType() {
        return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception {
        return calc(val(env));
    }

    public Node reduce() {
        number.reduce();
        return this;
    }

    public  boolean referTo(String name,Environment env) throws VarNotFoundException {
        return number.referTo(name, env);
    }

    public abstract String getName();

    
    public String[] getParams() {
        return new String[]{"Number"};
    }

    public String getDescription() {
        return "No description";
    }

    public void setArg(int arg, Node value) throws java.lang.Exception {
        // The type check runs before the index check, so a non-numeric value given at a bad index
        // reports the type error.
        if(value.getType()!=Type.NUMERIC){
            throw new IncompatibleTypeException(value.getType(),Type.NUMERIC);
        }
        if(arg==1)
            number=value;
        else
            throw new ArgOutOfBoundsException(arg);
    }

}
