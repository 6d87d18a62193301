package com.evrovia.api.ext.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evrovia.api.ext.ReticleRemoteExt;
import com.evrovia.api.ext.WidgetBarManagerExt;
import com.evrovia.api.ext.obselete.FocusHandler;
import com.evrovia.api.ext.obselete.KeyHelper;
import com.evrovia.api.ext.obselete.SelectableButton;
import com.evrovia.api.ext.obselete.SpeechManager;
import com.evrovia.api.ext.obselete.VerticalProgressBar;
import com.evrovia.api.ext.ui.TrackpadGallery;

/** An app on the display: a gallery, a button and a bar that the D-pad moves between, and speech. */
public class ExampleActivity extends Activity {
    final FocusHandler focus = new FocusHandler();
    TrackpadGallery gallery;
    TextView word;
    SpeechManager speech;
    ReticleRemoteExt remote;
    WidgetBarManagerExt widgetBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        gallery = new TrackpadGallery(this);
        gallery.setAdapter(new ArrayAdapter<String>(this, 0, new String[] {"one", "two", "three"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(getContext());
                item.setText(getItem(position));
                item.setLayoutParams(new Gallery.LayoutParams(100, 40));
                return item;
            }
        });
        SelectableButton button = new SelectableButton(this);
        button.setImageResource(android.R.drawable.ic_media_play);
        VerticalProgressBar bar = new VerticalProgressBar(this);
        bar.setProgressDrawableResource(android.R.drawable.progress_horizontal);
        word = new TextView(this);
        layout.addView(gallery);
        layout.addView(button);
        layout.addView(bar, new LinearLayout.LayoutParams(50, 200));
        layout.addView(word);
        setContentView(layout);
        // named one by one: before the window is attached, getFocusables sees touch mode
        focus.addFocusable(layout, gallery);
        focus.addFocusable(layout, button);
        focus.addFocusable(layout, bar);

        KeyHelper.initialize(this);
        KeyHelper.getInstance().setListener(new KeyHelper.SimpleOnKeyListener() {
            @Override
            public boolean doKeyRight() {
                return focus.focusNextView() != null;
            }

            @Override
            public boolean doKeyLeft() {
                return focus.focusPreviousView() != null;
            }
        }, "ExampleActivity");

        speech = new SpeechManager(this);
        speech.setUseTextToSpeech(true);
        speech.addRecognizedWordListener(recognizedWord -> {
            word.setText(recognizedWord);
            speech.speakWord(recognizedWord);
        });
        remote = new ReticleRemoteExt(this);
        remote.sendApplicationDefinedButtons("select,back");
        widgetBar = new WidgetBarManagerExt(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return KeyHelper.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        speech.resume(true);
        widgetBar.suspendWidgetBar();
    }

    @Override
    protected void onPause() {
        speech.pause(true);
        widgetBar.resumeWidgetBar();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        speech.destroy(true);
        remote.removeAppDefinedButtonLayout();
        super.onDestroy();
    }
}
