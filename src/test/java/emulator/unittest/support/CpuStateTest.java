/*
 * Checks CpuState's named values: a value set under a name reads back unchanged, and reading a
 * name that was never set throws IndexOutOfBoundsException, even after some other name has been
 * set.
 */
package emulator.unittest.support;

import static org.junit.Assert.assertEquals;

import emulator.support.CpuState;

import org.junit.Before;
import org.junit.Test;

public class CpuStateTest {
    private CpuState cpu_state;

    @Before
    public void setUp() throws Exception {
        cpu_state = new CpuState();
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void testGetUndefinedValue() {
        cpu_state.getValue("A");
    }

    @Test
    public void testSetGetValue() {
        cpu_state.setValue("A", 123);
        assertEquals(123, cpu_state.getValue("A"));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void testGetUndefinedValueAfterSet() {
        cpu_state.setValue("B", 815);
        cpu_state.getValue("A");
    }
}
