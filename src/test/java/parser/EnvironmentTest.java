/*
 * Checks the name-keyed stores that hold symbols and values, and the date, text and number
 * conversions used when reading typed literals. EnvironmentImpl lookups ignore case, a copy made
 * from another environment can diverge from it, and addEnvironment merges one store into another.
 * EntityEnvironment keys entries by entity plus attribute name. Variable turns a raw expression
 * into its displayed image and into a table row.
 */
package parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class EnvironmentTest {

    @Test
    public void environmentIgnoresCaseAndCopies() throws Exception {
        EnvironmentImpl env = new EnvironmentImpl();
        env.put("abc", "x");
        // The key is stored as "abc" and found as "ABC", so keys match without regard to case;
        // removing an absent key throws rather than returning quietly.
        assertEquals("x", env.get("ABC"));
        assertThrows(VarNotFoundException.class, () -> env.remove("missing"));

        EnvironmentImpl copy = new EnvironmentImpl(env);
        copy.put("def", "y");
        // The copy keeps its own entries: adding "def" to it leaves the source without that key
        // until addEnvironment merges it back in.
        assertNull(env.get("def"));
        env.addEnvironment(copy);
        assertEquals("y", env.get("DEF"));

        EnvironmentImpl numbers = new EnvironmentImpl();
        numbers.put("a", new BigDecimal("1234.5"));
        // to2DObject lays entries out as rows, and column 1 holds the formatted value: grouping
        // separators, two decimals and parentheses for negatives, so -1234.5 shows as (1,234.50).
        assertEquals("1,234.50", numbers.to2DObject()[0][1]);
        numbers.put("a", new BigDecimal("-1234.5"));
        assertEquals("(1,234.50)", numbers.to2DObject()[0][1]);
    }

    @Test
    public void entityEnvironmentKeysByEntityAndName() throws Exception {
        EntityEnvironment env = new EntityEnvironment();
        env.put("client", "age", "20");
        assertEquals("20", env.get("CLIENT", "AGE"));
        env.remove("client", "age");
        // Once the pair is removed, a single-argument lookup of the dotted name also returns null.
        assertNull(env.get("client.age"));
    }

    @Test
    public void typeParsesDatesInEachPatternAndText() throws Exception {
        // GregorianCalendar months count from zero, so (2003, 1, 1) is 1 February 2003; each
        // pattern reads day first, then month, then a two- or four-digit year, separated by
        // slashes or dashes.
        Date expected = new GregorianCalendar(2003, 1, 1).getTime();
        assertEquals(expected, Type.parseValue(Type.DATE, "01/02/03"));
        assertEquals(expected, Type.parseValue(Type.DATE, "01/02/2003"));
        assertEquals(expected, Type.parseValue(Type.DATE, "01-02-03"));
        assertEquals(expected, Type.parseValue(Type.DATE, "01-02-2003"));
        Exception bad = assertThrows(Exception.class, () -> Type.parseValue(Type.DATE, "xx"));
        assertEquals("Unable to extract date from 'xx'", bad.getMessage());
        assertEquals("abc", Type.parseValue(Type.TEXT, "abc"));
        assertEquals(new BigDecimal("3.5"), Type.parseValue(Type.NUMERIC, "3.5"));
        // An empty string parses as numeric zero rather than failing.
        assertEquals(BigDecimal.ZERO, Type.parseValue(Type.NUMERIC, ""));
        assertEquals(Type.TEXT, Type.getTypeByLabel("text"));
        assertEquals(Type.DATE, Type.typeId('d'));
        assertEquals(BigDecimal.class, Type.getJavaClass(Type.NUMERIC));
        assertEquals(Type.NUMERIC, Type.getTypeByName("BigDecimal"));
    }

    @Test
    public void variableImageDropsQuotesEscapesAndDateDelimiters() throws Exception {
        assertEquals("it's", new Variable("t", 't', "'it\\'s'").getImageExp());
        assertEquals("01/02/2003", new Variable("d", 'd', "#01/02/2003#").getImageExp());
        // For a numeric variable, toObject gives the name, the type label, the expression and a
        // null fourth column.
        assertArrayEquals(new Object[] { "n", "Numèric", "1+2", null }, new Variable("n", 'n', "1+2").toObject());
    }
}
