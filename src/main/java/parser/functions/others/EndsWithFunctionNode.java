/*
 * Tests whether one evaluated value, as text, ends with another: setArg puts slot 1 in string and
 * slot 2 in suffix, and getValue turns both results into strings with toString before calling
 * String.endsWith.
 */
package parser.functions.others;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * return true if a String ends with a specific suffix.
 */
public class EndsWithFunctionNode extends AbstractFunction {

    /**
     * Accepted without a type check, so any node whose value has a text form can be used.
     */
    private Node suffix, string;


    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // Both nodes must be set; the string node is asked only when the suffix node does not
        // refer to the name.
        if( !suffix.referTo(name, env) && !string.referTo(name, env))
            return false;
        return true;
    }

    public Node reduce() {
        suffix = suffix.reduce();
        string = string.reduce();
        return this;
    }


    public Node getSuffix() {
        return suffix;
    }

    public void setSuffix(Node suffix) {
        this.suffix = suffix;
    }

    public Node getString() {
        return string;
    }

    public void setString(Node string) {
        this.string = string;
    }

    public int getType() {
        return Type.BOOLEAN;
    }

    public Object getValue(Environment env) throws Exception {
        String strSuffix = suffix.getValue(env).toString();
        String strString = string.getValue(env).toString();
        // Comparison is case-sensitive; an empty suffix always yields true, and a numeric 120 ends
        // with 20 because its text is compared.
        return new Boolean(strString.endsWith(strSuffix));
    }

    public String getDescription() {
        return "return true if a String ends with a suffix";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {

            case 1:
                setString(value);
                break;
            case 2:
                setSuffix(value);
                break;
            default:
                   throw new ArgOutOfBoundsException(arg);

        }
    }

    public String getName() {
        return "endWith";
    }

    public String[] getParams() {
        return new String[]{"String", "suffix"};
    }
}
