/*
 * Tests a string against a regular expression, exposed under the name like: setArg puts slot 1 in
 * string and slot 2 in pattern, and getValue turns both results into text and calls
 * String.matches.
 */
package parser.functions.others;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * return true if a String matchs a pattern.
 */
public class MatchRegFunctionNode extends AbstractFunction {

    /**
     * Set without type checks; any value is used through its toString.
     */
    private Node pattern, string;


    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // Both nodes must be set; the string node is consulted only when pattern does not refer to
        // the name.
        if( !pattern.referTo(name, env) && !string.referTo(name, env))
            return false;
        return true;
    }

    public Node reduce() {
        pattern = pattern.reduce();
        string = string.reduce();
        return this;
    }


    public Node getPattern() {
        return pattern;
    }

    public void setPattern(Node pattern) {
        this.pattern = pattern;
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
        String strPattern = pattern.getValue(env).toString();
        String strString = string.getValue(env).toString();
        // The whole string must match, so a.c matches abc but not abcd; the pattern is compiled on
        // each evaluation, and an invalid one throws PatternSyntaxException.
        return new Boolean(strString.matches(strPattern));
    }

    public String getDescription() {
        return "Tests if a String matchs the pattern";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {

            case 1:
                setString(value);
                break;
            case 2:
                setPattern(value);
                break;
            default:
                   throw new ArgOutOfBoundsException(arg);

        }
    }

    public String getName() {
        return "like";
    }

    public String[] getParams() {
        return new String[]{"String", "Pattern"};
    }
}
