/*
 * Returns the first position of one evaluated value inside another, both taken as text: setArg
 * sends slot 1 to string and slot 2 to subStr, and getValue calls String.indexOf and wraps the int
 * in a BigDecimal.
 */
package parser.functions.others;

import java.math.BigDecimal;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * return the index of a sub string.
 */
public class IndexOfFunctionNode extends AbstractFunction {

    /**
     * Neither node is type-checked; toString is applied to whatever each evaluates to.
     */
    private Node subStr, string;


    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // Both nodes must be set; string is checked only when subStr does not refer to the name.
        if( !subStr.referTo(name, env) && !string.referTo(name, env) )
            return false;
        return true;
    }

    public Node reduce() {
        subStr = subStr.reduce();
        string = string.reduce();
        return this;
    }

    public Node getSubStr() {
        return subStr;
    }

    public void setSubStr(Node subStr) {
        this.subStr = subStr;
    }

    public Node getString() {
        return string;
    }

    public void setString(Node string) {
        this.string = string;
    }

    public int getType() {
        return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception {
        String strSubStr = subStr.getValue(env).toString();
        String strString = string.getValue(env).toString();
        // Positions are zero-based: hello with l gives 2, a missing substring gives -1, and an
        // empty substring gives 0.
        return new BigDecimal(strString.indexOf(strSubStr));
    }

    public String getDescription() {
        return "Returns the index within this string of the first occurrence of the specified substring";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {
            case 1:
                setString(value);
                break;
            case 2:
                setSubStr(value);
                break;
            default:
                throw new ArgOutOfBoundsException(arg);
        }
    }

    public String getName() {
        return "index";
    }

    public String[] getParams() {
        return new String[]{"String", "SubString"};
    }
}
