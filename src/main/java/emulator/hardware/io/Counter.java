/*
 * Down-counter: after load it returns the loaded value unchanged for two countDown calls, then
 * decrements, and once at zero each further call returns -1.
 */
package emulator.hardware.io;

public class Counter {

    int load_delay = 0;
    int value = 0;

    public void load(int value) {
        this.value = value;
        load_delay = 2;
    }

    int countDown() {
        if (load_delay > 0) {
            load_delay--;
            return value;
        } else if (value > 0) {
            value--;
            return value;
        } else {
            return -1;
        }
    }

    public int getValue() {
        return value;
    }

}
