/*
 * Declares a public class Record with no fields, constructors or methods.
 */
package crawler;

public class Record {
}
