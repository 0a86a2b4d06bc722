package parser;

import java.util.Date;

/**
 * this node is a leaf that return a date value.
 *
 */

public class DateConstNode extends AbstractNode {

	/**
	 * Date leaf, type 2; throws when evaluated before a value is set.
	 */
	private Date value;

	public void setValue(Date value) {
		this.value= value;
	}

	public int getType() {
		return Type.DATE;
	}

	public Object getValue(Environment env) throws NullValueException {
		if (value ==null)
			throw new NullValueException();
		return  value;
	}

}
