/*
 * Application that, after the base setup, installs a UserSessionHandler into UserController.
 */
package se.ralnoro.android;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.boardingpass2.UserSessionHandler;

public class InstalledSasApplication extends SASApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after super.onCreate(), so SASApplication's instance and libraries are already
        // set up.
        UserController.init(new UserSessionHandler());
    }
}
