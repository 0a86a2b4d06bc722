/*
 * Evaluates one binary arithmetic operation over two child nodes, or joins their text when either
 * side is text. setFirst, then setOp, then setSecond must be called in that order, because
 * setSecond checks the operator and the first child's type before accepting the second operand.
 * getValue picks text or numeric evaluation from both children's types each time it runs.
 */
package parser;

import java.math.BigDecimal;
import java.math.MathContext;

// type 1 is numeric, type 3 is string (concatenated with '+')
public class ArithmeticExpNode extends AbstractNode {

	private Node first;
	private Node second;
	private char op;
	private MathContext math;

     /**
      * The MathContext sets precision and rounding for division only.
      */
     public ArithmeticExpNode(MathContext math) {
          this.math = math;
     }

	/**
	 * A node with no second operand is replaced by its reduced first child; otherwise both
	 * children are reduced in place and this node is kept.
	 */
	public Node reduce () {
		first=first.reduce();
		if (second==null)
    			return first;
		second=second.reduce();

		return this;
	}


	public boolean referTo(String varName, Environment env) throws VarNotFoundException {

		if (first.referTo(varName,env) || second.referTo(varName,env) )
			return true;
		return false;
	}

	public Node getFirst() {
		return first;
	}

	public void setFirst(Node first) throws IncompatibleTypeException {
			this.first = first;
	}

	public char getOp() {
		return op;
	}

	/**
	 * Only the five operators accepted here can reach the switch in getValue; any other character
	 * is rejected when it is set.
	 */
	public void setOp(char op) throws UnkownOperatorException{

		if (op=='+'|| op=='-' || op=='*' || op=='/' || op=='%')
			this.op = op;
		else
			throw new UnkownOperatorException(op);
	}

	public Node getSecond() {
		return second;
	}

	public void setSecond(Node second) throws IncompatibleTypeException {
		// Accepts the operand when both sides are numeric, or when the operator is '+' and at
		// least one side is text; e.g. 'a' + 1 is accepted but 'a' - 1 throws, reporting NUMERIC
		// as the expected type.
		if(
			(second.getType() == Type.NUMERIC && first.getType() == Type.NUMERIC) ||
			op=='+' && (second.getType()==Type.TEXT || first.getType()==Type.TEXT)
			)

			this.second = second;
		else
			throw new IncompatibleTypeException(second.getType(),Type.NUMERIC);

	}

	/**
	 * Text on either side makes the whole expression text, so 1 + 'a' is text.
	 */
	public int getType() {
		if (first.getType() == Type.TEXT || second.getType() ==Type.TEXT)
			return Type.TEXT;
		else
			return Type.NUMERIC;
	}

	public Object getValue(Environment env) throws Exception{
		// Text results join both children's string forms in order and ignore op; e.g. 'a' and 1
		// give 'a1'.
		if (getType() == Type.TEXT)
			return new StringBuffer(first.getValue(env).toString()).append(second.getValue(env).toString()).toString();
		else {
			// Numeric children are cast straight to BigDecimal, so they must yield BigDecimal
			// values.
			BigDecimal f = (BigDecimal)first.getValue(env);
               BigDecimal s;
               BigDecimal res = null;
			switch (op) {
				case '+' : res =  f.add((BigDecimal)second.getValue(env));
					   break;
				case '-' : res =  f.subtract((BigDecimal)second.getValue(env));
                              break;
				case '*' : res =  f.multiply((BigDecimal)second.getValue(env));
					   break;
				// The divisor is tested with compareTo, so zero at any scale, such as 0.00, raises
				// DivByZeroException; the quotient is rounded by the MathContext, e.g. 1/3 at
				// precision 7 gives 0.3333333.
				case '/' : s = (BigDecimal)second.getValue(env);
					   if (s.compareTo(BigDecimal.ZERO)!=0)
						res = f.divide(s,math);
					   else
						throw new DivByZeroException();
                                   break;
				// The remainder keeps the sign of the dividend, e.g. -7 % 3 gives -1.
				case '%' : res =  f.remainder((BigDecimal)second.getValue(env));
                                   break;
				default  : throw new UnkownOperatorException(op);
			}
			return res;
		}
	}

}
