/*
 * Stores each variable under one key made of entity, a dot and name, so put with 'a' and 'b' and
 * the base put of 'A.B' reach the same entry, because keys are uppercased.
 */
package parser;

public class EntityEnvironment extends EnvironmentImpl {

	public void put(String entity, String name, Object value) {
		super.put(new StringBuffer(String.valueOf(entity)).append(".").append(name).toString(), value);
	}

	public void remove(String entity, String name) throws VarNotFoundException {
		super.remove(new StringBuffer(String.valueOf(entity)).append(".").append(name).toString());
	}

	public Object get(String entity, String name) {
		return super.get(new StringBuffer(String.valueOf(entity)).append(".").append(name).toString());
	}

}
