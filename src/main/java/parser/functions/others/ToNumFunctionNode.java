/*
 * A one-argument expression node that parses the text form of its argument into a BigDecimal, so
 * its result is typed numeric whatever the argument's type. The argument is set through setArg
 * with index 1, and it must be present before reduce, referTo or getValue, each of which forwards
 * to it.
 */
package parser.functions.others;

import java.math.BigDecimal;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

public class ToNumFunctionNode extends AbstractFunction
{
    private Node obj;

    public boolean referTo(String name,Environment env) throws VarNotFoundException
    {
	return obj.referTo(name,env);
    }

    public Node reduce()
    {
	// Only the argument is reduced and this node is kept, so the parse still happens on every
	// evaluation.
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
	BigDecimal value=null;
	try
	{
	    // Surrounding whitespace is trimmed, and forms like "1e3" or "-0.5" are accepted. Any
	    // other text raises NumberFormatException.
	    value=new BigDecimal(obj.getValue(env).toString().trim());
	}
	catch(NumberFormatException e)
	{
	    // The argument is evaluated again to build this message, so the message shows its
	    // untrimmed text.
	    throw new Exception("Can't convert  "+obj.getValue(env).toString()+"tu number");
	}
	return value;
    }

    public String getDescription()
    {
	return "converts the argument provided on Numeric value";
    }

    public void setArg(int arg,Node value) throws Exception
    {
	switch(arg)
	{
	    case 1:
		setObj(value);
		return;
	    default:
		// Any index other than 1 raises ArgOutOfBoundsException, so the function takes exactly one
		// argument.
		throw new ArgOutOfBoundsException(arg);
	}
    }

    public String getName()
    {
	return "toNumeric";
    }

    public String[] getParams()
    {
	return new String[]{"ArgToConvert"};
    }
}
