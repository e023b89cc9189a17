/*
 * Personal profile page. A FeedItem is loaded through ShareInfoLoader on loader 0, and its generic
 * fields are mapped onto profile views: time to nickname, author to avatar URL, source and link to
 * location, type to sex icon, location to remark, createTime to age, and tag, cover, sortOrder and
 * status to the four counts. The rows open ShareMyTribeActivity with a "type" extra or
 * TribeListActivity, and the add button opens the user editor for a result. A public static
 * Handler is set in onCreate and cleared in onDestroy.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.fenravel.CommonHeadView;
import com.fenravel.LoadingDialog;

/**
 * 个人信息 页面
 */
public class ShareMyInforMationActivity extends FragmentActivity implements
		LoaderCallbacks,OnClickListener {
	
	private ImageView headImage;// 头像
	private ImageView sexImage;// 性别
	private TextView nameText;// 姓名--昵称
	private TextView addressText;// 所在地
	private TextView remarkText;// 备注：征文内容
	private TextView ageText;// 年龄
	private TextView blogCountText;// 博客数量
	private TextView aboutCountText;// 关于数量
	private TextView tribeCountText;// 部落数量
	private TextView collectCountText;// 收藏数量
	private Button addButton;//添加按钮
	private ImageLoader2 imageLoader;//图片加载器
	private LinearLayout blogLayout;//我的博客
	
	private LinearLayout canyuLayout;//参与的博客
	private LinearLayout tribeLayout;//我的部落
	private LinearLayout collectLayout;//我的收藏
	private CommonHeadView headView;
	boolean dataLoaded = false;
	FeedItem profile = null;
	LoadingDialog progressDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only delegates to super, so coming back from the editor does not reload the profile
		// here.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		if (v == blogLayout) {
			// 我的博客
			Intent intent = new Intent(this, ShareMyTribeActivity.class);
			intent.putExtra("type", "myblog");
			startActivity(intent);
		} else if (v == canyuLayout) {
			// 参与的博客
			Intent intent = new Intent(this, ShareMyTribeActivity.class);
			intent.putExtra("type", "mycanyu");
			startActivity(intent);
		} else if (v == collectLayout) {
			// 我的收藏
			Intent intent = new Intent(this, ShareMyTribeActivity.class);
			intent.putExtra("type", "mycollect");
			startActivity(intent);
		} else if (v == tribeLayout) {
			// 我的部落
			Intent intent = new Intent(this,TribeListActivity.class);
			// The tribe list is opened with typeId "-1" plus a display name, rather than a real
			// tribe type.
			intent.putExtra("typeId", "-1");
			intent.putExtra("typeName", "我的部落");
			startActivity(intent);
		} else if (v == addButton) {
			// 编辑用户信息 --添加按钮
			Intent intent = new Intent(this,Share_edit_userActivity.class);
			// Request code 0 is the only one this activity uses.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置组件显示的Xml布局文件
		setContentView(R.layout.share_myinformation);

		headImage = (ImageView) findViewById(R.id.img_share_head);

		nameText = (TextView) findViewById(R.id.tv_share_name);
		addressText = (TextView) findViewById(R.id.tv_share_addr);
		ageText = (TextView) findViewById(R.id.tv_share_age);
		remarkText = (TextView) findViewById(R.id.tv_share_remark);
		blogLayout = (LinearLayout) findViewById(R.id.layout_myblog);
		canyuLayout = (LinearLayout) findViewById(R.id.layout_mycanyu);
		collectLayout = (LinearLayout) findViewById(R.id.layout_myCollect);
		tribeLayout = (LinearLayout) findViewById(R.id.layout_mycTribe);
		headView = (CommonHeadView) findViewById(R.id.headView);
		headView.setTitle("个人信息");
		// Header refresh goes to a ShareInfoRefreshListener built on this activity, not to the
		// activity itself.
		headView.setRefreshListener(new ShareInfoRefreshListener(this));
		// 为我的博客按钮添加点击事件
		blogLayout.setOnClickListener(this);
		// 为参与的博客按钮添加点击事件
		canyuLayout.setOnClickListener(this);
		// 为我的收藏按钮设置点击事件
		collectLayout.setOnClickListener(this);
		// 为我的部落按钮设置点击事件
		tribeLayout.setOnClickListener(this);

		blogCountText = (TextView) findViewById(R.id.tvMyBlogNum);
		aboutCountText = (TextView) findViewById(R.id.tvAboutNum);
		tribeCountText = (TextView) findViewById(R.id.tvMyTribeNum);
		collectCountText = (TextView) findViewById(R.id.tvMyCollectNum);
		// 性别
		sexImage = (ImageView) findViewById(R.id.img_share_sex);

		// 页面初始化--按钮添加点击事件
		addButton = (Button) findViewById(R.id.btn_share_add);
		addButton.setOnClickListener(this);
		imageLoader = new ImageLoader2(this);
		
		// After a configuration change, initLoader reuses loader 0 and its last result instead of
		// loading again.
		getSupportLoaderManager().initLoader(0, null, this);
		
		// Set after the loader starts. Being public static, other classes can reach it as
		// ShareMyInforMationActivity.handler.
		handler=new ShareInfoHandler(this);
	}

	
	@Override
	public Loader<FeedItem> onCreateLoader(int id, Bundle args) {
		return new ShareInfoLoader(this,this);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the static field stops referring to the handler
		// created for this instance.
		handler=null;
		super.onDestroy();
	}
	
	public static Handler handler;

	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		FeedItem item=(FeedItem)data;
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		// A failed load disables the add button and all four rows. A later successful load turns
		// them back on in the else branch.
		if (item == null) {
			Toast.makeText(this, "数据加载失败!", 100).show();
			this.addButton.setClickable(false);
			blogLayout.setClickable(false);
			canyuLayout.setClickable(false);
			collectLayout.setClickable(false);
			tribeLayout.setClickable(false);
		} else {
			this.addButton.setClickable(true);
			blogLayout.setClickable(true);
			canyuLayout.setClickable(true);
			collectLayout.setClickable(true);
			tribeLayout.setClickable(true);
			// 昵称
			if (item.getTime() != null
					&& !"".equals(item.getTime())) {
				nameText.setText(item.getTime());
			} else {
				nameText.setText(item.getImageUrl());
			}
			// 头像
			if (item.getAuthor() != null
					&& !"".equals(item.getAuthor())) {
				// A non-empty getAuthor value is treated as an avatar URL and loaded by
				// ImageLoader2. Otherwise the default drawable is used.
				imageLoader.display(item.getAuthor(), headImage);
			} else {
				headImage.setImageResource(R.drawable.n26);
			}
			// 地址--地区
			addressText.setText("所在地：");
			// Text is built by appending. Source "A" and link "B" give "所在地：A  B". The link is
			// added only when a source is present, and without a source the whole text becomes
			// "暂无".
			if (item.getSource() != null
					&& !"".equals(item.getSource())) {
				addressText.setText(addressText.getText().toString()
						+ item.getSource());
				if (item.getLink() != null
						&& !"".equals(item.getLink())) {
					addressText.setText(addressText.getText().toString()
							+ "  " + item.getLink());
				}
			} else {
				addressText.setText("暂无");
			}
			// 性别判断
			if (item.getType() != null
					&& !"".equals(item.getType())) {
				// "1" and "2" choose the two sex icons, and null or empty falls back to the "1"
				// icon. Any other value leaves the current image unchanged.
				if (item.getType().equals("1")) {
					sexImage.setImageResource(R.drawable.n29);
				} else if (item.getType().equals("2")) {
					sexImage.setImageResource(R.drawable.n30);
				}
			} else {
				sexImage.setImageResource(R.drawable.n29);
			}
			// 个人征文内容
			if (item.getLocation() != null
					&& !"".equals(item.getLocation())) {
				remarkText.setText(item.getLocation());
			} else {
				remarkText.setText("掌上E族微部落很给力!");
			}
			// 年龄
			if (item.getCreateTime() != null
					&& !"".equals(item.getCreateTime())) {
				// An age of "0" counts as unknown and the age view is hidden, the same as a
				// missing value.
				if (!"0".equals(item.getCreateTime())) {
					ageText.setText(item.getCreateTime());
				} else {
					ageText.setVisibility(View.GONE);
				}
			} else {
				ageText.setVisibility(View.GONE);
			}
			// 博客数量
			if (item.getTag() != null
					&& !"".equals(item.getTag())) {
				// Each count is shown in parentheses, so tag "12" becomes "(12)", and a missing
				// value shows "(0)".
				blogCountText.setText("(" + item.getTag() + ")");
			} else {
				blogCountText.setText("(0)");
			}
			// 收藏数量
			if (item.getCover() != null
					&& !"".equals(item.getCover())) {
				collectCountText.setText("(" + item.getCover() + ")");
			} else {
				collectCountText.setText("(0)");
			}
			// 部落数量
			if (item.getSortOrder() != null
					&& !"".equals(item.getSortOrder())) {
				tribeCountText.setText("(" + item.getSortOrder() + ")");
			} else {
				tribeCountText.setText("(0)");
			}
			// 关于数量
			if (item.getStatus() != null
					&& !"".equals(item.getStatus())) {
				aboutCountText.setText("(" + item.getStatus() + ")");
			} else {
				aboutCountText.setText("(0)");
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Only the field is cleared; the views keep the values last shown.
		profile = null;
	}

}
