/*
 * Shows one tribe's details from the TribeInfo passed as the "tribeInfo" intent extra, and offers
 * the actions the current user is allowed. The tribe's creator sees a delete button and an edit
 * action; anyone else sees a join or leave action chosen by the tribe's join flag. Clicks are
 * handed to separate listener classes, and onClick asks for confirmation before a delete.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.AppConfig;

public class TribeInfoActivity extends BaseActivity {

	/** 部落图  */
	private ImageView tribeIcon;
	/** 部落名称  */
	private TextView tribeNameView;
	/** 部落地址*/
	private TextView  addressView;
	/** 部落类别 */
	private TextView  classView;
	/** 描述 */
	private TextView  descriptionView;
	/** 确认 */
	private TextView confirmView;
	/** 创建人 */
	private TextView  creatorView;
	/** 操作按纽 */
	Button actionButton;
	
	private Button deleteButton;
	
	private Button  openCloseButton;

	/**头像图片加载类*/
	private com.ixnetix.pocketlife.utils.ImageLoader2 imageLoader;
	
	/** 部落基本信息 */
	TribeInfo tribeInfo;
	
	/** 数据库帮助类*/
	DatabaseHelper dbHelper;
	
	/**
	 * 查看描述
	 */
	protected final void showDescriptionDialog() {
		Dialog dialog = new Dialog(TribeInfoActivity.this,
				R.style.bigHeadPasteDialog);
		
		LayoutInflater factory = getLayoutInflater();
		View view = factory.inflate(R.layout.tribe_spinner_tribe_descrition,
				null);
		
		// The OK and Cancel buttons are made INVISIBLE rather than GONE, so the shared layout
		// keeps their space while it shows read-only text.
		view.findViewById(R.id.tribeCreateTribeDescriptionBtOk).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.tribeCreateTribeDescriptionTxtTitle).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tribeCreateTribeDescriptionBtCancel).setVisibility(View.INVISIBLE);
		
		EditText content = (EditText) view.findViewById(R.id.tribeCreateTribeDescriptionText);
		// The field is disabled so the description can be read but not edited; touching outside
		// the dialog closes it.
		content.setEnabled(false);
		content.setText(tribeInfo.getDescription());
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	
	public void onClick(View v){
		// Only the delete button's id is handled; the dialog's positive button hands off to
		// TribeDeleteConfirmListener, and the negative one just closes it.
		if (v.getId() == R.id.tribeInfoTribeDel) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					TribeInfoActivity.this);
			alert.setTitle("提示");
			alert.setMessage("将要解散该部落");
			alert.setPositiveButton("解散",
					new TribeDeleteConfirmListener(this));
			alert.setNegativeButton("取消", null);
			alert.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because window features can't be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tirbe_info);
		
		tribeIcon =  (ImageView) findViewById(R.id.tribeInfoTribeIco);
		
		tribeNameView = (TextView) findViewById(R.id.tribeIngfoTribeName);
		
		addressView = (TextView) findViewById(R.id.tribeInfoTribeAddress);
		
		classView = (TextView) findViewById(R.id.tribeInfoTribeClass);
		
		creatorView = (TextView) findViewById(R.id.tribeInfoCreateUser);
		
		descriptionView = (TextView) findViewById(R.id.tribeInfoTribeDescription);
		
		confirmView = (TextView) findViewById(R.id.tribeInfoTribeConfirm);
		
		actionButton = (Button) findViewById(R.id.tribeInfoTribeBtOk);
		
		deleteButton = (Button) findViewById(R.id.tribeInfoTribeDel);
		
		openCloseButton = (Button) findViewById(R.id.tribeInfoTribeOpenClose);
		
		dbHelper = new DatabaseHelper(this);
		
		imageLoader = new com.ixnetix.pocketlife.utils.ImageLoader2(this);
		
		// The extra is required: every line below reads from tribeInfo without a null check.
		tribeInfo = (TribeInfo) getIntent().getSerializableExtra("tribeInfo");
		
		imageLoader.display(tribeInfo.getFace(), tribeIcon);
		
		tribeNameView.setText(tribeInfo.getTribeName());
		
		// The address is shown as province and city joined by a hyphen.
		addressView.setText(tribeInfo.getProvince()+"-"+tribeInfo.getCity());
		
		// A missing tribe type leaves the class field empty.
		classView.setText(tribeInfo.getTribeType() == null ? "" : tribeInfo.getTribeType().getTypeName());
		
		descriptionView.setText(tribeInfo.getDescription());
		
		descriptionView.setOnClickListener(new TribeInfoClickListener(this));
		
		String confirm = "不需要";
		// An authentication value of null or "0" shows as not required; any other value, such as
		// "1", shows as required.
		if(tribeInfo.getAuthentication() != null && !"0".equals(tribeInfo.getAuthentication()))
			confirm = "需要";
		
		confirmView.setText(confirm);
		
		creatorView.setText(tribeInfo.getCreateNick());
		
		creatorView.setOnClickListener(new ShareCreatorClickListener(this));
		
		// 判断是否是否当前创建者
		if (AppConfig.getUserInfo().getUSERNAME().equals(tribeInfo.getCreateUser())) {
			deleteButton.setVisibility(View.VISIBLE);
			actionButton.setText("编辑部落");
			actionButton.setOnClickListener(new TribeEditClickListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
			
			// A join flag of "0" offers joining, and any other value, null included, offers
			// leaving; both labels share one listener.
			if("0".equals(tribeInfo.getIsJoin())){
				actionButton.setText("加入部落");
			}else{
				actionButton.setText("解除部落关系");
			}
			
			actionButton.setOnClickListener(new TribeJoinClickListener(this));
		}
		
	}
	
	
}
