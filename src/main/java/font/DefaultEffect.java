package font;

/**
 * The default, no-op rendering effect.
 */
public class DefaultEffect extends Effect {
}
