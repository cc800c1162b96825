/*
 * An entry point that exits the JVM at once with status zero.
 */
package utils;

class Main {
	public static void main(String[] args) throws Exception {

		System.exit(0);
		System.out.println("hello ...");

	}
}
