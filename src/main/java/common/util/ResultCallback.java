package common.util;

/**
 * Called back with the outcome of an action (often null).
 */
public interface ResultCallback {
    void onResult(Object result);
}
