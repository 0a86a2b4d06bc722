/*
 * Compares the values of two child nodes with one of six relational operators and yields a
 * Boolean. setFirst must precede setSecond, because setSecond requires both children to have the
 * same type. Numeric values can be truncated to a fixed number of decimals before comparing, with
 * the scale fixed by the constructor.
 */
package parser;

import java.math.BigDecimal;

/**
 * this node compares values returned by nodes like <b>6=6</b> will return true because both can be compared to 6
 */

public class CompExpNode extends AbstractNode {

	/**
	 * Operator codes; setCompOp accepts only the contiguous range EQ to GT, so any new code must
	 * stay inside it.
	 */
	static final int EQ=1;
	static final int NE=2;
	static final int LE=3;
	static final int LT=4;
	static final int GE=5;
	static final int GT=6;

	private Node first;
	private Node second;
	private int compOp;
     // decimals kept when comparing numeric values; a negative scale disables rounding
     private int scale;

     public CompExpNode(int scale) {
          this.scale=scale;
     }

	public boolean referTo(String varName, Environment env) throws VarNotFoundException {
		if (first.referTo(varName,env) || second.referTo(varName,env) )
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

	public Object getValue(Environment env) throws Exception {
		boolean value=false;

		Comparable left = (Comparable)first.getValue(env);
		Comparable right = (Comparable)second.getValue(env);
		// With a scale of zero or more and a BigDecimal on the left, both sides are truncated
		// toward zero; at scale 2, 1.239 and 1.231 both become 1.23 and compare equal, while scale
		// -1 compares them exactly. The right side is cast too, relying on setSecond's same-type
		// check.
		if (scale>=0 && left instanceof BigDecimal) {
               BigDecimal decLeft = (BigDecimal) left;
               BigDecimal decRight = (BigDecimal) right;
	       	// TODO try with ROUND_HALF_EVEN?
			left = decLeft.setScale(scale, BigDecimal.ROUND_DOWN);
			right = decRight.setScale(scale, BigDecimal.ROUND_DOWN);
          }
		switch (compOp) {
			// compareTo is used rather than equals, so 2.0 and 2.00 compare equal, and dates and
			// text compare by their natural chronological and lexicographic order.
			case EQ	: value = (left.compareTo(right)==0);
					   break;
			case NE : value = !(left.compareTo(right)==0);
					   break;
			case LE : value= (left.compareTo(right)<=0);
					   break;
			case LT : value= (left.compareTo(right)<0);
					   break;
			case GE : value= (left.compareTo(right)>=0);
					   break;
			case GT : value=(left.compareTo(right)>0);
					   break;
			// Reached only when setCompOp was never called, since compOp then stays 0.
			default : throw new UnkownOperatorException('?');
		}

		return new Boolean(value);

	}

	public int getCompOp() {
		return compOp;
	}

	public void setCompOp(int compOp) throws UnkownOperatorException{
		if(compOp>=EQ && compOp<= GT)
			this.compOp = compOp;
		else
			throw new UnkownOperatorException('?');
	}

	public Node getFirst() {
		return first;
	}

	public void setFirst(Node first) {
			this.first = first;
	}

	public Node getSecond() {
		return second;
	}

	public void setSecond(Node second) throws IncompatibleTypeException{
		if (second.getType()!=first.getType())
			throw new IncompatibleTypeException(second.getType(),first.getType());
		else
			this.second = second;
	}

}
