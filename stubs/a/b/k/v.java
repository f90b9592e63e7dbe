// Stands in for the obfuscated precondition/task helpers a.b.k.v: wait on a task with a time limit,
// null checks and an equality test.
package a.b.k;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class v {
    public static <T> T a(Future<T> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return task.get(timeout, unit);
    }

    public static <T> T a(T ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }

    public static <T> T b(T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }
        return ref;
    }

    public static boolean d(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
