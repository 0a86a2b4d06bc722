/*
 * A one-argument expression node that renders its argument as text. It picks the conversion from
 * the type the argument node declares through getType, not from the runtime class of the value.
 * The argument is set through setArg with index 1, and it must be present before reduce, referTo
 * or getValue, each of which forwards to it.
 */
package parser.functions.others;

import java.text.NumberFormat;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

public class ToStringFunctionNode extends AbstractFunction
{
    private Node obj;

    public boolean referTo(String name,Environment env) throws VarNotFoundException
    {
	return obj.referTo(name,env);
    }

    public Node reduce()
    {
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
    	return Type.TEXT;
    }

    public Object getValue(Environment env) throws Exception
    {
        String value="???";
        // Each branch casts to the class that values of that type code carry: 1 as BigDecimal, 3
        // as String, 4 as Boolean; 2, a Date, takes Type.getImage. Any other type code leaves the
        // "???" placeholder.
        switch(obj.getType())
        {
            case Type.NUMERIC:
                // NumberFormat.getInstance() follows the default locale, so separators vary. In an
                // English locale 1234.5 becomes "1,234.5", and at most three fraction digits are
                // kept by default, so 0.12345 gives "0.123".
                value=NumberFormat.getInstance().format(obj.getValue(env));
            break;
            case Type.DATE:
                value=Type.getImage(obj.getValue(env));
            break;
            case Type.TEXT:
                value=(String)obj.getValue(env);
            break;
            case Type.BOOLEAN:
                boolean b=((Boolean)obj.getValue(env)).booleanValue();
                value=(b?"true":"false");
            break;
        }
        return value;
    }

    public String getDescription()
    {
        return "converts the argument to Text";
    }

    public void setArg(int arg,Node value) throws Exception
    {
        switch(arg)
        {
            case 1:
                setObj(value);
            break;
            default:
                // Any index other than 1 raises ArgOutOfBoundsException, so the function takes
                // exactly one argument.
                throw new ArgOutOfBoundsException(arg);
        }
    }

    public String getName()
    {
        return "toText";
    }

    public String[] getParams()
    {
        return new String[]{"ArgToConvert"};
    }
}
