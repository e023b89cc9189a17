/*
 * Loads a clone of the logged-in user into the form in onCreate, and writes the form back into
 * that copy only when save is pressed, then hands it to UpdateUserInfoTask. A new face arrives in
 * onActivityResult under request codes 1 and 2, and the address under request code 3 from
 * AddressActivity. Both change the copy at once but are only sent on save. cameraFilePath is
 * static and shared with ShareEditUserImageChoiceListener, so both sides must read the current
 * value, not a saved one.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.task.UpdateUserInfoTask;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑个人资料: face, nickname, gender, age, about-me and province/city of a copy of the logged-in
 * user, saved by UpdateUserInfoTask. The copy keeps the stored FACE until a new picture is taken,
 * so UserInfoWebApi uploads a face only when it changed.
 */
public class Share_edit_userActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * File the camera or the picker writes the new face to. ShareEditUserImageChoiceListener
	 * replaces it when an old file can't be deleted.
	 */
	static String cameraFilePath = AppConfig.appDataDir + "face.jpg";

	private ImageButton backButton;
	private ImageView faceImage;
	private EditText nickNameEdit, ageEdit, aboutMeEdit;
	private RadioButton maleRadio, femaleRadio;
	private TextView addressText;
	private Button saveButton;
	private UserInfo user;

	/**
	 * The picker with crop extras; choose true crops out directly instead of picking first.
	 */
	static Intent createImageIntent(boolean choose, Uri out) {
		return TribeCreateActivity.createCropIntent(choose, out, out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_edit_user);
		try {
			// Editing a clone means that leaving with the back button leaves AppConfig's user
			// untouched; if cloning is refused, the form edits the shared object and unsaved
			// changes stay in it.
			user = (UserInfo) AppConfig.getUserInfo().clone();
		} catch (CloneNotSupportedException e) {
			user = AppConfig.getUserInfo();
		}
		// Makes sure the data directory exists so the face file at cameraFilePath can be written;
		// mkdirs just returns false when it is already there.
		new File(AppConfig.appDataDir).mkdirs();

		backButton = (ImageButton) findViewById(R.id.btn_back);
		faceImage = (ImageView) findViewById(R.id.edit_user_face);
		nickNameEdit = (EditText) findViewById(R.id.edit_user_nickname);
		maleRadio = (RadioButton) findViewById(R.id.edit_user_male);
		femaleRadio = (RadioButton) findViewById(R.id.edit_user_female);
		ageEdit = (EditText) findViewById(R.id.edit_user_age);
		aboutMeEdit = (EditText) findViewById(R.id.edit_user_aboutme);
		addressText = (TextView) findViewById(R.id.edit_user_address);
		saveButton = (Button) findViewById(R.id.edit_user_save);
		backButton.setOnClickListener(this);
		faceImage.setOnClickListener(this);
		addressText.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// A null or empty FACE shows the n26 placeholder instead of starting a load.
		if (user.getFACE() != null && !"".equals(user.getFACE()))
			new ImageLoader2(this).display(user.getFACE(), faceImage);
		else
			faceImage.setImageResource(R.drawable.n26);
		nickNameEdit.setText(user.getNICKNAME());
		// "2" is female, anything else male.
		if ("2".equals(user.getGENDER()))
			femaleRadio.setChecked(true);
		else
			maleRadio.setChecked(true);
		ageEdit.setText(user.getAGE());
		aboutMeEdit.setText(user.getABOUTME());
		showAddress();
	}

	/**
	 * Closes c while ignoring null and any exception from close, so cleanup after a failed copy
	 * cannot throw a second time.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * A null province or city counts as empty; both empty shows 暂无, otherwise province "A" and
	 * city "B" show as "A  B" with two spaces.
	 */
	private void showAddress() {
		String province = user.getPROVINCE() == null ? "" : user.getPROVINCE();
		String city = user.getCITY() == null ? "" : user.getCITY();
		if ("".equals(province) && "".equals(city))
			addressText.setText("暂无");
		else
			addressText.setText(province + "  " + city);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == faceImage) {
			// The index picked in the dialog (0 for 拍照, 1 for 相册) goes to
			// ShareEditUserImageChoiceListener.
			new AlertDialog.Builder(this).setTitle("设置头像")
					.setItems(new String[] { "拍照", "相册" },
							new ShareEditUserImageChoiceListener(this)).show();
		} else if (v == addressText) {
			// Request code 3 is the one onActivityResult reads as the address answer.
			startActivityForResult(new Intent(this, AddressActivity.class), 3);
		} else if (v == saveButton) {
			// The nickname is trimmed and must not be empty; age is trimmed as well, while
			// about-me keeps its spacing and may be empty.
			String nickName = nickNameEdit.getText().toString().trim();
			if ("".equals(nickName)) {
				Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			user.setNICKNAME(nickName);
			// The female radio maps to "2" and anything else to "1", matching the "2" test in
			// onCreate.
			user.setGENDER(femaleRadio.isChecked() ? "2" : "1");
			user.setAGE(ageEdit.getText().toString().trim());
			user.setABOUTME(aboutMeEdit.getText().toString());
			new UpdateUserInfoTask(this).execute(user);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves both the copy and the shown face unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1 || requestCode == 2) {
			// length() is 0 when the file does not exist, so a result that wrote nothing but
			// carries a uri gets copied into the file first.
			File face = new File(cameraFilePath);
			// A picker that does not crop hands back the picture's uri instead of writing the file.
			if (face.length() == 0 && data != null && data.getData() != null) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = getContentResolver().openInputStream(data.getData());
					out = new FileOutputStream(face);
					byte[] buffer = new byte[8192];
					int n;
					// Copies in 8192-byte chunks until read signals the end of the stream.
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
					out.close();
					in.close();
				} catch (Exception e) {
					closeQuietly(out);
					closeQuietly(in);
					// A partial copy is deleted, so the length check below sees 0 and the previous
					// face stays.
					face.delete();
					Toast.makeText(this, "读取图片失败!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Only a non-empty file becomes the new FACE, which then holds this local path instead
			// of the stored value.
			if (face.length() > 0) {
				user.setFACE(cameraFilePath);
				// decodeFile returns null for data it cannot decode, and that leaves the image
				// view empty.
				faceImage.setImageBitmap(BitmapFactory.decodeFile(cameraFilePath));
			}
		} else if (requestCode == 3 && data != null) {
			// AddressActivity answers "province:city".
			String address = data.getStringExtra("data");
			// The province is the text before the first colon and the city is everything after it,
			// so "a:b:c" gives province "a" and city "b:c".
			if (address != null && address.contains(":")) {
				user.setPROVINCE(address.split(":")[0]);
				user.setCITY(address.substring(address.indexOf(":") + 1));
				showAddress();
			}
		}
	}
}
