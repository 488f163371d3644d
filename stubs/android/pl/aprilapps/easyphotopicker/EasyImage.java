// Stand-in for EasyImage (com.github.jkwiecien:EasyImage, not served by any registry here): only
// the configuration, which writes the images folder's name and location to the default
// SharedPreferences.
package pl.aprilapps.easyphotopicker;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

public class EasyImage {

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static class Configuration {
        private final Context context;

        private Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String folderName) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pl.aprilapps.folder_name", folderName).commit();
            return this;
        }

        // The app's own external Pictures folder.
        public Configuration saveInAppExternalFilesDir() {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pl.aprilapps.folder_location", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()).commit();
            return this;
        }

        // The device's public Pictures folder.
        public Configuration saveInRootPicturesDirectory() {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pl.aprilapps.folder_location", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()).commit();
            return this;
        }
    }
}
