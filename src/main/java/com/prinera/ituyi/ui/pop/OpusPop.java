/*
 * Shows a bottom sheet of actions for one work: six share targets plus move, update, settings,
 * delete and cancel. Each time the sheet is shown it finds its views, attaches the shared click
 * listener and fills the move row from reelName. Every button except cancel calls the matching
 * IOpusPopObserver method, if an observer is set, and then dismisses the sheet; cancel only
 * dismisses. refreshDirName reuses the same setData step to relabel the move row.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.Share;
import com.prinono.xbase.biz.PerfectClickListener;
import com.lxj.xpopup.core.BottomPopupView;

public class OpusPop extends BottomPopupView {
	private Context context;
	/**
	 * Collection name shown on the move row; null or empty means the work is in no collection yet.
	 */
	private String reelName;
	private LinearLayout shareFriendCircle;//微信朋友圈
	private LinearLayout shareWeChat;//微信
	private LinearLayout shareCopyUrl;//复制链接
	private LinearLayout shareSina;//新浪微博
	private LinearLayout shareQq;//QQ好友
	private LinearLayout shareQqSpace;//QQ空间
	private LinearLayout moveTo;//移到
	private ImageView iconDir;
	private TextView dirName;
	private TextView update;//更新作品
	private TextView setting;//作品属性
	private TextView delete;//删除作品
	private TextView cancel;//取消
	
	/**
	 * Optional; when null, every button still dismisses the sheet but nothing is reported.
	 */
	private IOpusPopObserver observer;

	public void setObserver(IOpusPopObserver observer) {
		this.observer = observer;
	}

	/**
	 * Calls setData, which uses views found in initView, so this must only be called after the
	 * sheet has been shown at least once; earlier, iconDir and dirName are still null.
	 */
	public void refreshDirName(String name){
		this.reelName = name;
		setData();
	}
	
	public OpusPop(Context context) {
		super(context);
		this.context = context;
	}

	public OpusPop(Context context,String reelName) {
		super(context);
		this.context = context;
		this.reelName = reelName;
	}
	
	/**
	 * Runs on every show, so views are looked up and listeners reattached each time; initView must
	 * come before setListener and setData because both use the fields it fills.
	 */
	@Override
	protected void onShow() {//显示具体内容
		super.onShow();
		initView();//初始化控件
		setListener();//设置监听
		setData();//加载数据
	}

	private void initView(){
		shareFriendCircle = findViewById(R.id.pop_share_friend_circle);
		shareWeChat = findViewById(R.id.pop_share_we_chat);
		shareCopyUrl = findViewById(R.id.pop_share_copy_url);
		shareSina = findViewById(R.id.pop_share_sina);
		shareQq = findViewById(R.id.pop_share_qq);
		shareQqSpace = findViewById(R.id.pop_share_qq_space);
		
		moveTo = (LinearLayout)findViewById(R.id.opus_pop_move_to_layout);
		iconDir = (ImageView)findViewById(R.id.opus_pop_move_to_image);
		dirName = (TextView)findViewById(R.id.opus_pop_move_to);
		update = (TextView)findViewById(R.id.opus_pop_update_opus);
		setting = (TextView)findViewById(R.id.opus_pop_opus_setting);
		delete = (TextView)findViewById(R.id.opus_pop_delete);
		cancel = (TextView)findViewById(R.id.opus_pop_cancel);
	}
	
	private void setListener(){
		shareFriendCircle.setOnClickListener(listener);
		shareWeChat.setOnClickListener(listener);
		shareCopyUrl.setOnClickListener(listener);
		shareSina.setOnClickListener(listener);
		shareQq.setOnClickListener(listener);
		shareQqSpace.setOnClickListener(listener);
		
		moveTo.setOnClickListener(listener);
		update.setOnClickListener(listener);
		setting.setOnClickListener(listener);
		delete.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all eleven buttons and picks the action from the clicked view's id.
	 */
	private PerfectClickListener listener = new PerfectClickListener() {
		@Override
		protected void onNoDoubleClick(View v) {
			// Share rows map one to one onto Share constants: friend circle, WeChat, copy link,
			// Sina, QQ and QQ space.
			switch (v.getId()){
				case R.id.opus_pop_move_to_layout://移到
					if(observer != null) observer.onMoveTo();
					dismiss();
					break;
				case R.id.opus_pop_update_opus://更新作品
					if(observer != null) observer.onModify();
					dismiss();
					break;
				case R.id.opus_pop_opus_setting://作品属性
					if(observer != null) observer.onSetting();
					dismiss();
					break;
				case R.id.opus_pop_delete://删除作品
					if(observer != null) observer.onRemove();
					dismiss();
					break;
				case R.id.opus_pop_cancel://取消
					dismiss();
					break;
				case R.id.pop_share_friend_circle://微信朋友圈
					if(observer != null) observer.onShare(Share.friendCircle);
					dismiss();
					break;
				case R.id.pop_share_we_chat://微信
					if(observer != null) observer.onShare(Share.weChat);
					dismiss();
					break;
				case R.id.pop_share_copy_url://复制链接
					if(observer != null) observer.onShare(Share.copyUrl);
					dismiss();
					break;
				case R.id.pop_share_sina://新浪微博
					if(observer != null) observer.onShare(Share.sina);
					dismiss();
					break;
				case R.id.pop_share_qq://QQ好友
					if(observer != null) observer.onShare(Share.QQ);
					dismiss();
					break;
				case R.id.pop_share_qq_space://QQ空间
					if(observer != null) observer.onShare(Share.QQSpace);
					dismiss();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * With reelName null or "" the folder icon is hidden and the row reads "添加到作品集"; with reelName
	 * "Trips" the icon shows and the row reads "Trips".
	 */
	private void setData() {
		iconDir.setVisibility(TextUtils.isEmpty(reelName) ? View.GONE : View.VISIBLE);
		dirName.setText(TextUtils.isEmpty(reelName) ? "添加到作品集" : reelName);
	}
	
	/**
	 * The layout must contain every id looked up in initView, or the listener setup fails on a
	 * null view.
	 */
	@Override
	protected int getImplLayoutId() {
		return R.layout.layout_pop_opus_ellipsis;
	}
	
	/**
	 * Callbacks fire before the sheet dismisses; onShare receives which of the six targets was
	 * tapped.
	 */
	public interface IOpusPopObserver{
		void onShare(Share share);
		void onMoveTo();
		void onModify();
		void onSetting();
		void onRemove();
	}
}
