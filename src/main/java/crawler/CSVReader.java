/*
 * Declares a package-private class whose only member is an empty no-argument constructor, holding
 * no state.
 */
package crawler;

class CSVReader {
	
	CSVReader() {
	
	}
}
