/*
 * Shows an opus set's name, cover and description, taken from the serializable "OpusSet" extra,
 * and lets each be changed. The name is edited in place through an EditorWindow popup. Cover and
 * description open other screens through ARouter, and changes come back as broadcasts on the
 * refresh action bound in onInit and unbound in onDestroy. Each accepted change updates the view
 * and calls presenter.onRevise with the set's id plus the changed field. A successful revision is
 * announced with a further broadcast.
 */
package com.prinera.ituyi.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.presenter.mine.OpusSettingPresenter;
import com.prinera.ituyi.presenter.mine.impl.OpusSettingPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.EditorWindow;
import com.prinera.ituyi.view.OpusSettingView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;

import java.util.HashMap;
import java.util.Map;

public class OpusListSettingActivity extends BaseTitleBarActivity<OpusSettingPresenter> implements OpusSettingView {

	private LinearLayout nameView;
	private TextView name;
	private LinearLayout coverView;
	private RoundView cover;
	private LinearLayout introduceView;
	private TextView introduce;
	/**
	 * Assigned in setPresenter and used for every onRevise request.
	 */
	private OpusSettingPresenter presenter;
	/**
	 * Holds the values shown and the id sent with each revision; description and image are written
	 * back on notice so later taps pass the newest values on.
	 */
	private OpusSet opusSet;
	
	@Override
	protected int getTitleBarBgColor() {
		return ResourceUtil.getColors(R.color.white);
	}

	@Override
    public void onInit() {
	    super.onInit();
	    
		// The introduction editor broadcasts this action with type "introduce"; the receiver must
		// be unbound in onDestroy to match this registration.
		bindReceiver("com.prinera.ituyi.notice.show.reel.refresh.receiver", receiver);
    }

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    
	    unBindReceiver(receiver);
    }

	@Override
	protected void initIntent(Intent intent) {
	    super.initIntent(intent);
	    Bundle bundle =intent.getExtras();
        opusSet =(OpusSet) bundle.getSerializable("OpusSet");
	}

	@Override
	protected void initContentView(View contentView) {
		super.initContentView(contentView);
		
		this.nameView = contentView.findViewById(R.id.opus_list_setting_name_layout);
		this.name = contentView.findViewById(R.id.opus_list_setting_name);
		this.coverView = contentView.findViewById(R.id.opus_list_setting_cover_layout);
		this.cover = contentView.findViewById(R.id.opus_list_setting_cover);
		this.introduceView = contentView.findViewById(R.id.opus_list_setting_introduce_layout);
		this.introduce = contentView.findViewById(R.id.opus_list_setting_introduce);
	}

	@Override
	public void setUpData() {
	    super.setUpData();
	    
		this.name.setText(opusSet.getName());
		// A null or empty description shows a fixed placeholder text instead of a blank line.
		this.introduce.setText(TextUtils.isEmpty(opusSet.getDescription()) ? "未填写" : opusSet.getDescription());
		// The mipmap is shown when the set has no image or while it loads.
		loadImage(cover, opusSet.getImg(), R.mipmap.image_opus_header_bg);
	}

	@Override
	public void setUpListener() {
	    super.setUpListener();
	    
	    this.nameView.setOnClickListener(listener);
	    this.coverView.setOnClickListener(listener);
	    this.introduceView.setOnClickListener(listener);
	}

	private PerfectClickListener listener =new PerfectClickListener() {

		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.opus_list_setting_cover_layout:
				Bundle bundle =new Bundle();
				bundle.putString("image", opusSet.getImg());
				ARouter.getInstance().jumpActivity("app/mine/opus.list/setting/cover.preview", bundle);
				break;
			case R.id.opus_list_setting_introduce_layout:
				Bundle bundle2 =new Bundle();
				// The editor prefills with this text and sends a broadcast only if the user
				// changes it.
				bundle2.putString("introduce", opusSet.getDescription());
				ARouter.getInstance().jumpActivity("app/mine/opus.list/setting/editor.introduce", bundle2);
				break;
			case R.id.opus_list_setting_name_layout:
				// Popup capped at 16 characters and prefilled with the currently displayed name.
				EditorWindow.getInstance().setContext(OpusListSettingActivity.this)
				.setTitle("重命名作品集").setLength(16).setHint("请输入作品集名称，最多16个字").setText(name.getText().toString())
				.setListener((value) -> {
					// Compared with the displayed name, not opusSet, so confirming the same name
					// sends no request; opusSet's name itself is not updated here.
					if (!TextUtils.equals(name.getText().toString(), value)) {
						name.setText(value);
						presenter.onRevise(getMap("name", value));
					}
				}).showKeyBoard((editor) -> {
					showSoftKeyboard(editor);
				}).show();
				break;
			}
		}
	};
	
	/**
	 * Builds one revision request body: always "id" from opusSet plus the single changed field,
	 * e.g. getMap("name", "A") gives {id: <set id>, name: "A"}.
	 */
	private Map<String, Object> getMap(String key,String value){
		Map<String, Object> map =new HashMap<String, Object>();
		map.put("id", opusSet.getId());
		map.put(key, value);
		return map;
	}
	

	private NoticeReceiver receiver =new NoticeReceiver(new INoticeObserver() {
		
		@Override
		public void onNotice(Context context, Intent intent) {
			// The type extra selects which field changed; any type other than "introduce" or
			// "cover" is ignored.
			String type = intent.getStringExtra("type");
			switch (type) {
			case "introduce":
				String introduce =intent.getStringExtra("value");
				OpusListSettingActivity.this.introduce.setText(TextUtils.isEmpty(introduce) ? "未填写" : introduce);
				// Keeps opusSet in step so the next tap on the description row prefills the editor
				// with this new text, not the old one.
				opusSet.setDescription(introduce);
				//发送改变到服务器
				presenter.onRevise(getMap("description", introduce));
				break;
			case "cover":
				String image =intent.getStringExtra("value");
				loadImage(OpusListSettingActivity.this.cover, image, R.mipmap.image_opus_header_bg);
				// Stored so the next cover preview receives the new image.
				opusSet.setImg(image);
				//发送改变到服务器
				presenter.onRevise(getMap("img", image));
				break;
			}
		}
	});

	@Override
	public void onReviseSuc() {
		Intent intent =new Intent();
		intent.setAction("com.prinera.ituyi.notice.show.reel.query.refresh.receiver");
		sendBroadcast(intent);
	}

	@Override
	public void onMessage(String msg) {
		showToastTips(msg);
	}
	
	@Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter =(OpusSettingPresenter)presenter;
    }

	@Override
	public OpusSettingPresenter getPresenter() {
		// Returns a fresh presenter bound to this view on each call.
		return new OpusSettingPresenterImpl(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_opus_list_setting;
	}

	@Override
	protected String getMainTitle() {
		return "作品集设置";
	}

}
