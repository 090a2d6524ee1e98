/*
 * Holds one minigame round: the server-given id and challenge, plus the local result. It is built
 * from the server's start response, saved to and reloaded from a private preferences file, and
 * turned into the end URL that reports the result. An id of 0 marks an invalid or absent round, so
 * both factory methods return null in that case.
 */
package com.welnozo.otomegame.minigame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welnozo.otomegame.misc.BlowfishUtil;
import com.welnozo.otomegame.misc.Log;
import com.welnozo.otomegame.misc.MiscUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PlayHistory {
    private static final String TAG = PlayHistory.class.getSimpleName();

    private final String tag = this.toString();

    private long id;
    private String challenge;
    private int result;


    /**
     * When encryption succeeds, the end URL carries the id and the hash. If encrypt returns null,
     * it falls back to plain parameters, so for id 7 and result 3 the query becomes
     * "r?_r=minigame_end_android&id=7&r=3&c=" followed by the challenge.
     */
    public String getUrlForEnd() {
        String s = Integer.toString(result);
        String hash = encrypt(challenge, s);
        String url = "http://" + MinigameManager.HttpTask.HOST + "/";
        if (hash != null) {
            url += "r?_r=minigame_end_android&id=" + id + "&hash=" + hash;
        } else {
            // fallback
            url += "r?_r=minigame_end_android&id=" + id + "&r=" + result + "&c=" + challenge;
        }
        return url;
    }

    /**
     * Each checked crypto or encoding exception is logged and turned into null, which getUrlForEnd
     * reads as the cue for its fallback; unchecked exceptions are not caught.
     */
    private String encrypt(String keyStr, String s) {
        try {
            return BlowfishUtil.encrypt(keyStr, s);
        } catch (InvalidKeyException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (IllegalBlockSizeException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (BadPaddingException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (NoSuchAlgorithmException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (NoSuchPaddingException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.w(tag, "failed to encrypt", e);
        } catch (UnsupportedEncodingException e) {
            Log.w(tag, "failed to encrypt", e);
        }
        return null;
    }

    public static PlayHistory createFromResponseString(String response) {
        PlayHistory ret = new PlayHistory();
        // Only the query after '?' is read. A missing "id" is parsed with the fallback 0L, and a
        // missing "c" leaves challenge null.
        Uri uri = Uri.parse(response);
        String s = uri.getQueryParameter("id");
        ret.id = MiscUtil.parseLong(s, 0L);

        ret.challenge = uri.getQueryParameter("c");
        return ret.id == 0 ? null : ret;
    }

    public void saveTo(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("id", id);
        editor.putString("challenge", challenge);
        editor.putInt("result", result);
        // commit writes synchronously, so the data is stored before endRequest loads the end URL.
        editor.commit();
    }

    public void loadFrom(SharedPreferences pref) {
        // Each current field value serves as the default, so a key missing from the file leaves
        // that field as it was.
        id = pref.getLong("id", id);
        challenge = pref.getString("challenge", challenge);
        result = pref.getInt("result", result);
    }

    public void saveToSharedPreferences(Activity mainActivity) {
        // The file is named after the class's simple name, so renaming the class would stop
        // existing saved data from loading.
        SharedPreferences pref = mainActivity.getSharedPreferences(PlayHistory.class.getSimpleName(),
                Context.MODE_PRIVATE);
        saveTo(pref);
    }

    public static PlayHistory createFromSharedPreferences(Activity mainActivity) {
        SharedPreferences pref = mainActivity.getSharedPreferences(PlayHistory.class.getSimpleName(),
                Context.MODE_PRIVATE);
        PlayHistory ans = new PlayHistory();
        ans.loadFrom(pref);
        // A fresh object starts with id 0, so an empty file yields null.
        return ans.id == 0 ? null : ans;
    }

    public static void clearSharedPreferences(Activity mainActivity) {
        SharedPreferences pref = mainActivity.getSharedPreferences(PlayHistory.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in the file, not just the three this class writes.
        editor.clear();
        editor.commit();
    }

    public static void test() {
        testCreateFromResponseString();
    }

    private static void testCreateFromResponseString() {
        // Parsing should give id 1, the default result 0 and the challenge copied unchanged.
        PlayHistory h = createFromResponseString("OK?id=1&c=5SLN3XI437CIMSRMSIVJWA6R4LF4AQU2");
        MiscUtil.assertl(1L, h.id, "assert failed: id");
        MiscUtil.asserti(0, h.result, "assert failed: result");
        MiscUtil.asserts("5SLN3XI437CIMSRMSIVJWA6R4LF4AQU2", h.challenge, "assert failed: challenge");
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the challenge
     */
    public String getChallenge() {
        return challenge;
    }

    /**
     * @param challenge the challenge to set
     */
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

}
