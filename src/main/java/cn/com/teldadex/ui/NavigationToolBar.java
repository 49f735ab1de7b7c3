/*
 * A navigation bar layout that inflates toolbar_daohang into itself and, as a click listener,
 * starts an activity chosen by the clicked view's id. Each constructor keeps the Context, because
 * onClick later uses it to launch the activity. Three of the four button ids lead to
 * XKTJ_Activity, and only the category id leads to FenleiPad_Activity.
 */
package cn.com.teldadex.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.teldadex.FenleiPad_Activity;
import cn.com.teldadex.XKTJ_Activity;

import com.raldavan.kind24_119.R;

public class NavigationToolBar extends LinearLayout implements View.OnClickListener{
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 首页按钮
	 */
	private RelativeLayout shouye;
	/**
	 * 分类按钮
	 */
	private RelativeLayout fenlei;
	/**
	 * 推荐按钮
	 */
	private RelativeLayout tuijian;
	/**
	 * 我的按钮
	 */
	private RelativeLayout home;
	public NavigationToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.toolbar_daohang, this);
		listenToButtons();
	}
	
	public NavigationToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.toolbar_daohang, this);
		listenToButtons();
	}
	
	public NavigationToolBar(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.toolbar_daohang, this);
		listenToButtons();
	}

	private void listenToButtons() {
		shouye = (RelativeLayout) findViewById(R.id.daohang_shouye);
		fenlei = (RelativeLayout) findViewById(R.id.daohang_fenlei);
		tuijian = (RelativeLayout) findViewById(R.id.daohang_tuijian);
		home = (RelativeLayout) findViewById(R.id.daohang_home);
		shouye.setOnClickListener(this);
		fenlei.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		home.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the four cases falls to default, so no activity is started.
		Intent intent;
		int id=v.getId();
		switch (id) {
		case R.id.daohang_shouye:
			intent=new Intent(context,XKTJ_Activity.class);
			context.startActivity(intent);
			break;
		case R.id.daohang_fenlei:
			intent=new Intent(context,FenleiPad_Activity.class);
			context.startActivity(intent);
			break;
		case R.id.daohang_home:
			intent=new Intent(context,XKTJ_Activity.class);
			context.startActivity(intent);
			break;
		case R.id.daohang_tuijian:
			intent=new Intent(context,XKTJ_Activity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	


}
