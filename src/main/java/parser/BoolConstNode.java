package parser;

/**
 * this node is a leaf that return a boolean value
 */

public class BoolConstNode extends AbstractNode {

	/**
	 * Boolean leaf, type 4; evaluating before a value is set throws NullValueException.
	 */
	private Boolean value;

	public int getType() {
		return Type.BOOLEAN;
	}

	public void setValue(Boolean b) {
		value = b;
	}

	public Object getValue(Environment env) throws NullValueException {
		if (value ==null)
			throw new NullValueException();
		return  value;
	}

}
