/*
 * Empty package-private class with no members or behavior.
 */
package font;

class Placeholder {

}
