/*
 * Wraps one TextToSpeech engine per application. The engine is built with this object as its init
 * listener and switches to Japanese once it reports success. play speaks a text at once and drops
 * whatever was still queued.
 */
package com.github.talmevex.core.data;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.github.talmevex.MainApp;

import java.util.Locale;

/**
 * Speaks kana in Japanese through the device's speech engine.
 */
public final class PlaybackManager implements TextToSpeech.OnInitListener {
    private static PlaybackManager instance;
    private final Context context;
    private final TextToSpeech textToSpeech;

    private PlaybackManager(Context context) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, this);
    }

    /**
     * The manager of the running application; a new application gets a new one.
     */
    public static synchronized PlaybackManager getInstance() {
        Context context = MainApp.Companion.getInstance();
        if (instance == null || instance.context != context) {
            instance = new PlaybackManager(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.JAPANESE);
        }
    }

    public void play(String text) {
        // The text doubles as the utterance id, and a null params bundle leaves the engine's
        // defaults in place.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }
}
