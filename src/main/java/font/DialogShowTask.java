/*
 * Timer task that makes the registration dialog fully opaque, revealing it after its delayed
 * resize.
 */
package font;

import java.util.TimerTask;

class DialogShowTask extends TimerTask {
  final RegistrationDialog owner;

  DialogShowTask(RegistrationDialog owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.dialog.setOpacity(1);
  }
}
