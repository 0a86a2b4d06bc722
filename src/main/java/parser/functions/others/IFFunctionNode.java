/*
 * Chooses between two nodes at evaluation time: setArg stores slot 1 as condition, 2 as expression
 * and 3 as alternate, and getValue checks that the condition is BOOLEAN, evaluates it, and
 * evaluates only the branch it selects.
 */
package parser.functions.others;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.IncompatibleTypeException;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * Represent if statement (if (condition, expression, alternate)).
 *
 */
public class IFFunctionNode extends AbstractFunction {

    private Node condition;
    private Node expression;
    private Node alternate;

    /**
     * All three nodes must be set; checks stop at the first node that refers to the name.
     */
    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        if (!condition.referTo(name, env) && !expression.referTo(name, env) && !alternate.referTo(name, env))
            return false;
        return true;
    }

    public Node reduce() {
        condition = condition.reduce();
        expression = expression.reduce();
        alternate = alternate.reduce();
        return this;
    }

    public Node getAlternate() {
        return alternate;
    }

    public void setAlternate(Node alternate) {
        this.alternate = alternate;
    }

    public Node getCondition() {
        return condition;
    }

    public void setCondition(Node condition) {
        this.condition = condition;
    }

    public Node getExpression() {
        return expression;
    }

    public void setExpression(Node expression) {
        this.expression = expression;
    }

    public int getType() {
        // The result type is taken from the true branch alone; the alternate's type is not
        // consulted.
        return expression.getType();
    }

    public Object getValue(Environment env) throws Exception {
        // The type check happens at evaluation, not in setArg, so a non-boolean condition is
        // accepted when built and fails only when the node is evaluated.
        if (condition.getType() != Type.BOOLEAN) {
            throw new IncompatibleTypeException(condition.getType(), Type.BOOLEAN);
        }
        // Throws ClassCastException if a BOOLEAN-typed node yields a value that is not a Boolean.
        boolean cond = ((Boolean) condition.getValue(env)).booleanValue();
        // Only the selected branch is evaluated, so errors in the other branch never surface.
        if (cond) {
            return expression.getValue(env);
        } else {
            return alternate.getValue(env);
        }

    }

    public String getDescription() {
        return "return the first value if condition is true, the second else";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {

            case 1:
                setCondition(value);
                break;
            case 2:
                setExpression(value);
                break;
            case 3:
                setAlternate(value);
                break;
            default:
                throw new ArgOutOfBoundsException(arg);
        }
    }

    public String getName() {
        return "if";
    }

    public String[] getParams() {
        return new String[]{"condition", "expressionIfTrue", "expressionIfFalse"};
    }
}
