/*
 * Empty package-private class with no members.
 */
package font;

class FontPlaceholder {}
