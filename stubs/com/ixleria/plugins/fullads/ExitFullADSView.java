// Stand-in for the maker's exit ad dialog, which is not rebuilt: no ad, only an OK and a Cancel button.
package com.ixleria.plugins.fullads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ExitFullADSView extends Dialog implements View.OnClickListener {

	public interface ExitFullADSDelegate {
		void okbtnClick(ExitFullADSView view);
		void canclebtnClick(ExitFullADSView view);
	}

	private final ExitFullADSDelegate delegate;

	public ExitFullADSView(Context context, ExitFullADSDelegate delegate) {
		super(context);
		this.delegate = delegate;
		LinearLayout layout = new LinearLayout(context);
		layout.addView(button(android.R.id.button1, android.R.string.ok));
		layout.addView(button(android.R.id.button2, android.R.string.cancel));
		setContentView(layout);
	}

	private Button button(int id, int text) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			delegate.okbtnClick(this);
		} else {
			delegate.canclebtnClick(this);
		}
	}
}
