/*
 * Antialiasing choices: off, the system setting, or one of three automatic levels.
 */
package font;

public enum AntialiasMode {
	OFF,
	SYSTEM,
	AUTO_LIGHT,
	AUTO_MEDIUM,
	AUTO_HEAVY,
}
