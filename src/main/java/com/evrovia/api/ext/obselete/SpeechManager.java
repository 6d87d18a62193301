/*
 * Wraps speech recognition and text-to-speech behind one object, using one of two backends: the
 * platform recognizer activity (GOOGLE_PROVIDER) or a speech service found on the device, which
 * receives commands as startService intents carrying a command extra. The constructor reads system
 * settings to pick the backend and to turn text-to-speech on. With the service backend, results
 * and start/stop events arrive as broadcasts. The three receivers for them are registered in
 * resume and unregistered in pause, and they fan out to the listener lists. A caller should
 * therefore call resume before expecting callbacks, and call pause or destroy when done.
 */
package com.evrovia.api.ext.obselete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechManager
{
 
	/**
	 * Gates only the debug-level logs; error logs are written regardless of this flag.
	 */
	private static boolean DEBUG = false;
	
	protected Context context;
	/**
	 * Set only when the constructor's context is an Activity, or through setActivity; only the
	 * GOOGLE_PROVIDER path needs it, to call startActivityForResult.
	 */
	protected Activity activity;
	private static final String TAG = "SpeechManager";
	public enum PROVIDER{
		GOOGLE_PROVIDER,
		LOQUENDO_PROVIDER
	}
	
	/**
	 * Set by setSpeechProvider from a package-manager query; every service command and the
	 * recognizer launch are skipped while it is false.
	 */
	protected boolean voiceRecognitionAvailable = false;
	protected boolean voiceRecognitionOn = false;
	/**
	 * Remembers across pause(true) and resume(true) that recognition was running, so resume
	 * restarts it exactly once and then clears the flag.
	 */
	protected boolean voiceRecognitionWasOn = false;
	protected boolean usingGoogleSpeech = false;
	/**
	 * Keeps registerReceivers and unregisterReceivers idempotent, so repeated resume or pause
	 * calls do not register or unregister twice.
	 */
	protected  boolean receiversRegistered = false;
	/**
	 * Only read and written through getKeyword and setKeyword; setCustomWordList sends its own
	 * keyword parameter, not this field.
	 */
	protected String keyword = "start";
	
	protected SpeechRecognizedBroadcastReceiver speechRecognizedBroadcastReceiver  = new SpeechRecognizedBroadcastReceiver();
	protected SpeechStartedBroadcastReceiver speechStartedBroadcastReceiver  = new SpeechStartedBroadcastReceiver();
	protected SpeechStoppedBroadcastReceiver speechStoppedBroadcastReceiver  = new SpeechStoppedBroadcastReceiver();
	
	protected IntentFilter speechRecognizedFilter = new IntentFilter(ODGSpeechServiceIntent.SPEECH_RECOGNIZED_ACTION);
	protected IntentFilter speechStartedFilter = new IntentFilter(ODGSpeechServiceIntent.SPEECH_STARTED_ACTION);
	protected IntentFilter speechStoppedFilter = new IntentFilter(ODGSpeechServiceIntent.SPEECH_STOPPED_ACTION);
	/**
	 * Firing iterates over a copy of these lists, so a listener may add or remove listeners inside
	 * its callback without a ConcurrentModificationException.
	 */
	protected List<RecognizedWordListener> recognizedWordListeners = new ArrayList<RecognizedWordListener>();
	protected List<SpeechEngineListener> speechEngineListeners = new ArrayList<SpeechEngineListener>();
	

	protected TextToSpeech mTts;
	/**
	 * Becomes true asynchronously in onInit, only after the engine accepts US English; speakWord
	 * stays silent until then.
	 */
	protected boolean textToSpeechEnabled = false;
	protected boolean useTextToSpeech = true;
	
		
 	/**
 	 * Request code handed to startActivityForResult; the activity's onActivityResult receives it
 	 * back with the recognized text.
 	 */
 	protected int googleVoiceRecognitionResult = ODGSpeechServiceIntent.REQUEST_VOICE_RECOGNITION;
	/**
	 * Starts null, so the first setSpeechProvider call always differs from it and runs the
	 * availability query.
	 */
	protected PROVIDER provider = null;
	// the package of the speech service found, so that its commands are explicit
	protected String servicePackage = null;
	
	public SpeechManager(Context context)
	{
		// LOQUENDO_PROVIDER is only the starting choice; checkProvider in the other constructor
		// may replace it with the system setting.
		this(context, PROVIDER.LOQUENDO_PROVIDER);
	}
	
	/**
	 * setSpeechProvider runs first so that voiceRecognitionAvailable and servicePackage are filled
	 * before setContinuousSpeech needs them; checkTTOn may create the TextToSpeech engine right
	 * away.
	 */
	public  SpeechManager(Context context, PROVIDER provider)
	{
		this.context = context;		
		
		if(context instanceof Activity)
		{
			this.activity = (Activity)context;		
		}
		
		setSpeechProvider(provider);
		
		checkTTOn();
		
		// the system setting overrides the provider passed in
		checkProvider();
		
		// With the service backend available, this sends a command to the service at once, so
		// merely constructing the manager starts the service.
		setContinuousSpeech(true);
	}
	
	/**
	 * A value of 1 means on; a missing setting defaults to 0 and reads as off.
	 */
	public static boolean isSpeechOn(Context context)
	{
		return (Settings.System.getInt(context.getContentResolver(), ODGSpeechServiceIntent.ODG_VOICE_COMMAND_ON,0) == 1);
	}
	
	public static boolean isTTOn(Context context){
		return (Settings.System.getInt(context.getContentResolver(), ODGSpeechServiceIntent.ODG_VOICE_TTS_ON,0 ) == 1);
	}
	
	private void checkTTOn(){
		setUseTextToSpeech(isTTOn(context));
	}
	
	private static final String GOOGLE = "Google";
	private static final String LOQUENDO = "Loquendo";
	
	/**
	 * Returns the raw setting string, or null when the setting has never been written.
	 */
	public static String getProvider(Context context){
		return Settings.System.getString(context.getContentResolver(), ODGSpeechServiceIntent.ODG_VOICE_ENGINE);
	}
	
	/**
	 * Matching ignores case, so "google" and "GOOGLE" both select GOOGLE_PROVIDER; null or any
	 * other value leaves the current provider unchanged.
	 */
	private void checkProvider(){
		String engine = getProvider(context); 
				if(engine!=null){
					if(GOOGLE.equalsIgnoreCase(engine))
							{
								setSpeechProvider(SpeechManager.PROVIDER.GOOGLE_PROVIDER);
							
							}else if (LOQUENDO.equalsIgnoreCase(engine))
										{
											setSpeechProvider(SpeechManager.PROVIDER.LOQUENDO_PROVIDER);
											
										}
					
				}
			
	}
	
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }
	
	/**
	 * Must be set before startVoiceRecognition, because the code is read when the recognizer
	 * activity is launched.
	 */
	public void setGoogleVoiceRecognitionResult(int result)
	{
		googleVoiceRecognitionResult = result;
	}

	
	public void addRecognizedWordListener(RecognizedWordListener listener)
	{
		recognizedWordListeners.add(listener);
	}
	
	public void removeRecognizedWordListener(RecognizedWordListener listener)
	{
		recognizedWordListeners.remove(listener);
	}
	

	public void addSpeechEngineListener(SpeechEngineListener listener)
	{
		speechEngineListeners.add(listener);
	}
	
	public void removeSpeechEngineListener(SpeechEngineListener listener)
	{
		speechEngineListeners.remove(listener);
	}
	

	private void fireRecognizedWordListeners(String recognizedWord)
	{
		for(RecognizedWordListener recognizedWordListener : new ArrayList<RecognizedWordListener>(recognizedWordListeners))
		{
			recognizedWordListener.wordRecognized(recognizedWord);
		}
	}


	private void fireSpeechEngineStartedListeners()
	{
		for(SpeechEngineListener speechEngineListener : new ArrayList<SpeechEngineListener>(speechEngineListeners))
		{
			speechEngineListener.recognitionStarted();
		}
	}

	
	private void fireSpeechEngineStoppedListeners()
	{
		for(SpeechEngineListener speechEngineListener : new ArrayList<SpeechEngineListener>(speechEngineListeners))
		{
			speechEngineListener.recognitionStopped();
		}
	}
	
 
	/**
	 * Does nothing when the requested provider equals the current one. Otherwise it re-checks
	 * availability: for GOOGLE_PROVIDER it looks for activities handling ACTION_RECOGNIZE_SPEECH
	 * and leaves servicePackage alone; for any other value it looks for services matching
	 * SPEECH_SERVICE.
	 */
	public void setSpeechProvider(PROVIDER provider)
	{
		if(provider == PROVIDER.GOOGLE_PROVIDER && this.provider != provider)
		{
			this.provider = provider;
			usingGoogleSpeech = true;

			PackageManager pm = context.getPackageManager(); 
			List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),0);
		
			voiceRecognitionAvailable = activities.size() != 0;	
		}
		else if(this.provider != provider)
		{
			this.provider = provider;
			
			usingGoogleSpeech = false;
			PackageManager pm = context.getPackageManager(); 
			List<ResolveInfo> activities = pm.queryIntentServices(new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE),0);
		
			voiceRecognitionAvailable = activities.size() != 0;
			if(voiceRecognitionAvailable)
			{
				// The first matching service wins; every later command intent is addressed to this
				// package through setPackage. When no service matches, the old package stays, but
				// the false availability flag stops all commands.
				servicePackage = activities.get(0).serviceInfo.packageName;
			}
		}
	}
	
	
	/**
	 * Creates the engine lazily and releases it when disabled; calling with true while an engine
	 * already exists does not create a second one.
	 */
	public void setUseTextToSpeech(boolean useTextToSpeech)
	{
		this.useTextToSpeech = useTextToSpeech;

		if(useTextToSpeech && mTts == null)
		{
			initTTS();
		}
		else if(!useTextToSpeech && mTts != null)
		{
			releaseTTS();
		}
	}

	
	public String getKeyword()
	{
		return keyword;
	}
	
	
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	
	/**
	 * Acts only on the service backend. Receivers are always unregistered there, but recognition
	 * is stopped only when it is running and stopRecognition is true, and that case is recorded so
	 * resume can restart it.
	 */
	public void pause(boolean stopRecognition)
	{
		if(DEBUG) Log.d(TAG,"pause");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			unRegisterReceivers();
			
			
			if(voiceRecognitionOn && stopRecognition)
			{
				if(DEBUG) Log.d(TAG,"voiceRecognitionOn, Stopping Recognition");
				
				voiceRecognitionWasOn = true;
				
				stopVoiceRecognition();
			} 
		}
		else
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	}
	
	
	/**
	 * Receivers are registered even when resumeRecognition is false. Recognition restarts only if
	 * an earlier pause(true) stopped it.
	 */
	public void resume(boolean resumeRecognition)
	{
		if(DEBUG) Log.d(TAG,"resume");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			registerReceivers();
						
			if(voiceRecognitionWasOn && resumeRecognition)
			{
				if(DEBUG) Log.d(TAG,"voiceRecognitionWasOn, Starting Recognition");
				
				voiceRecognitionWasOn = false;
				
				startVoiceRecognition();
			}
		}
		else
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	
	}
	
	
	 /**
	  * A thrown exception is logged and the flag is still cleared. Because the three calls share
	  * one try block, an exception on one skips the calls after it.
	  */
	 private void unRegisterReceivers()
	 {
		 if(DEBUG) Log.d(TAG,"unRegisterReceivers");
		 
		 if(receiversRegistered)
		 {	 
			 try
			 {
				 if(DEBUG) Log.d(TAG,"unRegisterReceivers: Now Un-Registering");
				 
				 context.unregisterReceiver(speechRecognizedBroadcastReceiver);
				 context.unregisterReceiver(speechStartedBroadcastReceiver);
				 context.unregisterReceiver(speechStoppedBroadcastReceiver);
			 }
			 catch(Exception e)
			 {
				 Log.e(TAG, "SpeechManager:unRegisterReceivers. Problems unRegistering receivers. " + e.getMessage());
			 }
			 
			 receiversRegistered = false;
		 }
	 }

	 
	 /**
	  * The flag is set true even when registration threw, so a later unregister will still attempt
	  * all three receivers.
	  */
	 private void registerReceivers()
	 {
		 if(DEBUG) Log.d(TAG,"registerReceivers");
		 
		 if(!receiversRegistered)
		 {	 
			 try
			 {
				 if(DEBUG) Log.d(TAG,"registerReceivers: Now Registering");
				 
				 context.registerReceiver(speechRecognizedBroadcastReceiver, speechRecognizedFilter);
				 context.registerReceiver(speechStartedBroadcastReceiver , speechStartedFilter);
				 context.registerReceiver(speechStoppedBroadcastReceiver, speechStoppedFilter);
				 
				 
			 }
			 catch(Exception e)
			 {
				 Log.e(TAG, "SpeechManager:registerReceivers. Problems registering receivers. " + e.getMessage());
			 }
			 
			 receiversRegistered = true;
		 }
	 }
	 
	 
	 /**
	  * pause(true) runs first, so receivers are removed and a stop command is sent before the
	  * service itself is stopped. The text-to-speech engine is released on both backends.
	  */
	 public void destroy(boolean shutdownSpeech)
	 {
		 if(DEBUG) Log.d(TAG,"destroy");
		
		pause(true);		 
		
		 if(!usingGoogleSpeech && voiceRecognitionAvailable && shutdownSpeech)
		 {
			 Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
		      context.stopService(intent);		      
		}

		 else if(!voiceRecognitionAvailable)
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		} 
		 releaseTTS();
		 
	 }
	
	 private void releaseTTS(){
		    if (mTts != null) {
		        mTts.shutdown();
		        mTts = null;
		    }
	 }
	 
	 /**
	  * Sends the SET_CONTINUOUS command with the boolean in CONTINUOUS_EXTRA; on the
	  * GOOGLE_PROVIDER path the call is silently ignored.
	  */
	 public void setContinuousSpeech(boolean continuousSpeech)
	 {
		 if(!usingGoogleSpeech && voiceRecognitionAvailable)
		 {
			 Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			 Bundle extras = new Bundle();
        	
			 extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.SET_CONTINUOUS_EXTRA);
			 extras.putBoolean(ODGSpeechServiceIntent.CONTINUOUS_EXTRA, continuousSpeech);
		     
		     intent.putExtras(extras);
		     
	         context.startService(intent);
		}
		else if(!usingGoogleSpeech)
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		} 
	 }
	 
	
	 
	 /**
	  * The keyword parameter and the word list travel together in one command intent. A null list
	  * is put into the bundle as is.
	  */
	 public void setCustomWordList(String keyword, ArrayList<String> words)
	 {
		 if(DEBUG) Log.d(TAG,"setCustomWordList");
		 
		 if(!usingGoogleSpeech && voiceRecognitionAvailable)
		 {
			 Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			 Bundle extras = new Bundle();
        	
			 extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.SET_CUSTOM_WORDS_EXTRA);
			 extras.putString(ODGSpeechServiceIntent.KEYWORD_EXTRA, keyword);
			 extras.putStringArrayList(ODGSpeechServiceIntent.CUSTOM_WORD_LIST_EXTRA, words);
    
		     intent.putExtras(extras);
		     
	          context.startService(intent); 
	          
		}
		else if(!usingGoogleSpeech)
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		} 
	 }
		 
		 
	 
	 /**
	  * Engine creation is asynchronous: the listener runs later with the init status, and only
	  * success plus a supported US English voice enables speaking.
	  */
	 protected void initTTS()
	 {
		 mTts= new TextToSpeech(context,
			        new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
				        if (status == TextToSpeech.SUCCESS) {
				        	
				            int result = mTts.setLanguage(Locale.US);
				            if (result == TextToSpeech.LANG_MISSING_DATA ||
		                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
		                        Log.e(TAG, "Language is not available.");
		                    }             
				            else
				            {
				            	textToSpeechEnabled  = true;
				            }
				        }
				        else
				        	Log.e(TAG, "Could not initialize TextToSpeech.");
					}
			        });		
	 }
	 
	 /**
	  * On the GOOGLE_PROVIDER path, results come back through the activity's onActivityResult, not
	  * through the receivers or RecognizedWordListener. On the service path, voiceRecognitionOn is
	  * set when the command is sent, not when the service confirms; confirmation arrives later as
	  * a started broadcast.
	  */
	 public void startVoiceRecognition()
	 {
		 if(DEBUG) Log.d(TAG,"startVoiceRecognition");
		 
		if(usingGoogleSpeech && voiceRecognitionAvailable)
		{
			if(activity!=null)
			{
		        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		        // Given an hint to the recognizer about what the user is going to say
		        //There are two form of language model available
		        // 1.LANGUAGE_MODEL_WEB_SEARCH : For short phrases
		        // 2.LANGUAGE_MODEL_FREE_FORM  : If not sure about the words or phrases and its domain.
		        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak command");
		        
		            // Start the Voice recognizer activity for the result.               
		            activity.startActivityForResult(intent, googleVoiceRecognitionResult);
		            
		            voiceRecognitionOn = true;
	         }
			else
			{
				Log.e(TAG,"Activity is null");
			}
		}
		else if(voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
	    	
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.START_RECOGNIZE_EXTRA);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		    
		    voiceRecognitionOn = true;
		  }
		 else
		 {
			 if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		 }
	}
	
	
	/**
	 * voiceRecognitionOn is cleared on every path, including GOOGLE_PROVIDER, where no command is
	 * sent.
	 */
	public void stopVoiceRecognition()
	{
		if(DEBUG) Log.d(TAG,"stopVoiceRecognition");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.STOP_RECOGNIZE_EXTRA);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
		else
		{
			if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
		
		voiceRecognitionOn = false;
	}
	
	
	/**
	 * Unlike stopVoiceRecognition, the on flag is cleared only when the command is actually sent
	 * to the service.
	 */
	public void shutdownVoiceRecogition()
	{
		if(DEBUG) Log.d(TAG,"shutdownVoiceRecogition");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.SHUTDOWN_COMMAND);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		    
		    voiceRecognitionOn = false;
		}
	}
	
	
	/**
	 * Sends INITIALIZE_COMMAND to the service; on the GOOGLE_PROVIDER path, or with no service, it
	 * does nothing and logs nothing.
	 */
	public void initializeVoiceRecogition()
	{
		if(DEBUG) Log.d(TAG,"initializeVoiceRecogition");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.INITIALIZE_COMMAND);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
	}
	
	
	 public boolean isVoiceRecognitionOn()
    {
	    return voiceRecognitionOn;
    }
	
	/**
	 * Hook for subclasses, called with each recognized word before the listeners are notified; it
	 * does nothing by default.
	 */
	protected void handleVoiceRecognitionResult(String result) 
	{
		
	}
	
	
	/**
	 * Each grammar command carries the grammar name in GRAMMAR_EXTRA beside the command name in
	 * SPEECH_COMMAND_EXTRA.
	 */
	public void addGrammar(String grammarName)
	{
		if(DEBUG) Log.d(TAG,"addGrammar");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.ADD_GRAMMAR_EXTRA);
			extras.putString(ODGSpeechServiceIntent.GRAMMAR_EXTRA, grammarName);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
		else
		{
			 if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	}
	
	
	public void removeGrammar(String grammarName)
	{
		if(DEBUG) Log.d(TAG,"removeGrammar");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.REMOVE_GRAMMAR_EXTRA);
			extras.putString(ODGSpeechServiceIntent.GRAMMAR_EXTRA, grammarName);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
		else
		{
			 if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	}
	
	
	/**
	 * Sends the compile command for the named grammar; like the other grammar commands, it does
	 * not wait for or report a result.
	 */
	public void compileGrammar(String grammarName)
	{
		if(DEBUG) Log.d(TAG,"compileGrammar");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.COMPILE_GRAMMAR_EXTRA);
			extras.putString(ODGSpeechServiceIntent.GRAMMAR_EXTRA, grammarName);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
		else
		{
			 if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	}
	
	
	/**
	 * Carries only the command name, with no grammar name, unlike the other grammar commands.
	 */
	public void clearGrammars()
	{
		if(DEBUG) Log.d(TAG,"clearGrammars");
		
		if(!usingGoogleSpeech && voiceRecognitionAvailable)
		{
			Intent intent = new Intent(ODGSpeechServiceIntent.SPEECH_SERVICE).setPackage(servicePackage);
			
			Bundle extras = new Bundle();
			 	    
			extras.putString(ODGSpeechServiceIntent.SPEECH_COMMAND_EXTRA, ODGSpeechServiceIntent.CLEAR_GRAMMARS_EXTRA);
			 	    		  	
			intent.putExtras(extras);
    		  	
		    context.startService(intent);
		}
		else
		{
			 if(DEBUG) Log.d(TAG,"Voice Recognition Not available");
		}
	}
  
     /**
      * Called from SpeechRecognizedBroadcastReceiver, which runs on the main thread because the
      * receivers are registered without a handler.
      */
     public interface RecognizedWordListener
     {
	  	 void wordRecognized(String recognizedWord);   	 
     }
     
     
     /**
      * Both callbacks are driven by the service's broadcasts, so they fire only while receivers
      * are registered, between resume and pause.
      */
     public interface SpeechEngineListener
     {
    	 void recognitionStarted();
    	 void recognitionStopped();   	 
     }
    
  
     
     /**
      * Intents without extras or without RECOGNIZED_WORD_EXTRA are ignored. Any exception,
      * including one thrown by a listener, is logged and stops delivery to the remaining
      * listeners.
      */
     class SpeechRecognizedBroadcastReceiver extends BroadcastReceiver
    {
          
         public void onReceive(Context context, Intent intent)
         {
        	 if(DEBUG) Log.d(TAG,"SpeechRecognizedBroadcastReceiver Received Intent");
        	
        	 Bundle extras;
        	 
        	 try
        	 {
	        	 extras = intent.getExtras();
	        	 if(extras != null)
	        	 {
	        		 String recognizedWord = extras.getString(ODGSpeechServiceIntent.RECOGNIZED_WORD_EXTRA);
	        		 
	        		 if(recognizedWord != null)
	        		 {
	        			 if(DEBUG) Log.d(TAG,"Received Sentence - " + recognizedWord);

	        			 handleVoiceRecognitionResult(recognizedWord);
	        			 
	        			 fireRecognizedWordListeners(recognizedWord);
	        		 }
	        		 
	        	 }
          	 }
        	 catch(Exception e)
        	 {
	        	 Log.e(TAG,"SpeechRecognizedBroadcastReceiver: Exception " + e.getMessage());
        	 }
         }	  
     }
     
     
     /**
      * The intent's contents are ignored; receiving the broadcast is enough to notify every
      * listener.
      */
     class SpeechStartedBroadcastReceiver extends BroadcastReceiver
     {
           
          public void onReceive(Context context, Intent intent)
          {
         	 try
         	 {
        		 fireSpeechEngineStartedListeners();
        		 
           	 }
         	 catch(Exception e)
         	 {
 	        	 Log.e(TAG,"SpeechStartedBroadcastReceiver: Exception " + e.getMessage());
         	 }
         	 
          }	  
     }

     
     /**
      * Like the started receiver, it ignores the intent's contents; this one also logs the stack
      * trace on failure.
      */
     class SpeechStoppedBroadcastReceiver extends BroadcastReceiver
     {
           
          public void onReceive(Context context, Intent intent)
          {
         	try
        	{
        	 fireSpeechEngineStoppedListeners();
        	}
        	catch(Exception e)
        	{
	        	 Log.e(TAG,"SpeechStoppedBroadcastReceiver: Exception " + e.getMessage(), e);
        	}
          }	  
     }

     
     /**
      * Speaks only when text-to-speech is wanted, the engine is initialized and it has not been
      * released; otherwise the text is dropped without any error.
      */
     public void speakWord(String recognizedWord){
         if(useTextToSpeech && textToSpeechEnabled && mTts != null){
             mTts.speak(recognizedWord,
                     TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
                     null);
         }

     }
}
