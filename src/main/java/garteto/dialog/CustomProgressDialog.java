/*
 * Stands in a plain Dialog for the ProgressDialog's own window. The overridden setters store the
 * message, cancelability and listeners in fields, and show() builds an untitled Dialog from the
 * inflated custom layout and applies those stored values. Setters called after show also pass the
 * value straight to the live dialog, while dismiss, cancel and isShowing act only on that wrapped
 * dialog. createAndShow chains the setters and show in one call.
 */
package garteto.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import garteto.res.DrawableIds;
import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

public class CustomProgressDialog extends ProgressDialog {
	
	private View customView = null;
	private Dialog dialog = null;
	private OnCancelListener cancelListener = null;
	private CharSequence message = "";
	private Message dismissMessage = null;
	private boolean cancelable = true;
	private Context mContext = null;
	private TextView messageView = null;
	private OnDismissListener dismissListener = null;

	public CustomProgressDialog(Context context) {
		super(context);
		initView(context);

	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		mContext = context;
		customView = inflater.inflate(LayoutIds.custom_progress_dialog_layout, null);
		messageView = customView.findViewById(ResourceIds.custom_progress_dialog_textview); 
	}
	
	@Override
	public void setMessage(CharSequence message) {
		// messageView exists from the constructor on, so the text appears at once; the field keeps
		// it for the fresh layout that show inflates.
		if(messageView != null){
			messageView.setText(message);	
		}
		this.message = message;
	}
	
	@Override
	public void setDismissMessage(Message dismissMessage) {
		this.dismissMessage = dismissMessage;
	}

	@Override
	public void show() {
		// A call while the dialog is visible does nothing, so repeated show calls never stack a
		// second window.
		if(dialog == null || !dialog.isShowing()){
			// Inflating again gives the new dialog a view with no earlier parent; the stored
			// message is then copied onto its new text view.
			initView(mContext);
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(DrawableIds.common_dialog_light);
			if(message != null){
				messageView.setText(message);
			}
			if(cancelListener != null){
				dialog.setOnCancelListener(cancelListener);
			}
			if(dismissMessage != null){
				dialog.setDismissMessage(dismissMessage);
			}
			if(dismissListener != null){
				dialog.setOnDismissListener(dismissListener);
			}
			
			dialog.setContentView(customView);
			dialog.setCancelable(cancelable);
			dialog.show();
			
		}
	}
	
	@Override
	public void setCancelable(boolean cancelable) {
		if(dialog != null){
			dialog.setCancelable(cancelable);
		}
		this.cancelable = cancelable;
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		if(dialog != null){
			dialog.setOnDismissListener(listener);
		}
		this.dismissListener = listener;
	}
	
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		if(dialog != null){
			dialog.setOnCancelListener(listener);
		}
		this.cancelListener = listener;
	}
	
	@Override
	public void dismiss() {
		// Before the first show no dialog exists, so dismiss and cancel do nothing.
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	@Override
	public void cancel(){
		if(dialog != null){
			dialog.cancel();
		}
	}
	
	@Override
	public boolean isShowing() {
		// Before the first show this is false.
		return dialog == null ?  false : dialog.isShowing();
	}
	
	/**
	 * Every setting goes in before show, which reads them from the stored fields; a null
	 * cancelListener is stored and show then skips it.
	 */
	public static CustomProgressDialog createAndShow(Context context, CharSequence title,
			CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}

	public static CustomProgressDialog createAndShow(Context context, String title,
			String message, boolean indeterminate, boolean cancelable) {
		return createAndShow(context, title, message, indeterminate, cancelable, null);
	}
}
