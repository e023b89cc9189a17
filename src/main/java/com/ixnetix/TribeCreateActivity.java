/*
 * Builds the tribe create and edit screen and handles the pictures and address that come back from
 * other screens. onCreate fills a type spinner from TribeTypeLoader, dropping id "61", and a
 * two-entry verification spinner. It sends clicks on the icon, OK, address and description views
 * to one TribeCreateClickListener. When the "edit" extra is true, it prefills every field from the
 * serialized TribeInfo. onActivityResult handles three request codes: 1 loads a picked or cropped
 * image into a 300-pixel square icon, 2 turns a camera shot into a crop request that comes back as
 * 1, and 3 shows an address string.
 */
package com.ixnetix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 部落创建页
 */
public class TribeCreateActivity extends BaseActivity {
	private final String tag="TribeCreateActivity";
	ImageView iconView;
	EditText nameEdit;
	Button addressButton, descriptionButton;
	Spinner classSpinner,confirmSpinner;
	
	List<TribeType> tribeTypes;
	private ImageLoader2 imageLoader;
	
	int imageSize=300;
	/**
	 * Starts false and becomes true only after onActivityResult decodes a newly picked image;
	 * until then the icon tag keeps the edit-mode face URL.
	 */
	boolean hasNewImage;
	Handler handler;
	/**
	 * 部落编辑
	 */
	TribeInfo tribeInfo;
	String faceUrl,musicUrl;
	
	private Button okButton;
	
	public TribeCreateActivity() {
		// Types load during construction, before onCreate, so the spinner setup below can use them
		// at once.
		tribeTypes=TribeTypeLoader.loadTribeTypes();
		hasNewImage=false;
		handler=new CreateResultHandler(this);
	}
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tribe_create);
		
		imageLoader = new ImageLoader2(this);
		iconView=(ImageView) this.findViewById(R.id.tribeCreateTribeIco);
		okButton=(Button) this.findViewById(R.id.tribeCreateTribeBtOk);
		addressButton=(Button) this.findViewById(R.id.tribeCreateTribeAddress);
		classSpinner=(Spinner) this.findViewById(R.id.tribeCreateTribeClass);
		confirmSpinner=(Spinner) this.findViewById(R.id.tribeCreateTribeConfirm);
		nameEdit=(EditText)this.findViewById(R.id.tribeCreateTribeName);
		descriptionButton = (Button) this.findViewById(R.id.tribeCreateTribeDescription);
		// If the loader returns null, the class spinner gets no adapter, and the edit-mode lookup
		// below is skipped by its own null guard.
		if(tribeTypes!=null){
			// Types with id "61" are removed from tribeTypes itself, so spinner positions still
			// line up with tribeTypes indices, which edit mode and the OK button rely on.
			for(int i=tribeTypes.size()-1;i>=0;i--){
				if("61".equals(tribeTypes.get(i).getTypeId()))
					tribeTypes.remove(i);
			}
			// Labels are built in list order, so spinner position i shows tribeTypes.get(i).
			String[] sa=new String[tribeTypes.size()];
			for(int i=0;i<tribeTypes.size();i++){
				sa[i]=tribeTypes.get(i).getTypeName();
			}
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, sa);
			adapter.setDropDownViewResource(R.layout.tribe_spinner2);
			classSpinner.setAdapter(adapter);
		}
		// Position 0 means verification is required and 1 means it is not; edit mode maps the
		// authentication value onto these two positions.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, new String[]{"需要验证","不需要验证"});
		adapter.setDropDownViewResource(R.layout.tribe_spinner2);
		confirmSpinner.setAdapter(adapter);
		confirmSpinner.setSelection(0);
		
		/**
		 * 监听注册
		 */
		TribeCreateClickListener listener=new TribeCreateClickListener(this);
		iconView.setOnClickListener(listener);
		okButton.setOnClickListener(listener);
		addressButton.setOnClickListener(listener);
		descriptionButton.setOnClickListener(listener);
		
		/**
		 * 编辑时初始化
		 */
		if(getIntent().getBooleanExtra("edit", false)){
			//编辑
			okButton.setText("修改部落");
			// When "edit" is true, a "tribeInfo" extra must also be present; the calls below
			// dereference it directly.
			tribeInfo=(TribeInfo) getIntent().getSerializableExtra("tribeInfo");
			faceUrl = tribeInfo.getFace();
			musicUrl=tribeInfo.getMusicUrl();
			imageLoader.display(tribeInfo.getFace(), iconView);
			// The icon tag holds the current face URL; a newly picked image replaces it with that
			// image's path.
			iconView.setTag(faceUrl);
			nameEdit.setText(tribeInfo.getTribeName());
			// The tag joins province and city with "[:|]" while the visible text uses ":"; for
			// province "A" and city "B" the tag is "A[:|]B".
			addressButton.setTag(tribeInfo.getProvince()+"[:|]"+tribeInfo.getCity());
			addressButton.setText(tribeInfo.getProvince()+":"+tribeInfo.getCity()+" | 重新选择");
			// If no type id matches, the spinner stays on its first entry.
			for(int i=0;tribeTypes!=null&&i<tribeTypes.size();i++){
				if(tribeTypes.get(i).getTypeId().equals(tribeInfo.getTribeType().getTypeId())){
					classSpinner.setSelection(i);
					break;
				}
			}
			descriptionButton.setText(tribeInfo.getDescription());
			// Only "1" selects position 0; any other value, including null, selects position 1.
			if("1".equals(tribeInfo.getAuthentication())){
				confirmSpinner.setSelection(0);
			}else{
				confirmSpinner.setSelection(1);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 // Only RESULT_OK is handled; any other result code leaves the screen unchanged.
		 switch (resultCode) {
	    	case Activity.RESULT_OK:
				Matrix matrix=new Matrix();
	    		if(requestCode==1){
	    			//请求码：选取图片
		    		String filePath = null;
		    		// The path comes from the data string, then the action string, and finally the
		    		// crop output file that request 2 writes to tempImagePath.
		    		if(intent.getDataString()==null){
		    			filePath=intent.getAction();
		    		}else{
		    			filePath=intent.getDataString();
		    		}
		    		if (filePath == null) {
			    		filePath="file://"+tempImagePath;
					}
		    		// Content URIs are resolved to a file path through the DATA column; if that
		    		// column is missing, getColumnIndexOrThrow throws, and the user sees a toast
		    		// and nothing changes.
		    		if (filePath.startsWith("content")) {
						String[] filePathColumn = { MediaColumns.DATA };
						Cursor cursor = getContentResolver().query(Uri.parse(filePath), filePathColumn, null, null, null);
						try{
							int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
							cursor.moveToFirst();
							filePath = cursor.getString(columnIndex);
						}catch (IllegalArgumentException e) {
							Toast.makeText(getApplicationContext(), "请选择jpg,png,bmp文件", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							return;
						}finally{
							if(cursor!=null) cursor.close();
						}
					}
		    		if(filePath.toLowerCase().startsWith("file")){
		    			if(!(filePath.toLowerCase().endsWith(".jpg")
		    					||filePath.toLowerCase().endsWith(".png")
		    					||filePath.toLowerCase().endsWith(".bmp"))){
		    				Toast.makeText(getApplicationContext(), "请选取jpg,png,bmp文件", Toast.LENGTH_SHORT).show();
		    				return;
		    			}
		    		}
					InputStream inputStream=null;
					Bitmap bitmap=null;
					try {
						inputStream = getContentResolver().openInputStream(Uri.parse(filePath));
						bitmap = BitmapFactory.decodeStream(inputStream);
					} catch (FileNotFoundException e) {
						Toast.makeText(getApplicationContext(), "获取文件失败", Toast.LENGTH_LONG).show();
						e.printStackTrace();
						return;
					} finally {
						if(inputStream!=null){
							try{
								inputStream.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
					// A stream that does not decode leaves the current icon, its tag and
					// hasNewImage unchanged.
					if(bitmap!=null){
						iconView.setTag(filePath);
						int w=bitmap.getWidth();
						int h=bitmap.getHeight();
						// The image is cut to its top-left square and scaled to 300 pixels; for
						// 600x400, min is 400 and the scale is 0.75, so a 400x400 region becomes
						// 300x300.
						int min=w<=h?w:h;
						matrix.setScale(300.0F/min, 300.0F/min);
						Bitmap dst=Bitmap.createBitmap(bitmap, 0, 0, min, min, matrix, true);
						iconView.setImageBitmap(dst);
				        hasNewImage=true;
					}
					return;
		    	}
	    		if(requestCode==2){
	    			//请求码：拍照
		    		Uri uri=Uri.parse("file://"+tempCamcorderPath);
		    		try {
						// The temp file is deleted and recreated empty so the crop writes into a
						// fresh file. The crop is started with request code 1, so its result
						// returns through the image branch above.
						File file=new File(tempImagePath);
						if(file.exists()){
							file.delete();
						}
						if(file.createNewFile()){
							Uri dst=Uri.fromFile(file);
							Intent intent2=createCropIntent(true, uri, dst);
							startActivityForResult(intent2, 1);
						}else{
							Toast.makeText(getApplicationContext(), "创建文件失败", Toast.LENGTH_LONG).show();
						}
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					return;
	    		}
	    		if(requestCode==3){
	    			// The address text comes from the "data" extra, and a missing value is shown
	    			// as the word "null"; the button tag is not updated here.
	    			String result=intent.getStringExtra("data");
	    			if(result==null) result="null";
	    			addressButton.setText(result+" | 重新选择");
	    			return;
	    		}
	    		break;

		}
	}
	
    /**
     * The crop output file; the temp-camcorder file below is where the camera shot is read from.
     */
    final static String tempImagePath=AppConfig.appDataDir+"temp.jpg";
    static String tempCamcorderPath=AppConfig.appDataDir+"temp-camcorder.jpg";
    
	/**
	 * 创建裁剪的意图
	 * @param choose 为 true 时直接裁剪 src，否则先选取图片
	 * @param src 源文件对应的Uri
	 * @param dst 目标文件对应的Uri
	 * @return intent
	 */
	public static Intent createCropIntent(boolean choose,Uri src,Uri dst){
		int cropSize=300;
		Intent intent=new Intent();
		// Either branch carries the same crop extras, so both a direct crop and a picked image ask
		// for a 1:1, 300x300 result written to dst.
		if(choose){
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(src, "image/*");
		}else{
			intent.setAction("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", cropSize);
		intent.putExtra("outputY", cropSize);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, dst);
		return intent;
	}
}
