package com.evrovia.api.ext.obselete;

/**
 * Holds the action names, extra keys and command values shared between an app and the speech
 * service. Both sides must use these exact strings.
 */
public final class ODGSpeechServiceIntent {

	// Broadcast from SpeechService
	public static final String SPEECH_RECOGNIZED_ACTION = "com.evrovia.speech.ODGSpeechService.speechRecognized";
	/**
	 * Receivers filter on these exact action strings. The started and stopped broadcasts sit
	 * alongside the recognized one.
	 */
	public static final String SPEECH_STARTED_ACTION = "com.evrovia.speech.ODGSpeechService.speechStarted";
	public static final String SPEECH_STOPPED_ACTION = "com.evrovia.speech.ODGSpeechService.speechStopped";

	// Send to SpeechService: COMMAND_EXTRA : STRING = {START_RECOGNIZE,
	// STOP_RECOGNIZE, SET_CONTINUOUS}
	public static final String SPEECH_COMMAND_EXTRA = "com.evrovia.speech.ODGSpeechService.command";

	// Receiving from both SpeechService and Send TO SpeechService
	public static final String CONTINUOUS_EXTRA = "com.evrovia.speech.ODGSpeechService.continuous";
	/**
	 * Key under which the recognized text travels in the speech-recognized broadcast.
	 */
	public static final String RECOGNIZED_WORD_EXTRA = "com.evrovia.speech.ODGSpeechService.recognizedWord";

	// Send to SpeechService : KEYWORD_EXTRA : STRING
	public static final String KEYWORD_EXTRA = "com.evrovia.speech.ODGSpeechService.keyword";

	// Send to SpeechService : CUSTOM_WORD_LIST_EXTRA : String[]
	public static final String CUSTOM_WORD_LIST_EXTRA = "com.evrovia.speech.ODGSpeechService.customWords";

	// Send to SpeechService : GRAMMAR_EXTRA : String[]
	public static final String GRAMMAR_EXTRA = "com.evrovia.speech.ODGSpeechService.grammar";

	// Used by an Activity to communicate with a ODGSpeechService
	public static final String SPEECH_SERVICE = "com.evrovia.speech.ODGSpeechService";

	/**
	 * These are values placed in SPEECH_COMMAND_EXTRA, not action names. Unlike the keys above,
	 * they carry no package prefix.
	 */
	public static final String START_RECOGNIZE_EXTRA = "START_RECOGNIZE_EXTRA"; // returned
																					// speechRecognized
	public static final String STOP_RECOGNIZE_EXTRA = "STOP_RECOGNIZE_EXTRA"; // returned
																				// speechRecognized
	public static final String SET_CONTINUOUS_EXTRA = "SET_CONTINUOUS_EXTRA"; // continuous
																				// =
																				// true
																				// or
																				// false
	public static final String SET_CUSTOM_WORDS_EXTRA = "SET_CUSTOM_WORDS_EXTRA"; // words
																					// <String>
																					// of
																					// words
	public static final String ADD_GRAMMAR_EXTRA = "ADD_GRAMMAR_EXTRA"; // add
																		// <String>
																		// of
																		// grammars
																		// and
																		// bnf
	public static final String COMPILE_GRAMMAR_EXTRA = "COMPILE_GRAMMAR_EXTRA"; // compile
																					// the
																					// grammar
	public static final String CLEAR_GRAMMARS_EXTRA = "CLEAR_GRAMMARS_EXTRA"; // clear
																				// the
																				// grammars
	public static final String REMOVE_GRAMMAR_EXTRA = "REMOVE_GRAMMAR_EXTRA"; // remove
																				// the
																				// grammar

	public static final String INITIALIZE_COMMAND = "INITIALIZE_COMMAND";
	/**
	 * INITIALIZE_COMMAND and SHUTDOWN_COMMAND are also command values, not actions.
	 */
	public static final String SHUTDOWN_COMMAND = "SHUTDOWN_COMMAND";

	/**
	 * These three are short names without the package prefix, unlike the intent keys above.
	 */
	public static final String ODG_VOICE_COMMAND_ON = "odg_voice_command_on";
	public static final String ODG_VOICE_ENGINE = "odg_voice_engine";
	public static final String ODG_VOICE_TTS_ON = "odg_voice_tts_on";

	/**
	 * Request code for voice recognition. A result handler matches on this value, so it must not
	 * clash with other request codes used by the same activity.
	 */
	public static final int REQUEST_VOICE_RECOGNITION = 999;

}
