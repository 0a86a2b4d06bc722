/*
 * Orders symbols by dependency, looking references up in the environment given at construction, so
 * a symbol sorts after one it refers to.
 */
package parser;

import java.util.Comparator;

/**
 * Compare two symbols.
 * 
 */

public class SymbolComparator implements Comparator {
    private Environment symbols;

    public SymbolComparator(Environment symbols) {
        this.symbols = symbols;
    }

    public int compare(Object first, Object second) {
        if (!(first instanceof Symbol) || !(second instanceof Symbol)) {
            return -1;
        }
        Symbol one = (Symbol) first;
        Symbol two = (Symbol) second;
        try {
            // A variable missing during the lookup falls through to -1, the same as no reference.
            if (one.referTo(two.getName(), symbols)) {
                return 1;
            }
        } catch (VarNotFoundException e) {
        }
        return -1;
    }
}
