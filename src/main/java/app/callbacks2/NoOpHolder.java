/*
 * Holds one static method that does nothing; MultiDispatcher.release calls it.
 */
package app.callbacks2;

public abstract class NoOpHolder {
    public static void noOp() {
        // do nothing
    }
}
