/*
 * Returns the smallest of any number of numeric arguments, each collected by setArg into an
 * ordered list that reduce, referTo and getValue then walk in order.
 */
package parser.functions.math;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import parser.AbstractFunction;
import parser.Environment;
import parser.IncompatibleTypeException;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

public class MinFunctionNode extends AbstractFunction {

    /**
     * Raw list of Node arguments in insertion order; items are cast back to Node when read.
     */
    private List nodes=new ArrayList();

    public void setArg(int arg, Node value) throws java.lang.Exception {
            if(value.getType()!=Type.NUMERIC){
                throw new IncompatibleTypeException(value.getType(),Type.NUMERIC);
            }
            // An index at or past the current size appends the value at the end, whatever its
            // number; a smaller index replaces the entry at that zero-based position.
            if(arg>=nodes.size()){
                nodes.add(value);
            }else{
                nodes.set(arg,value);
            }
        }

    public String getName() {
        return "min";
    }

    public String getDescription() {
        return "Return the minimum of numbers";
    }

    public String[] getParams() {
        return new String[]{"number-1","number-2","..."};
    }

    public Node reduce() {
        Iterator it=nodes.iterator();
        while(it.hasNext()){
            Node n=(Node) it.next();
            n.reduce();
        }
        return this;
    }

    public  boolean referTo(String name,Environment env) throws VarNotFoundException {
        Iterator it=nodes.iterator();
        while(it.hasNext()){
            Node n=(Node) it.next();
            // Stops at the first argument that refers to the name.
            if(n.referTo(name, env))
                return true;
        }
        return false;
    }

    public int getType() {
        return Type.NUMERIC;
    }

    /**
     * The first value seeds the running minimum so that all-positive inputs work; with no
     * arguments the result is 0.
     */
    public Object getValue(Environment env) throws java.lang.Exception {
        BigDecimal min=BigDecimal.ZERO;
        boolean first=true;
        Iterator it=nodes.iterator();
        while(it.hasNext()){
            Node n=(Node) it.next();
            BigDecimal v=(BigDecimal) n.getValue(env);
            // BigDecimal.min compares by value, so for 3, 1, 2 the running minimum goes 3, 1, 1;
            // between equal values such as 2.0 and 2.00 the earlier one is kept.
            min=first ? v : min.min(v);
            first=false;
        }
        return min;
    }
}
