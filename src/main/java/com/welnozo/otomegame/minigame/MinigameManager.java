/*
 * Runs the start and end handshakes of a minigame with the game server. startRequest records the
 * calling activity and fetches a start response on a background task. When the response returns,
 * the task parses it into a PlayHistory and either starts the game or shows an error dialog.
 * endRequest later stores the result, persists the history and loads the end URL into the main web
 * view. Both steps share the singleton's two fields, so endRequest has an effect only after a
 * start response was parsed.
 */
package com.welnozo.otomegame.minigame;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;

import com.welnozo.otomegame.MainActivity;
import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.AdvertiseActivity;
import com.welnozo.otomegame.misc.MiscUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MinigameManager {
    public static MinigameManager getInstance() {
        return instance;
    }
    private MinigameManager() {}
    private static final MinigameManager instance = new MinigameManager();

    final String tag = this.toString();

    PlayHistory playHistory;
    AdvertiseActivity advertiseActivity;

    final void clear() {
        playHistory = null;
        advertiseActivity = null;
    }

    public void startRequest(AdvertiseActivity activity) {
        // Drops any history or activity left from an earlier round before the new request begins.
        clear();
        advertiseActivity = activity;
        advertiseActivity.showProgressBar(true);
        String uuid = MainActivity.id();
        String url = "http://" + HttpTask.HOST + "/r?_r=minigame_start_android&uuid=" + uuid;
        new HttpTask(this).execute(url);
    }

    public void endRequest(MainActivity mainActivity, int result) {
        // Without a parsed start response there is nothing to report, so the call does nothing.
        if (playHistory != null) {
            playHistory.setResult(result);
            playHistory.saveToSharedPreferences(mainActivity);
            String url = playHistory.getUrlForEnd();

            mainActivity.clearWebView();
            mainActivity.getWebView().loadUrl(url);

            clear();
        }
    }

    final void showStartErrorDialog(Activity activity) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setTitle(MiscUtil._S(R.string.minigame_alert_title));
        bld.setMessage(MiscUtil._S(R.string.minigame_alert_message));
        bld.setPositiveButton(MiscUtil._S(R.string.minigame_alert_ok), null);
        AlertDialog dlg = bld.create();
        dlg.show();
    }

    public static class HttpTask extends AsyncTask<String, Integer, String> {
        public final static String HOST = "game-server.example";

        final MinigameManager manager;

        public HttpTask(MinigameManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        protected String doInBackground(String... params) {
            String ret = null;
            try {
                String u = params[0];
                HttpGet request = new HttpGet(u);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(request);
                // Any status other than 200, or any exception, leaves ret null, which
                // onPostExecute treats as a failed start.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    byte[] result = EntityUtils.toByteArray(httpResponse.getEntity());
                    ret = new String(result, "UTF-8");
                }
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                // request failed: ret stays null
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            AdvertiseActivity a = manager.advertiseActivity;
            // Runs on the UI thread; the activity is taken before clear, so the manager is reset
            // even if parsing then fails.
            manager.clear();
            if (a != null) {
                a.hideProgressBar();
                // A body like "OK?id=7&c=abc" yields a history with id 7; a body without a nonzero
                // id yields null and the error dialog.
                manager.playHistory = result == null ? null : PlayHistory.createFromResponseString(result);
                if (manager.playHistory == null) {
                    manager.showStartErrorDialog(a);
                } else {
                    a.startGame();
                }
            }
        }

    }

}
