/*
 * Combines two boolean child nodes with '&' or '|' and evaluates the first child before the
 * second. setFirst and setSecond reject children whose type is not BOOLEAN, so type errors surface
 * while the tree is built. A missing second child lets reduce collapse the node into its reduced
 * first child.
 */
package parser;

/**
 * this node combines two boolean nodes with & or |
 */

public class BoolExpNode extends AbstractNode {

	private Node first;
	private Node second;
	private char op;

	public boolean referTo (String varName, Environment env) throws VarNotFoundException {
		if (first.referTo(varName,env) || second.referTo(varName,env))
			return true;
		return false;
	}

	public Node reduce () {
		first=first.reduce();
		if (second==null)
			return first;
		second=second.reduce();

		return this;
	}

	public int getType() {
		return Type.BOOLEAN;
	}

	// can raise NullValueException if one of value is null
	public Object getValue(Environment env) throws Exception {

		// The second child is not evaluated when the first already decides the result, false for
		// '&' and true for '|', because Java's && and || short-circuit.
		boolean value=((Boolean)first.getValue(env)).booleanValue();
		switch (op) {
			case '&' : value = value && ((Boolean)second.getValue(env)).booleanValue();
					   break;
			case '|' : value = value || ((Boolean)second.getValue(env)).booleanValue();
					   break;
			// Reached only when setOp was never called, since op then keeps its default zero
			// character.
			default  : throw new UnkownOperatorException(op);
		}
		return new Boolean(value);
	}

	public Node getFirst() {
		return first;
	}

	public void setFirst(Node first) throws IncompatibleTypeException{
		if (first.getType()!=Type.BOOLEAN)
			throw new IncompatibleTypeException(first.getType(),Type.BOOLEAN);
		else
			this.first = first;
	}

	public char getOp() {
		return op;
	}

	public void setOp(char op) throws UnkownOperatorException{
		if (op=='&'|| op=='|')
			this.op = op;
		else
			throw new UnkownOperatorException(op);
	}

	public Node getSecond() {
		return second;
	}

	public void setSecond(Node second) throws IncompatibleTypeException{
		if (second.getType()!=Type.BOOLEAN)
			throw new IncompatibleTypeException(second.getType(),Type.BOOLEAN);
		else
			this.second = second;
	}

}
