package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welnozo.otomegame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The program's start where Robolectric plays Android: the manifest's launcher entry is resolved
 * as a launcher would, its activity is launched, and what its WebView loads is printed.
 * Run with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> activityClass =
        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
    WebView webView = ((MainActivity) activity).getWebView();
    System.out.println("started " + activity.getClass().getName() + ", id " + MainActivity.id()
        + ", showing " + Shadows.shadowOf(webView).getLastLoadedUrl());
  }
}
