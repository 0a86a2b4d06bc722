package parser;

import java.math.BigDecimal;

/**
 * this node is a leaf containing a numeric value
 */
public class NumericConstNode extends AbstractNode {

	/**
	 * Numeric leaf, type 1; ArithmeticExpNode casts this value to BigDecimal.
	 */
	private BigDecimal value;
	
	public int getType() {
		return Type.NUMERIC;
	}

	public void setValue(BigDecimal d) {
		value=d;
	}

	public Object getValue(Environment env) throws NullValueException{
		// An unset value fails evaluation here rather than returning null.
		if (value ==null)
			throw new NullValueException();
		return  value;
	}

}
