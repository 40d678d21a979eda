/*
 * Shows a translucent, bottom-aligned dialog holding a single-line edit text, so the soft keyboard
 * can collect numeric input and feed it back through a KeyboardInputInterfaceListener.
 * showNumericKeyboardInput sets the text and input type, posts a synthetic tap to raise the
 * keyboard, and shows the dialog, and each text change is reported through onUpdate. Enter or an
 * IME action ends input with onFinish, and a tap on the empty area reports onCancel. Back, cancel
 * and dismiss all lead to hideKeyboardInput, which hides the soft keyboard and dismisses the
 * dialog.
 */
package net.renroria.mobile.android.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AndroidKeyboardInput extends
        Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, BackButtonEditText.KeyListener, KeyboardInputInterface {
    private Activity context;
    private KeyboardInputInterfaceListener listener;
    private View view;

    private BackButtonEditText editText;
    private RelativeLayout container;
    private KeyListener defaultListener;

    /**
     * Null until showNumericKeyboardInput first runs, and onResume restores it only once it is
     * set.
     */
    private Integer inputTypeCache;

    // accept the hide request.
    private boolean hideWithState;


    public AndroidKeyboardInput(Activity context, View view) {

        // use full screen constructor.
        super(context, android.R.style.Theme_Translucent);

        this.context = context;
        this.view = view;

        // create container view.
        container = new RelativeLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        container.setLayoutParams(containerParams);

        // create edit text.
        editText = new BackButtonEditText(context);
        editText.setKeyPreImeListener(this);
        editText.setOnEditorActionListener(this);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor in
        // landscape, so this dialog's field stays the visible one.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setSingleLine();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM, together with the window gravity set below, pins the field to the
        // bottom of the window.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editText.setLayoutParams(params);
        editText.addTextChangedListener(this);

        // setup dialog.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // add views.
        container.addView(editText);

        // set window contents.
        setContentView(container);

        defaultListener = editText.getKeyListener();

        // ensure it is bottom.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(windowParams);

        // transparent.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // full width.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // add listener.
        setOnCancelListener(this);
        setOnDismissListener(this);

        // gone upon back-button & empty clicks.
        setCanceledOnTouchOutside(true);
        container.setOnClickListener(this);
    }

    @Override
    public void setListener(KeyboardInputInterfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        // reset the input type to plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onResume() {
        // restore the cached input type.
        if (hasInputTypeCache()) {
            editText.setInputType(inputTypeCache);
        }
    }

    /**
     * Reached from onCancel, onDismiss and onBackPressed. dismissManual checks isShowing, so a
     * call arriving from onDismiss after the dialog is already gone does not dismiss it again.
     */
    @Override
    public void hideKeyboardInput() {
        log("hideKeyboardInput");

        // hide always.
        hideSoftInput();
        dismissManual();

        // clear flag.
        hideWithState = false;
    }

    private void hideSoftInput() {
        log("hideSoftInput");

        // remove keyboard from screen.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view passed to the constructor, not the
        // edit text's token.
        inputManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
    }

    private void dismissManual() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed");
        // dismiss.
        hideKeyboardInput();
        super.onBackPressed();
    }

    // open the keyboard.
    @Override
    public void showNumericKeyboardInput(final String text, final boolean showDialog) {

        // run on ui thread.
        context.runOnUiThread(new Runnable() {
            // All view work is posted to the activity's UI thread, whatever thread calls this. A
            // null text would fail at text.length().
            @Override
            public void run() {
                // set text.
                editText.setText(text);
                // cache & set input type.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Caching the type lets onResume restore numeric input after onPause has switched
                // the field to plain text.
                inputTypeCache = InputType.TYPE_CLASS_NUMBER;

                // set cursor position.
                editText.setSelection(text.length());

                // Only the digits 0 to 9 are accepted from key input, so a sign or decimal point
                // is rejected.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                // toggle keyboard.
                toggleKeyboard();

                // test visible/invisible...
                if (showDialog) {
                    // show.
                    editText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    // With showDialog true, the field keeps its natural height over a
                    // semi-transparent black backdrop. With false, it collapses to zero height on
                    // a fully transparent backdrop, so only the soft keyboard shows while the text
                    // still reaches onUpdate.
                    container.setBackgroundColor(0x80000000);
                } else {
                    // hide.
                    editText.getLayoutParams().height = 0;
                    container.setBackgroundColor(0x00000000);
                }

                // apply new rules.
                editText.requestLayout();

                show();
            }
        });
    }

    /**
     * Waits 100 ms after posting, then sends a down and an up event at the field's corner, which
     * focuses it and opens the soft keyboard. It then moves the cursor back to the end, since a
     * tap there can place it at the start.
     */
    private void toggleKeyboard() {
        // simulate a tap on the edit text after a short delay.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                editText.setSelection(editText.getText().length());
            }
        }, 100);
    }

    /**
     * The enter test groups as event not null and key code enter, so a null event with
     * IME_ACTION_DONE still finishes. Only IME_NULL returns true. For DONE, NEXT, GO or SEND the
     * result is false, which lets TextView apply its own handling of that action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // final keys: done, next, go, send or the enter key.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // call listener.
            if (listener != null) {
                listener.onFinish(v.getText().toString());
            }

            // return to default...
            log("enter pressed, resetting keyboard state...");
            // The field goes back to plain text before closing. The dismiss then reaches onDismiss
            // and hideKeyboardInput.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            // dismiss.
            dismiss();
        }

        return actionId == EditorInfo.IME_NULL;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // wait for back to be released...
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return false;
        }

        // accept.
        return true;
    }

    /**
     * Returning true without calling super keeps the dialog's own key-down handling from running,
     * so back is handled by the dismiss in onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume all key downs.
        return true;
    }

    // #################################################
    // INTERFACE HOOKS
    // #################################################
    @Override
    public void onCancel(DialogInterface dialog) {
        log("onCancel");

        // hide.
        hideKeyboardInput();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        log("onDismiss");

        // hide.
        hideKeyboardInput();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing...

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing..

    }

    /**
     * Fires on every edit, including the setText in showNumericKeyboardInput, so the listener also
     * receives the starting text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onUpdate(editText.getText().toString());
        }
    }

    /**
     * Reached by taps on the container around the field. The listener gets onCancel with whatever
     * was typed, whereas onEditorAction reports onFinish.
     */
    @Override
    public void onClick(View v) {
        // hide with empty click.
        log("onClick, key pre ime event!");

        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // hide.
        dismiss();

        if (listener != null) {
            listener.onCancel(editText.getText().toString());
        }
    }

    /**
     * BackButtonEditText forwards both down and up events here. Only the down of back is acted on,
     * switching the field to plain text before the IME sees the key.
     */
    @Override
    public void onKeyPreImeEvent(int keyCode, KeyEvent event) {
        // monitor key event when ACTION_DOWN.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            log("key pre ime event: " + event);
            log("key pre ime keyCode: " + keyCode);

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // back button hiding.
                log("back pressed, resetting keyboard state...");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    // #################################################
    // INTERNAL
    // #################################################

    private void log(String string) {
        Log.d("AndroidKeyboardInput", string);
    }

    private boolean hasInputTypeCache() {
        return inputTypeCache != null;
    }
}
