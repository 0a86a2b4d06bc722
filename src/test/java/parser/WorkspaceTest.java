/*
 * Tests a workspace of named variables whose expressions may refer to one another. Adding or
 * setting a variable evaluates it and recalculates the variables that depend on it. Changes are
 * refused when they would create a cycle, fail to parse, change the type of a referred variable or
 * remove one still in use, and a refused change must leave all values as they were. The workspace
 * also registers and unregisters functions through def and undef, and Workspace.main runs a
 * printed demo.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static parser.ExpressionTest.assertNumber;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

import parser.functions.others.TextLengthFunctionNode;

public class WorkspaceTest {

    /**
     * Each test gets a fresh workspace, since JUnit creates a new instance for each test method.
     */
    private Workspace ws = new Workspace(true);

    @Test
    public void demoPrintsItsScenario() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Workspace.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The demo output is compared whole, after stripping carriage returns.
        assertEquals("7.0000000000123456789\ntrue\nb is true\n11\nfalse\nb is false\n",
                buffer.toString().replace("\r", ""));
    }

    /**
     * Builds a=2, b=a*10=20 and c=b+1=21, so c depends on a only through b.
     */
    private void addChain() throws Exception {
        ws.add(new Variable("a", 'n', "2"));
        ws.add(new Variable("b", 'n', "a*10"));
        ws.add(new Variable("c", 'n', "b+1"));
    }

    @Test
    public void setRecalculatesDependentsThroughAChain() throws Exception {
        addChain();
        // Changing a to 5 must flow through b, giving 50, and then on to c, giving 51.
        ws.set("a", new Variable("a", 'n', "5"));
        assertNumber("50", ws.get("b"));
        assertNumber("51", ws.get("c"));
    }

    @Test
    public void refusedSetLeavesTheWorkspaceAsItWas() throws Exception {
        addChain();
        // c+1 would close the loop from a to b to c and back to a; a+1 refers to a itself.
        assertThrows(CircularReferenceException.class, () -> ws.set("a", new Variable("a", 'n', "c+1")));
        assertThrows(CircularReferenceException.class, () -> ws.set("a", new Variable("a", 'n', "a+1")));
        assertThrows(ParseErrorException.class, () -> ws.set("a", new Variable("a", 'n', "1 +")));
        // Changing a to text is refused because b still refers to it as a number.
        assertThrows(VarRefFoundException.class, () -> ws.set("a", new Variable("a", 't', "'x'")));
        // After the four refused sets, a and c keep 2 and 21, and the valid set that follows still
        // reaches c, so the dependency links survived.
        assertNumber("2", ws.get("a"));
        assertNumber("21", ws.get("c"));
        ws.set("a", new Variable("a", 'n', "5"));
        assertNumber("51", ws.get("c"));
    }

    @Test
    public void addRefusesAResultOfAnotherType() {
        // The if takes the false branch and yields the text 'x' for a numeric variable; the
        // message names that value, not the variable t.
        assertEquals("x must be of type Numèric",
                assertThrows(Exception.class, () -> ws.add(new Variable("t", 'n', "if(false; 1; 'x')"))).getMessage());
    }

    @Test
    public void dateDifferenceWithOneDateFollowsItsDate() throws Exception {
        ws.add(new Variable("d", 'd', "#01/02/2003#"));
        ws.add(new Variable("days", 'n', "daysBetween(d)"));
        ws.add(new Variable("months", 'n', "monthsBetween(d)"));
        ws.set("d", new Variable("d", 'd', "#01/03/2003#"));
        // Changing d to 1 March recalculates days, which stays 0, as it was with the first date.
        assertNumber("0", ws.get("days"));
    }

    @Test
    public void powExponentIsADependency() throws Exception {
        ws.add(new Variable("a", 'n', "2"));
        // The exponent a must be recorded as a dependency of p; otherwise, setting a to 3 would
        // leave p at 9 instead of 27.
        ws.add(new Variable("p", 'n', "pow(3;a)"));
        ws.set("a", new Variable("a", 'n', "3"));
        assertNumber("27", ws.get("p"));
        assertThrows(VarRefFoundException.class, () -> ws.remove("a"));
    }

    @Test
    public void getVarsThatReferFindsIndirectReferencesInOrder() throws Exception {
        addChain();
        // References are followed through other variables: c refers to a only through b, and it
        // comes after b in the list.
        List refs = ws.getVarsThatRefer("a");
        assertEquals(2, refs.size());
        assertEquals("b", ((Variable) refs.get(0)).getName());
        assertEquals("c", ((Variable) refs.get(1)).getName());
    }

    @Test
    public void removeIsRefusedWhileReferredOrMissing() throws Exception {
        addChain();
        assertThrows(VarRefFoundException.class, () -> ws.remove("a"));
        assertThrows(VarNotFoundException.class, () -> ws.remove("missing"));
        ws.remove("c");
        assertNull(ws.get("c"));
        // Removing c leaves b with no referrers.
        assertTrue(ws.getVarsThatRefer("b").isEmpty());
    }

    @Test
    public void defRegistersOrOverridesAndUndefRemoves() throws Exception {
        ws.def("len2", TextLengthFunctionNode.class, false);
        assertThrows(DuplicateFunctionException.class, () -> ws.def("len2", TextLengthFunctionNode.class, false));
        // With true, def overrides an existing name or registers a new one such as len3 without
        // raising a duplicate error.
        ws.def("len3", TextLengthFunctionNode.class, true);
        // add returns the computed value, here the 4 characters of abcd.
        assertNumber("4", ws.add(new Variable("l", 'n', "len3('abcd')")));
        assertTrue(ws.undef("len3"));
    }
}
