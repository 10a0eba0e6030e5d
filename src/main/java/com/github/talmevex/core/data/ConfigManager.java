/*
 * Loads assets/writing.json into one JSON object on the first request, then answers lookups by
 * kana from it, turning each entry's two integers into a WordDetail.
 */
package com.github.talmevex.core.data;

import com.github.talmevex.MainApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * The writing details of the basic kana, from assets/writing.json: each kana's primary (hiragana)
 * and secondary (katakana) image level.
 */
public final class ConfigManager {
    private static ConfigManager instance;
    private final JSONObject details;

    private ConfigManager(JSONObject details) {
        this.details = details;
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            try (Scanner scanner = new Scanner(MainApp.Companion.getInstance().getAssets().open("writing.json"), "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token. A file that
                // can't be read or parsed throws IllegalStateException before instance is
                // assigned, so the next call tries again.
                instance = new ConfigManager(new JSONObject(scanner.useDelimiter("\\A").next()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("writing.json can't be read", e);
            }
        }
        return instance;
    }

    /**
     * The writing detail of a kana, or null when it has none.
     */
    public WordDetail findDetail(String leftText) {
        JSONObject detail = details.optJSONObject(leftText);
        if (detail == null) {
            return null;
        }
        // optInt gives 0 for an absent key, so an entry that lacks one level still yields a
        // detail.
        return new WordDetail(detail.optInt("primary"), detail.optInt("secondary"));
    }
}
