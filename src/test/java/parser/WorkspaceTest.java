package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import parser.functions.others.TextLengthFunctionNode;

public class WorkspaceTest {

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
        assertEquals("7.0000000000123456789\ntrue\nb is true\n11\nfalse\nb is false\n",
                buffer.toString().replace("\r", ""));
    }

    @Test
    public void removeDropsAnUnreferredVariable() throws Exception {
        ws.add(new Variable("a", 'n', "2"));
        ws.add(new Variable("b", 'n', "3"));
        assertTrue(ws.getVarsThatRefer("a").isEmpty());
        ws.remove("a");
        assertNull(ws.get("a"));
    }

    @Test
    public void defRegistersAndUndefRemoves() throws Exception {
        ws.def("len2", TextLengthFunctionNode.class, false);
        assertEquals(Type.NUMERIC, ws.getParser().parse("len2('ab')", new EnvironmentImpl(), "n", false).getType());
        assertTrue(ws.undef("len2"));
    }
}
