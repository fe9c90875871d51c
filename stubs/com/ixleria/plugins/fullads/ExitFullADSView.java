// Stand-in for the maker's exit ad dialog, which is not rebuilt: no ad, only an OK and a Cancel button.
package com.ixleria.plugins.fullads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ExitFullADSView extends Dialog {

	public interface ExitFullADSDelegate {
		void okbtnClick(ExitFullADSView view);
		void canclebtnClick(ExitFullADSView view);
	}

	public ExitFullADSView(Context context, final ExitFullADSDelegate delegate) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.okbtnClick(ExitFullADSView.this);
			}
		});
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.canclebtnClick(ExitFullADSView.this);
			}
		});
		layout.addView(ok);
		layout.addView(cancel);
		setContentView(layout);
	}
}
