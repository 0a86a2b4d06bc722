package parser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Environment matches references to objects.
 * variable names are always converted to uperCase
 */

public class EnvironmentImpl implements Environment, Serializable {

     /**
      * construct and environment from another environment
      *
      * @param mainEnv a compatbile environment
      */
     public EnvironmentImpl(Environment mainEnv) {
          // Copies the entries of mainEnv; later puts to either environment don't affect the
          // other's map.
          vars.putAll(mainEnv.getMap());
     }

     public EnvironmentImpl() {
     }

	private Map vars = new HashMap();

	public void addEnvironment (Environment env) {
		// Entries from env overwrite same-named entries already here.
		vars.putAll(env.getMap());
	}

	public Map getMap() {
		// Returns the live backing map, so callers' changes alter this environment.
		return vars;
	}


	public void clear() {
		vars.clear();
	}

	public void put(String name, Object value) {
		// Names are stored uppercase, so lookups ignore case: "abc" and "ABC" are the same
		// variable.
		vars.put(name.toUpperCase(),value);
	}

	public void remove(String name) throws VarNotFoundException{
		// Removing a missing name throws rather than being ignored.
		if (vars.containsKey(name.toUpperCase()))
			vars.remove(name.toUpperCase());
		else
			throw new VarNotFoundException (name);
	}

	public Object get(String name) {
		return vars.get(name.toUpperCase());
	}

	public Iterator iterator() {
		return vars.values().iterator();
	}

	public String toString() {
		String s="";
		Iterator it = vars.keySet().iterator();
		while(it.hasNext()) {
			String key=(String)it.next();
			s+=key+" = "+vars.get(key)+"\n";
		}
		return s;
	}
	/*
	 * returns a two dimensional object where column 0 is the key
	 * and column 1 is the value as a String; column 2 is left empty
	 */
	public Object[][] to2DObject() {
		// Third column stays null; rows follow the HashMap's unspecified order.
		Object[][] res = new Object[vars.size()][3];
		int i=0;
		Object key;
		for (Iterator e = vars.keySet().iterator(); e.hasNext();) {
			key = e.next();
			res[i][0]=key;
			res[i][1]=Type.getImage(vars.get(key));
			i++;
		}
		return res;

	}

}
