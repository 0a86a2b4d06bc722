/*
 * Tests whether one evaluated value, as text, begins with another: setArg puts slot 1 in string
 * and slot 2 in prefix, and getValue converts both results with toString and calls
 * String.startsWith.
 */
package parser.functions.others;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * return true if a String starts with a specific prefix.
 */
public class StartsWithFunctionNode extends AbstractFunction {

    /**
     * No type check is made when these are set, so any value with a text form is accepted.
     */
    private Node prefix, string;


    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // Both nodes must be set; string is asked only when prefix does not refer to the name.
        if( !prefix.referTo(name, env) && !string.referTo(name, env))
            return false;
        return true;
    }

    public Node reduce() {
        prefix = prefix.reduce();
        string = string.reduce();
        return this;
    }


    public Node getPrefix() {
        return prefix;
    }

    public void setPrefix(Node prefix) {
        this.prefix = prefix;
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
        String strPrefix = prefix.getValue(env).toString();
        String strString = string.getValue(env).toString();
        // Comparison is case-sensitive and exact; an empty prefix always yields true, and a
        // numeric 120 starts with 12 because its text is compared.
        return new Boolean(strString.startsWith(strPrefix));
    }

    public String getDescription() {
        return "return true if a String starts with a prefix";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {

            case 1:
                setString(value);
                break;
            case 2:
                setPrefix(value);
                break;
            default:
                   throw new ArgOutOfBoundsException(arg);

        }
    }

    public String getName() {
        return "startWith";
    }

    public String[] getParams() {
        return new String[]{"String", "Prefix"};
    }
}
