package com.sl.shangxuebao.http;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box of the signature screen, declared in its layout.
 */
public class My_Edittext extends EditText {

	public My_Edittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
