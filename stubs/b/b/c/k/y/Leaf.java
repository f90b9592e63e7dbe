// Shared body of the Firebase Realtime Database leaf-node stand-ins (l, f, r, e, a_2): a value with
// a priority, compared by both.
package b.b.c.k.y;

public abstract class Leaf implements n {
    public final Object value;
    public final n priority;

    public Leaf(Object value, n priority) {
        this.value = value;
        this.priority = priority;
    }

    public n Z() {
        return priority;
    }

    public boolean b0() {
        return true;
    }

    public Object getValue() {
        return value;
    }

    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((Leaf) o).value) && priority.equals(((Leaf) o).priority);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + priority.hashCode();
    }
}
