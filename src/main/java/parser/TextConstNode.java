/*
 * Holds a literal text value in an expression tree, with type TEXT, and returns the stored string
 * when evaluated.
 */
package parser;

public class TextConstNode extends AbstractNode {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return Type.TEXT;
    }

    public Object getValue(Environment env) throws NullValueException {
        // A value that was never set fails evaluation instead of yielding null.
        if (value == null) {
            throw new NullValueException();
        }
        return (value);
    }

}
