/*
 * Contract for a keyboard input that starts from given text, reports it through update, finish and
 * cancel callbacks, and follows activity pause and resume.
 */
package net.renroria.mobile.android.input;

public interface KeyboardInputInterface {
	public void showNumericKeyboardInput(String text, boolean showDialog);
	public void setListener(KeyboardInputInterfaceListener listener);
	public void hideKeyboardInput();
	public void onPause();
	public void onResume();
	
	public interface KeyboardInputInterfaceListener {
		public void onUpdate(String text);
		public void onFinish(String text);
		public void onCancel(String text);
	}
}
