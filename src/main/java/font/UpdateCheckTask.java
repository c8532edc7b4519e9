/*
 * Runnable that calls the checker's package-private execute on whatever thread runs it. Instances
 * are built only through create.
 */
package font;

final class UpdateCheckTask implements Runnable {
  private final UpdateChecker checker;

  private UpdateCheckTask(final UpdateChecker checker) {
    this.checker = checker;
  }

  @Override
  public void run() {
    checker.execute();
  }

  public static Runnable create(final UpdateChecker checker) {
    return new UpdateCheckTask(checker);
  }
}
