/*
 * A one-argument expression node that evaluates its argument, turns the result into text and
 * yields the character count as a numeric BigDecimal. The argument is installed through setArg
 * with index 1, and it must be there before reduce, referTo or getValue, since each of them calls
 * straight through to the stored node.
 */
package parser.functions.others;

import java.math.BigDecimal;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

public class TextLengthFunctionNode extends AbstractFunction
{
    private Node obj;

    public boolean referTo(String name,Environment env) throws VarNotFoundException
    {
	return obj.referTo(name,env);
    }

    public Node reduce()
    {
	// Only the argument is reduced and this node is returned, so the length itself is still
	// computed at evaluation time.
	obj=obj.reduce();
	return this;
    }

    public Node getObj()
    {
    	return obj;
    }

    public void setObj(Node obj)
    {
    	this.obj=obj;
    }

    public int getType()
    {
	return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception
    {
	// Any value is converted with toString(), so a number such as 12.0 counts as the four
	// characters of "12.0".
	int length=obj.getValue(env).toString().length();
	return new BigDecimal(length);
    }

    public String getDescription()
    {
	return "Returns the length of Text";
    }

    public void setArg(int arg,Node value) throws Exception
    {
	switch(arg)
	{
	    case 1:
		setObj(value);
		break;
	    default:
		// Any index other than 1, such as 0 or 2, raises ArgOutOfBoundsException, so the function
		// takes exactly one argument.
		throw new ArgOutOfBoundsException(arg);
	}
    }

    public String getName()
    {
	return "length";
    }

    public String[] getParams()
    {
        return new String[]{"String"};
    }
}
