/*
 * Lets the user browse external storage, starting at its root directory. onCreate binds a
 * SimpleAdapter to fileItems, and loadExternalStorage lists the root. showFiles refills fileItems
 * with an icon and a name for each entry, then shows the absolute path of currentDir. goToParent
 * moves up one level until the canonical path equals rootDir, and then asks whether to return to
 * the chat. Both the back key and the back image button lead there.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOpenFileActivity extends BaseActivity {
    /**
     * One map per row, keyed "icon" and "fileName" to match the keys given to the adapter.
     * showFiles changes this same list in place, so the adapter sees every refill without being
     * rebuilt.
     */
    List<Map<String, Object>> fileItems;

    ListView fileListView;

    File rootDir;

    File currentDir;

    File[] currentFiles;

    ImageView backButton;

    TextView pathText;

    SimpleAdapter adapter;

    /**
     * 显示文件列表
     */
    final void showFiles( File[] files ) {
        // Clearing first makes each call replace the rows instead of appending to them. A null
        // array, which File.listFiles returns for an unreadable directory, throws a
        // NullPointerException at files.length.
        fileItems.clear();
        for ( int i = 0; i < files.length; i++ ) {
            Map<String, Object> item = new HashMap<String, Object>();

            if ( files[i].isDirectory() ) {
                item.put( "icon", R.drawable.n234 );
            } else {
                item.put( "icon", R.drawable.n237 );
            }

            item.put( "fileName", files[i].getName() );
            fileItems.add( item );
        }

        // Needed because the adapter reads fileItems directly and is not told about the in-place
        // changes otherwise.
        adapter.notifyDataSetChanged();
        pathText.setText( currentDir.getAbsolutePath() );
    }

    private boolean loadExternalStorage() {
        // Only the mounted state counts; any other state returns false and leaves rootDir and
        // currentDir unset.
        if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            rootDir = new File( sdDir );
            currentDir = rootDir;
            currentFiles = rootDir.listFiles();

            // Any exception from showFiles, such as one from a null listing, becomes false, which
            // onCreate turns into a toast and finish().
            try {
                showFiles( currentFiles );
                return true;
            } catch ( Exception e ) {
                return false;
            }
        }

        return false;
    }

    final void goToParent() {
        try {
            // Comparing canonical paths treats other spellings of the root directory as the root
            // itself, so going up stops at the storage root.
            if ( !currentDir.getCanonicalPath().equals( rootDir.getCanonicalPath() ) ) {
                currentDir = currentDir.getParentFile();
                currentFiles = currentDir.listFiles();
                showFiles( currentFiles );
            } else {
                // The title says this is already the root directory and the message asks whether
                // to go back to the chat. Confirm and cancel each get their own listener, both
                // holding this activity.
                new AlertDialog.Builder( this ).setTitle( "已是根目录" ).setMessage( "是否返回聊天？" ).setPositiveButton( "确定", new AddOpenFileCancelListener( this ) ).setNegativeButton( "取消", new AddOpenFileCancelListener2( this ) ).show();
            }
        } catch ( IOException e ) {
            /* Do Nothing */
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.sms_add_file );
        fileListView = (ListView) findViewById( R.id.sms_add_file_listview );
        backButton = (ImageView) findViewById( R.id.sms_add_file_back_imageButton );
        backButton.setOnClickListener( new AddOpenFileClickListener( this ) );
        pathText = (TextView) findViewById( R.id.sms_add_file_back_title );
        fileItems = new ArrayList<Map<String, Object>>();
        adapter = new SimpleAdapter( this, fileItems, R.layout.sms_add_file_item, new String[]{ "icon", "fileName" }, new int[]{ R.id.sms_add_file_item_imageView, R.id.sms_add_file_item_textView } );

        // finish() does not end onCreate, so the adapter and the item listener below are still set
        // even when storage is missing.
        if ( !loadExternalStorage() ) {
            Toast.makeText( this, "无SD卡无法操作", Toast.LENGTH_LONG ).show();
            finish();
        }

        fileListView.setAdapter( adapter );
        fileListView.setOnItemClickListener( new FileItemClickListener( this ) );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Every key, Back included, returns false and super.onKeyDown is never called, so Back
        // only walks up the directories here.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            goToParent();
        }
        return false;
    }
}
