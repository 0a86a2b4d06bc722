/*
 * A named, typed definition whose expression text is parsed into a Node tree and evaluated against
 * an environment. Construction stores the name, the validated type code and the expression. parse
 * must run before getValue or referTo, since both use the formule it sets; parse also binds this
 * variable in the symbol environment. The stored expression always ends with an added '$', which
 * getImageExp strips when giving the text back for display.
 */
package parser;

import java.io.Serializable;

public class Variable implements Serializable, Symbol {
	static final long serialVersionUID = 71977009L;
	private String name;
	private String expression;
	private Node formule;
	private int type;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression + '$';
	}

	public Node getFormule() {
		return formule;
	}

	public void setFormule(Node formule) {
		this.formule = formule;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) throws UnkownTypeException {
		if (!Type.isAvailable(type))
			throw new UnkownTypeException(type);
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean equals(Object obj) {
		// Two variables are equal when their names match ignoring case and their type codes are
		// equal.
		Variable var = (Variable) obj;
		if (name.equalsIgnoreCase(var.getName()) && type == var.getType())
			return true;
		return false;
	}

	public Variable(String name, int type, String expression)
			throws UnkownTypeException, VarNotFoundException {
		setName(name);
		setType(type);
		setExpression(expression);
	}

	public Variable(String name, char type, String expression)
			throws UnkownTypeException, VarNotFoundException {
		setName(name);
		setType(Type.typeId(type));
		setExpression(expression);
	}

	public Variable() {
	}

	public String getName() {
		return name;
	}

	public void parse(Parser parser, Environment env, boolean addToEnv)
			throws IncompatibleTypeException, CircularReferenceException,
			Exception {
		Node node = parser.parse(expression, env, name, false);
		// The parsed tree's result type must equal the declared type, or nothing is stored in
		// formule or the environment.
		if (node.getType() != type)
			throw new IncompatibleTypeException(node.getType(), type);
		formule = node;
		env.put(name, this);
	}

	public Object getValue(Environment env) throws Exception {
		Object value = formule.getValue(env);
		if (value == null)
			throw new NullValueException();
		// Same check as VarNode.getValue: it throws when the class name does not match.
		if (!Type.checkType(value, type))
			throw new Exception(value.toString() + " must be of type "
					+ Type.getLabel(type));
		return value;
	}

	/**
	 * Retourne la representation sous forme d'expression.
	 */
	public String getImageExp() {
		String img = expression;

		// traitement légèrement différent selon le type de variable
		// si date, on enleve les délimiteurs
		if (type == Type.DATE) {
			// Drops the first character and the last two, that is the closing delimiter and the
			// added '$'.
			img = img.substring(1, expression.length() - 2);
		} else if (type == Type.TEXT) {
			StringBuffer src = new StringBuffer(expression), dest = new StringBuffer();
			// Copies the characters between the delimiters; a backslash is dropped and the
			// character after it kept as is, so a stored 'a\'b'$ gives a'b.
			for (int i = 1; i < src.length() - 2; i++) {
				char c = src.charAt(i);
				if (c == '\\')
					dest.append(src.charAt(++i));
				else
					dest.append(src.charAt(i));
			}
			img = dest.toString();
		} else {
			img = expression.substring(0, expression.length() - 1);
		}

		return img;
	}

	public Object[] toObject() {
		Object os[] = new Object[4];
		os[0] = name;
		os[1] = Type.getLabel(type);
		os[2] = getImageExp();
		return os;
	}
	
	/**
	 * Teste la relation entre cette variable et une autre variable.
	 */
	public boolean referTo(String propName, Environment symboles) throws VarNotFoundException {
		return formule.referTo(propName, symboles);
	}
}
