package roman10.media.converter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Dialog for picking a time as hours, minutes and seconds. Each of the three can be typed or
 * stepped with its plus and minus buttons, wrapping around at the ends. The OK button hands the
 * time to the OnTimeSetListener, with its text as "HH:MM:SS".
 */
public class TimePickerDialog extends Dialog {
	public interface OnTimeSetListener {
		void onTimeSet(int hourOfDay, int minute, int seconds, String text);
	}
	
	private final OnTimeSetListener mCallback;
	/** Hours run 0-23 in the 24-hour view and 0-11 otherwise. */
	private final int mMaxHour;
	private TextView mText;
	private EditText mHour;
	private EditText mMinute;
	private EditText mSecond;
	
	public TimePickerDialog(Context context, String title, int hourOfDay, int minute, int second,
			boolean is24HourView, OnTimeSetListener callBack) {
		super(context);
		// The views are built on getContext(), which carries the dialog's theme.
		mCallback = callBack;
		mMaxHour = is24HourView ? 23 : 11;
		setTitle(title);
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.time_picker_dialog, null);
		mText = (TextView) layout.findViewById(R.id.picker_text);
		mHour = initPicker(layout.findViewById(R.id.picker_hour), hourOfDay, mMaxHour);
		mMinute = initPicker(layout.findViewById(R.id.picker_minute), minute, 59);
		mSecond = initPicker(layout.findViewById(R.id.picker_second), second, 59);
		updateText();
		
		Button setBtn = new Button(getContext());
		setBtn.setText(context.getString(R.string.button_ok));
		setBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int h = getValue(mHour, mMaxHour);
				int m = getValue(mMinute, 59);
				int s = getValue(mSecond, 59);
				dismiss();
				if (mCallback != null)
					mCallback.onTimeSet(h, m, s, toText(h, m, s));
			}
		});
		layout.addView(setBtn, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
	
	/** Sets up one numeric picker and returns its value field. */
	private EditText initPicker(View picker, int value, final int max) {
		final EditText valueEdit = (EditText) picker.findViewById(R.id.time_value);
		valueEdit.setText(String.format(Locale.US, "%02d", Math.min(Math.max(value, 0), max)));
		picker.findViewById(R.id.time_plus).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				valueEdit.setText(String.format(Locale.US, "%02d", (getValue(valueEdit, max) + 1) % (max + 1)));
			}
		});
		picker.findViewById(R.id.time_minus).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				valueEdit.setText(String.format(Locale.US, "%02d", (getValue(valueEdit, max) + max) % (max + 1)));
			}
		});
		valueEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void afterTextChanged(Editable s) {
				updateText();
			}
		});
		return valueEdit;
	}
	
	/** The typed value; empty counts as 0 and a value above max as max. */
	private static int getValue(EditText valueEdit, int max) {
		String str = valueEdit.getText().toString();
		if (str.length() == 0)
			return 0;
		return Math.min(Integer.parseInt(str), max);
	}
	
	private void updateText() {
		mText.setText(toText(getValue(mHour, mMaxHour), getValue(mMinute, 59), getValue(mSecond, 59)));
	}
	
	private static String toText(int h, int m, int s) {
		return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
	}
}
