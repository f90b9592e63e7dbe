// Stands in for the Firebase installations API interface (obfuscated b.b.c.p.e).
package b.b.c.p;

public interface e {
}
