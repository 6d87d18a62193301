/*
 * Keeps an ordered ring of focusable views gathered from one or more root view groups and moves
 * focus forward or backward through it, skipping null and GONE entries. allFocusables is the flat
 * list that the position index walks, while viewFocusMap records which root each view came from.
 * checkCurrentRootView uses that map to detect when a move crosses into another root and to report
 * the change. The global focus listener registered through setRootView keeps currentlyFocusedView
 * in step with focus changes made outside this class and forwards them to the FocusListener.
 */
package com.evrovia.api.ext.obselete;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the focusable views of one or more root views and moves focus
 * between them, notifying a listener when focus or the root view changes
 */
public class FocusHandler {
    private static String TAG = "FocusHandler";
    private ViewGroup currentRoot;
    private View currentlyFocusedView;
    /**
     * Views are appended on each add call, so calling addFocusables twice with the same root
     * replaces its map entry but leaves its views listed twice here.
     */
    private ArrayList<View> allFocusables = new ArrayList<View>();
    private Map<ViewGroup, ArrayList<View>> viewFocusMap = new HashMap<ViewGroup, ArrayList<View>>();
    /**
     * focusNextView advances before reading, so with three views and no setFocusedView call the
     * first move lands on index 1, not 0.
     */
    private int focusPosition = 0;
    private FocusListener focusListener;
    private GlobalFocusListener globalFocusListener = new GlobalFocusListener();

    public void addFocusables(ViewGroup rootView) {
        // The returned list is stored as is, and its order becomes the traversal order for this
        // root.
        ArrayList<View> focusables = rootView.getFocusables(View.FOCUS_RIGHT);
        viewFocusMap.put(rootView, focusables);
        allFocusables.addAll(focusables);
        // The first root added becomes current, so the first move into any other root is reported
        // as a root change.
        if (currentRoot == null)
            currentRoot = rootView;
    }

    public void addFocusable(ViewGroup rootView, View view) {
        ArrayList<View> focusables = viewFocusMap.get(rootView);
        if (focusables == null) {
            focusables = new ArrayList<View>();
            viewFocusMap.put(rootView, focusables);
        }
        focusables.add(view);
        allFocusables.add(view);
        if (currentRoot == null)
            currentRoot = rootView;
    }

    public ViewGroup getCurrentRoot() {
        return currentRoot;
    }

    /**
     * Only registers the global focus listener on the view's tree; it does not change currentRoot
     * or the focusable lists.
     */
    public void setRootView(ViewGroup view) {
        addGlobalFocusListener(view);
    }

    private void addGlobalFocusListener(View rootView) {
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public View getCurrentlyFocusedView() {
        return currentlyFocusedView;
    }

    public View focusNextView() {
        Log.d(TAG, "focusNextView");

        if (allFocusables.size() == 0) {
            Log.d(TAG, "focusNextView: No focus items");
            return null;
        }

        // Wraps from the last index to 0; with a single view the position stays at 0.
        if (focusPosition + 1 >= allFocusables.size()) {
            focusPosition = 0;
        } else {
            focusPosition++;
        }
        View nextFocus = allFocusables.get(focusPosition);
        // Skips null and GONE entries, wrapping at the end; if every entry is null or GONE no view
        // is focused.
        int tries = 0;
        while (nextFocus == null || nextFocus.getVisibility() == View.GONE) {
            if (++tries == allFocusables.size())
                return null;
            if (focusPosition + 1 >= allFocusables.size()) {
                focusPosition = 0;
            } else {
                focusPosition++;
            }
            nextFocus = allFocusables.get(focusPosition);
        }
        Log.d(TAG, "Found Next Position " + focusPosition);
        // Must run before currentlyFocusedView is replaced, because on a root change it clears
        // focus from the previously focused view.
        checkCurrentRootView(nextFocus);
        currentlyFocusedView = nextFocus;
        nextFocus.requestFocus();
        return nextFocus;
    }

    public View focusPreviousView() {
        if (allFocusables.size() == 0)
            return null;

        // Wraps from index 0 to the last index.
        if (focusPosition - 1 < 0) {
            focusPosition = allFocusables.size() - 1;
        } else {
            focusPosition--;
        }
        View nextFocus = allFocusables.get(focusPosition);
        // Same skipping as in focusNextView, walking backwards.
        int tries = 0;
        while (nextFocus == null || nextFocus.getVisibility() == View.GONE) {
            if (++tries == allFocusables.size())
                return null;
            if (focusPosition - 1 < 0) {
                focusPosition = allFocusables.size() - 1;
            } else {
                focusPosition--;
            }
            nextFocus = allFocusables.get(focusPosition);
        }
        Log.d(TAG, "Found Previous Position " + focusPosition);
        checkCurrentRootView(nextFocus);
        currentlyFocusedView = nextFocus;
        nextFocus.requestFocus();
        return nextFocus;
    }

    public void setFocusedView(int position) {
        // A position at or past the list size throws IllegalStateException. A null entry moves
        // focusPosition but leaves focus and currentRoot unchanged.
        if (position < allFocusables.size()) {
            focusPosition = position;
            View nextFocus = allFocusables.get(focusPosition);
            if (nextFocus != null) {
                currentlyFocusedView = nextFocus;
                checkCurrentRootView(nextFocus);
                nextFocus.requestFocus();
            }
        } else {
            throw new IllegalStateException("Focus element at position " + position + " does not exist");
        }
    }

    private void checkCurrentRootView(View nextFocus) {
        ArrayList<View> focusables;
        // Finds the root whose list holds the view. If that root is already current, nothing is
        // reported, and a view held by no registered root leaves currentRoot as it was.
        for (ViewGroup rootView : viewFocusMap.keySet()) {
            focusables = viewFocusMap.get(rootView);
            if (focusables.contains(nextFocus)) {
                if (rootView != currentRoot) {
                    if (currentlyFocusedView != null)
                        currentlyFocusedView.clearFocus();

                    // The listener receives the old root first and then the new one, before
                    // currentRoot is switched.
                    if (focusListener != null)
                        focusListener.onRootChanged(currentRoot, rootView);

                    currentRoot = rootView;
                    return;
                }
            }
        }
    }

    /**
     * This class allows us to listen for global focus changes
     */
    class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Fires for every focus change in an observed tree, including touch or system changes.
            // focusPosition is not updated here, so the next focusNextView continues from the last
            // index this class chose.
            currentlyFocusedView = newFocus;

            if (focusListener != null)
                focusListener.onFocusChanged(oldFocus, newFocus);
        }
    }

    /**
     * After any child removal, re-registers the global focus listener the next time a child is
     * added directly to rootView.
     */
    class ViewHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup rootView;
        private boolean globalFocusListenerAdded = true;

        ViewHierarchyChangeListener(ViewGroup rootView) {
            this.rootView = rootView;
        }

        public void onChildViewAdded(View parent, View child) {
            if (!globalFocusListenerAdded && parent == rootView) {
                globalFocusListenerAdded = true;
                addGlobalFocusListener(rootView);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            globalFocusListenerAdded = false;
        }
    }

    public interface FocusListener {
        void onFocusChanged(View lastFocus, View currentFocus);

        void onRootChanged(View lastRoot, View currentRoot);
    }

}
