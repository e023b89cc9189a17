/*
 * Shows the installed version name and makes two rows launch other screens: the version row opens
 * the update screen with checking requested. The feedback row opens the write screen preset as
 * advice to a fixed forum, carrying the signed-in user's id and name. onCreate wires both rows to
 * this activity, and onClick tells them apart by view id.
 */
package com.ixnetix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;

public class MoreAboutActivity extends BaseActivity implements OnClickListener {

    private String versionName;
    TextView versionTextView;
    TextView moreVersionView;
    TextView feedbackView;
    /**
     * Public and static, so a change from any class affects every later feedback tap in the
     * process.
     */
    public static String feedbackForumId="214";

    @Override
    public void onClick(View v) {
        // Only the two rows registered in onCreate reach here; any other id falls to default and
        // does nothing.
        switch (v.getId()) {
        case R.id.moreVersion:
            Intent inUpdate = new Intent(MoreAboutActivity.this,
                    UpdateActivity.class);
            inUpdate.putExtra("showChecking", true);
            startActivity(inUpdate);
            break;
        case R.id.moreFeedback:
            Intent inWriteBlog = new Intent(MoreAboutActivity.this,
                    ShareWriteActivity.class);
            inWriteBlog.putExtra("type", "advice");
            inWriteBlog.putExtra("forwardid", feedbackForumId);
            // The user is read from AppConfig at tap time, so the extras reflect whoever is signed
            // in when the row is tapped.
            inWriteBlog.putExtra("forwardUid", AppConfig.getUserInfo()
                    .getUID());
            inWriteBlog.putExtra("forwradname", AppConfig.getUserInfo()
                    .getUSERNAME());
            startActivity(inWriteBlog);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about);

        try {
            // Flags 0 requests no extra package data; only versionName is used.
            versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionTextView= (TextView) findViewById(R.id.moreAboutVersionText);
        moreVersionView = (TextView) findViewById(R.id.moreVersion);
        feedbackView = (TextView) findViewById(R.id.moreFeedback);
        
        versionTextView.setText("V "+versionName);
        
        moreVersionView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

}
