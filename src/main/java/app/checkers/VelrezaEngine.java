/*
 * An empty class with no fields, constructors or methods.
 */
package app.checkers;

public class VelrezaEngine {
}
