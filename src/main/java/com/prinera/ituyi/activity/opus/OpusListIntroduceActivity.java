/*
 * Lets the user edit an introduction text and report it back by broadcast. The starting text
 * arrives as the "introduce" extra and is prefilled in the editor with the keyboard shown. The
 * complete button trims the typed text and compares it with the starting text. Only a changed
 * value is broadcast, with type "introduce" and the text as "value", and the screen closes either
 * way.
 */
package com.prinera.ituyi.activity.opus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;

public class OpusListIntroduceActivity extends BaseTitleBarActivity {

	private LinearLayout parent;
	private EditText editor;
	private TextView complete;
	/**
	 * Starting text from the intent; setUpData prefills the editor with it and the complete
	 * handler compares against it to decide whether anything changed.
	 */
	private String introduce;

	@Override
	protected int getTitleBarBgColor() {
		return ResourceUtil.getColors(R.color.white);
	}

	@Override
	protected String getBackText() {
		return ResourceUtil.getString(R.string.cancel);
	}

	@Override
	protected int getRightViewId() {
		return R.layout.layout_right_editor_paragraph_preview;
	}

	@Override
    protected void initRightView(View rightView) {
	    super.initRightView(rightView);
	    // The complete button comes from the right-hand title bar layout, not the content view, so
	    // it is wired here rather than in setUpListener.
	    complete =rightView.findViewById(R.id.layout_right_btn_complete);
	    complete.setOnClickListener(listener);
    }

	@Override
	protected boolean isShowBackImage() {
		return false;
	}
	
	@Override
	protected boolean isShowBackText() {
		return true;
	}

	@Override
    protected void initIntent(Intent intent) {
	    super.initIntent(intent);
	    Bundle bundle =intent.getExtras();
	    introduce =bundle.getString("introduce");
    }

	@Override
	protected void initContentView(View contentView) {
		super.initContentView(contentView);
		this.parent = contentView.findViewById(R.id.opus_list_introduce_parent);
		this.editor = contentView.findViewById(R.id.opus_list_introduce_editor);
	}
	
	@Override
	public void setUpData() {
	    super.setUpData();
	    
	    editor.requestFocus();
	    showSoftKeyboard(editor);
	    
		if (!TextUtils.isEmpty(introduce)) {
			editor.setText(introduce);
			// Puts the cursor after the last character so typing continues the existing text; for
			// "abc" the selection is 3.
			editor.setSelection(introduce.length());
		}
	}

	@Override
	public void setUpListener() {
		super.setUpListener();
		
		this.parent.setOnClickListener(listener);
	}
	
	private PerfectClickListener listener =new PerfectClickListener() {
		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.opus_list_introduce_parent:
				showSoftKeyboard(editor);
				break;
			case R.id.layout_right_btn_complete:
				// Trimming means added leading or trailing spaces alone count as no change:
				// starting text "abc" and typed "abc  " are equal, so nothing is sent.
				String content =editor.getText().toString().trim();
				if(!TextUtils.equals(content, introduce)) {
					Intent intent =new Intent();
					intent.putExtra("type", "introduce");
					intent.putExtra("value", content);
					// OpusListSettingActivity binds its receiver to this same action and reads the
					// "type" and "value" extras set above.
					intent.setAction("com.prinera.ituyi.notice.show.reel.refresh.receiver");
					sendBroadcast(intent);
				}
				// Runs whether or not a broadcast went out, so confirming an unchanged text just
				// closes the screen.
				finish();
				break;
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_editor_introduce;
	}

	@Override
	protected String getMainTitle() {
		return "简介";
	}

}
