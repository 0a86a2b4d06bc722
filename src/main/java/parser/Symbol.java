package parser;

/**
 * This interface is implemented by elements that are associated to names.
 */

public interface Symbol {
    public int getType();

    public String getName();

    /**
     * True when this symbol depends on varName, resolving names through env.
     */
    public boolean referTo(String varName, Environment env) throws VarNotFoundException;
}
