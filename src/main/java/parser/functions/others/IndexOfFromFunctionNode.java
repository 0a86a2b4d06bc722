/*
 * Finds a substring inside a string starting from a given position: setArg fills slot 1 with the
 * string, 2 with the substring and 3 with the start index, and getValue converts the first two
 * results to text and calls String.indexOf with the start.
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
 * return the index of a sub string ,the search begin from a specified index.
 */
public class IndexOfFromFunctionNode extends AbstractFunction {

    /**
     * Accepted without type checks; the start index only has to be a BigDecimal once it is
     * evaluated.
     */
    private Node subStr, string, index;


    public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // All three nodes must be set; checks stop at the first node that refers to the name.
        if( !subStr.referTo(name, env) && !string.referTo(name, env) && !index.referTo(name, env))
            return false;
        return true;
    }

    public Node reduce() {
        subStr = subStr.reduce();
        string = string.reduce();
        // Each argument is replaced by its reduced form.
        index = index.reduce();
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

    public Node getIndex() {
        return index;
    }

    public void setIndex(Node index) {
        this.index = index;
    }

    public int getType() {
        return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception {
        String strSubStr = subStr.getValue(env).toString();
        String strString = string.getValue(env).toString();
        // The start index must evaluate to a BigDecimal and is truncated. The result is -1 when
        // nothing is found; a negative start behaves like 0.
        int from=((BigDecimal) index.getValue(env)).intValue();
        // The position counts from the start of the whole string, not from the start index:
        // searching abcabc for bc from 2 gives 4, and a start past the end gives -1.
        return new BigDecimal(strString.indexOf(strSubStr,from));
    }

    public String getDescription() {
        return "Returns the index within this string of the first occurrence of the specified substring, starting the search at the specified index.";
    }

    public void setArg(int arg, Node value) throws Exception {
        switch (arg) {
            case 1:
                setString(value);
                break;
            case 2:
                setSubStr(value);
                break;
            case 3:
                setIndex(value);
                break;
                default:
                   throw new ArgOutOfBoundsException(arg);
                   
        }
    }

    public String getName() {
        return "indexFrom";
    }

    public String[] getParams() {
        return new String[]{"String", "SubString", "IndexFrom"};
    }
}
