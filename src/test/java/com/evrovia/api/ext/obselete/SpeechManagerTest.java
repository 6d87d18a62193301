package com.evrovia.api.ext.obselete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {
    private static final String SERVICE_PACKAGE = "com.evrovia.speech";
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ShadowApplication host = shadowOf(activity.getApplication());
    private final List<String> heard = new ArrayList<>();

    private void installSpeechService() {
        ComponentName service = new ComponentName(SERVICE_PACKAGE, SERVICE_PACKAGE + ".ODGSpeechService");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(ODGSpeechServiceIntent.SPEECH_SERVICE));
    }

    private void installRecognizer() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.Recognize";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    private SpeechManager listenedTo(SpeechManager speech) {
        speech.addRecognizedWordListener(word -> heard.add(word));
        speech.addSpeechEngineListener(new SpeechManager.SpeechEngineListener() {
            public void recognitionStarted() {
                heard.add("started");
            }

            public void recognitionStopped() {
                heard.add("stopped");
            }
        });
        return speech;
    }

    private void broadcast(String action) {
        activity.sendBroadcast(new Intent(action)
                .putExtra(ODGSpeechServiceIntent.RECOGNIZED_WORD_EXTRA, "hello"));
        ShadowLooper.idleMainLooper();
    }

    private String nextCommand() {
        Intent command = host.getNextStartedService();
        assertEquals(ODGSpeechServiceIntent.SPEECH_SERVICE, command.getAction());
        assertEquals(SERVICE_PACKAGE, command.getPackage());
        return command.getStringExtra(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA);
    }

    @Test
    public void recognizedWordsReachTheListenerWhileResumed() {
        installSpeechService();
        SpeechManager speech = listenedTo(new SpeechManager(activity));
        assertEquals(ODGSpeechServiceIntent.SET_CONTINUOUS_EXTRA, nextCommand());

        speech.resume(true);
        speech.startVoiceRecognition();
        assertEquals(ODGSpeechServiceIntent.START_RECOGNIZE_EXTRA, nextCommand());
        assertTrue(speech.isVoiceRecognitionOn());
        broadcast(ODGSpeechServiceIntent.SPEECH_RECOGNIZED_ACTION);
        assertEquals(List.of("hello"), heard);
    }

    @Test
    public void eachCommandGoesToTheServiceWithItsExtra() {
        installSpeechService();
        SpeechManager speech = new SpeechManager(activity);
        ArrayList<String> words = new ArrayList<>(List.of("up", "down"));
        speech.setCustomWordList("go", words);
        speech.addGrammar("g");
        speech.removeGrammar("g");
        speech.compileGrammar("g");
        speech.clearGrammars();
        speech.initializeVoiceRecogition();
        speech.stopVoiceRecognition();
        speech.shutdownVoiceRecogition();

        Intent continuous = host.peekNextStartedService();
        assertEquals(ODGSpeechServiceIntent.SET_CONTINUOUS_EXTRA, nextCommand());
        assertTrue(continuous.getBooleanExtra(ODGSpeechServiceIntent.CONTINUOUS_EXTRA, false));
        Intent custom = host.peekNextStartedService();
        assertEquals(ODGSpeechServiceIntent.SET_CUSTOM_WORDS_EXTRA, nextCommand());
        assertEquals("go", custom.getStringExtra(ODGSpeechServiceIntent.KEYWORD_EXTRA));
        assertEquals(words, custom.getStringArrayListExtra(ODGSpeechServiceIntent.CUSTOM_WORD_LIST_EXTRA));
        for (String grammarCommand : List.of(ODGSpeechServiceIntent.ADD_GRAMMAR_EXTRA,
                ODGSpeechServiceIntent.REMOVE_GRAMMAR_EXTRA, ODGSpeechServiceIntent.COMPILE_GRAMMAR_EXTRA)) {
            assertEquals("g", host.peekNextStartedService().getStringExtra(ODGSpeechServiceIntent.GRAMMAR_EXTRA));
            assertEquals(grammarCommand, nextCommand());
        }
        assertEquals(ODGSpeechServiceIntent.CLEAR_GRAMMARS_EXTRA, nextCommand());
        assertEquals(ODGSpeechServiceIntent.INITIALIZE_COMMAND, nextCommand());
        assertEquals(ODGSpeechServiceIntent.STOP_RECOGNIZE_EXTRA, nextCommand());
        assertEquals(ODGSpeechServiceIntent.SHUTDOWN_COMMAND, nextCommand());
    }

    @Test
    public void broadcastsReachTheListenersAfterResumeAndNotAfterPause() {
        installSpeechService();
        SpeechManager speech = listenedTo(new SpeechManager(activity));
        broadcast(ODGSpeechServiceIntent.SPEECH_RECOGNIZED_ACTION);
        speech.resume(false);
        broadcast(ODGSpeechServiceIntent.SPEECH_STARTED_ACTION);
        broadcast(ODGSpeechServiceIntent.SPEECH_STOPPED_ACTION);
        speech.pause(false);
        broadcast(ODGSpeechServiceIntent.SPEECH_RECOGNIZED_ACTION);
        assertEquals(List.of("started", "stopped"), heard);
    }

    @Test
    public void withNoServiceNothingIsSent() {
        SpeechManager speech = new SpeechManager(activity);
        speech.startVoiceRecognition();
        speech.destroy(true);
        assertNull(host.getNextStartedService());
        assertNull(host.getNextStoppedService());
    }

    @Test
    public void destroyStopsRecognitionAndTheService() {
        installSpeechService();
        SpeechManager speech = new SpeechManager(activity);
        speech.resume(true);
        speech.startVoiceRecognition();
        host.clearStartedServices();
        speech.destroy(true);
        assertEquals(ODGSpeechServiceIntent.STOP_RECOGNIZE_EXTRA, nextCommand());
        assertEquals(SERVICE_PACKAGE, host.getNextStoppedService().getPackage());
    }

    private void assertRecognizerStartedFor(SpeechManager speech) {
        speech.startVoiceRecognition();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(ODGSpeechServiceIntent.REQUEST_VOICE_RECOGNITION, started.requestCode);
    }

    @Test
    public void googleProviderStartsTheSystemRecognizer() {
        installRecognizer();
        assertRecognizerStartedFor(new SpeechManager(activity, SpeechManager.PROVIDER.GOOGLE_PROVIDER));
    }

    @Test
    public void voiceEngineSettingChoosesTheSystemRecognizer() {
        installRecognizer();
        installSpeechService();
        Settings.System.putString(activity.getContentResolver(), ODGSpeechServiceIntent.ODG_VOICE_ENGINE, "google");
        assertRecognizerStartedFor(new SpeechManager(activity));
    }

    @Test
    public void withNoRecognizerNothingStarts() {
        new SpeechManager(activity, SpeechManager.PROVIDER.GOOGLE_PROVIDER).startVoiceRecognition();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private ShadowTextToSpeech readyTextToSpeech() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speaksTheWordOnceTextToSpeechIsReady() {
        SpeechManager speech = new SpeechManager(activity);
        speech.setUseTextToSpeech(true);
        ShadowTextToSpeech tts = readyTextToSpeech();
        speech.speakWord("hello");
        assertEquals("hello", tts.getLastSpokenText());

        tts.clearLastSpokenText();
        speech.setUseTextToSpeech(false);
        speech.speakWord("again");
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void textToSpeechSettingMakesTheManagerSpeak() {
        Settings.System.putInt(activity.getContentResolver(), "odg_voice_tts_on", 1);
        SpeechManager speech = new SpeechManager(activity);
        ShadowTextToSpeech tts = readyTextToSpeech();
        speech.speakWord("hello");
        assertEquals("hello", tts.getLastSpokenText());
    }
}
