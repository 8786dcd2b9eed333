/*
 * Shows a bottom sheet with three choices: open VIP, delete, or cancel. Each time it is shown, it
 * finds its three buttons and attaches one shared listener. Open VIP and delete report to the
 * observer, if set, before dismissing, while cancel only dismisses.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.xbase.biz.PerfectClickListener;

public class RecycleBinTipPop extends BaseBottomPopupView {
	private TextView openVip;//开启vip
	private TextView mDelete;//删除
	private TextView mCancel;//取消
	
	/**
	 * Optional; when null the two action buttons still close the sheet without reporting.
	 */
	private IRecycleBinTipObserver observer;

	public void setObserver(IRecycleBinTipObserver observer) {
		this.observer = observer;
	}

	public RecycleBinTipPop(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate() {//只在第一次显示时执行，关闭后再重新打开则只执行onShow方法
		super.onCreate();
	}
	
	/**
	 * initView must run before setListener, since the listener setup uses the buttons it finds;
	 * both repeat on every show.
	 */
	@Override
	protected void onShow() {//显示具体内容
		super.onShow();
		initView();
		setData();
		setListener();
	}
	
	public interface IRecycleBinTipObserver{
		void onOpenVip();
		void onDelete();
	}
	
	private void initView(){
		openVip = (TextView)findViewById(R.id.recycle_bin_tip_pop_open_vip);
		mDelete = (TextView)findViewById(R.id.recycle_bin_tip_pop_delete);
		mCancel = (TextView)findViewById(R.id.recycle_bin_tip_pop_cancel);
	}
	
	private void setListener(){
		openVip.setOnClickListener(listener);
		mDelete.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);
	}
	
	private PerfectClickListener listener = new PerfectClickListener() {
		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()){
				case R.id.recycle_bin_tip_pop_open_vip:
					if(observer != null) observer.onOpenVip();
					dismiss();
					break;
				case R.id.recycle_bin_tip_pop_delete:
					if(observer != null) observer.onDelete();
					dismiss();
					break;
				case R.id.recycle_bin_tip_pop_cancel:
					dismiss();
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onDismiss() {
		super.onDismiss();
	}
	
	private void setData() {

	}
	
	@Override
	protected int getImplLayoutId() {
		return R.layout.layout_pop_recycle_bin_tip;
	}
}
