/*
 * Sets up the guide's pages, dot indicator, agreement box and three buttons. It also fills
 * context, handler and imsi, the LoginActivityBase fields that the login and register tasks use.
 */
package com.ixnetix;

import android.os.Bundle;
import android.widget.CheckBox;

import com.fenravel.GuideScrollLayout;
import com.fenravel.IndexChangeListener;
import com.fenravel.PageIndicator;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.utils.MobilePhoneUtil;

/**
 * 引导页：五页介绍，最后一页同意协议后开始注册登录
 */
public class GuideActivity extends LoginActivityBase implements IndexChangeListener
{
	/** "" registers by the phone's serial number */
	String inviteCode = "";

	/**
	 * Kept in step both by showPage and by the layout's page-change callback.
	 */
	int currentPage;

	CheckBox agreeBox;

	PageIndicator pageIndicator;

	private GuideScrollLayout scrollLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		context = this;
		handler = new GuideHandler(this);
		imsi = new MobilePhoneUtil(this).getImsi();
		scrollLayout = (GuideScrollLayout) findViewById(R.id.guideScrollLayout);
		scrollLayout.setOnPageChangeListener(this);
		pageIndicator = (PageIndicator) findViewById(R.id.guidePageIndicator);
		// Marks the first dot before any page change arrives.
		pageIndicator.setPage(0);
		agreeBox = (CheckBox) findViewById(R.id.guideAgreeBox);
		// One GuideClickListener serves all three buttons.
		GuideClickListener listener = new GuideClickListener(this);
		findViewById(R.id.launchButtonLeft1).setOnClickListener(listener);
		findViewById(R.id.launchButtonRight).setOnClickListener(listener);
		findViewById(R.id.launchButtonStartMainActivity).setOnClickListener(listener);
	}

	final void showPage(int page)
	{
		scrollLayout.scrollToPage(page);
		currentPage = page;
	}

	@Override
	public void onIndexChanged(int currentIndex)
	{
		currentPage = currentIndex;
		// Moves the selected dot to the page the layout reports.
		pageIndicator.setPage(currentIndex);
	}
}
