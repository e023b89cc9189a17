/*
 * Shows three tabs of pictures in a ViewPager, each tab with its own grid, adapter, count label
 * and last item id. onCreate must call initViewPager, initTabs and initGridViews in that order,
 * because each step looks up views or lists made by the one before. It then starts
 * LoadLocalPicturesTask, LoadFromDbTask and LoadRecommendTask2 to fill tabs 0, 1 and 2.
 * currentTab, adapters and selectionMode are static and shared with the listeners and static
 * helpers. downloadPaste resolves a picture's file under appDataDir/bhp, downloading it when
 * missing. sendItemAction posts add or delete requests to the server from a worker thread and
 * returns each result to handler as message 3.
 */
package com.ixnetix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.view.adapter.BigHeadPasteAdapter;
import com.fenravel.BigHeadPasteGridView;

import java.io.File;
import java.util.ArrayList;

public class BigHeadPasteActivity extends BaseActivity {
    /**
     * Used by sendItemAction as the UID of the default user it installs when none is logged in.
     */
    static String defaultUid = "1035";

    /**
     * 当前选项卡
     */
    public static int currentTab = 0;

    /**
     * 各 tab 适配器
     */
    public static ArrayList<BigHeadPasteAdapter> adapters;

    /**
     * Created in onCreate on the main thread, so messages that sendItemAction posts from worker
     * threads are handled there. sendItemAction dereferences it, so it may only run once onCreate
     * has finished.
     */
    public Handler handler;

    /** 修改标志 */
    public static boolean selectionMode = false;

    /**
     * 按 tab顺序 待选中的选项卡
     */
    int pendingTab = 0;

    /**
     * 游标偏移
     */
    int cursorOffset = 0;

    int tabOffset = 0;

    /**
     * 游标
     */
    ImageView cursor;

    /**
     * 游标宽度
     */
    int cursorWidth;

    /**
     * 各 tab 最后一个元素的id
     **/
    int[] lastItemIds = new int[3];

    /**
     * 是否已经加载默认
     */
    public static boolean loaded = false;

    /**
     * 各 tab 数量显示
     **/
    ArrayList<TextView> tabCounts;

    /**
     * 各 tab 布局
     **/
    ArrayList<View> tabLayouts;

    /**
     * 页面指示点
     **/
    TextView dotIndicator;

    /**
     * 页面指示点数组
     **/
    TextView[] dots;

    /**
     * 左右滑动视图
     **/
    ViewPager viewPager;

    /**
     * Holds the three inflated pages, where the index is the tab index; initTabs and initGridViews
     * look up their views inside these pages.
     */
    ArrayList<View> pageViews;

    /**
     * Indexed by tab and filled by initGridViews, in the same order as adapters.
     */
    ArrayList<BigHeadPasteGridView> gridViews;

    /**
     * Every database use here opens a readable database, wraps it in a new BigHeadPasteDao and
     * closes the helper afterwards.
     */
    DatabaseHelper dbHelper;

    /**
     * Replaced on every database access, on the main thread and on the worker threads started by
     * startTask.
     */
    BigHeadPasteDao downloadDao;

    Dialog progressDialog;

    /**
     * 标志编辑状态
     */
    boolean editing = false;

    /**
     * Holds only two buttons, from pages 0 and 1; page 2 has no content button.
     */
    ArrayList<ImageButton> contentButtons;

    /**
     * 页面类型
     */
    int pageType = 0;

    /**
     * 加载框
     */
    Dialog dialog = null;

    /**
     * 取得大头贴本地路径，本地或数据库中缺失时重新下载
     */
    static String downloadPaste( BigHeadPasteActivity activity, BigHeadPaste item ) {
        // The lookup is by global id, the same key that names the file bhp/<globalId>.png.
        activity.downloadDao = new BigHeadPasteDao( activity.dbHelper.getReadableDatabase() );
        BigHeadPaste saved = activity.downloadDao.findByGlobalId( item.getGlobalId() );
        activity.dbHelper.close();
        String path;
        // No database record: the file is downloaded to bhp/<globalId>.png, for example bhp/42.png
        // for id 42, and its path is stored on the item. The item is then inserted and tab 1 is
        // reloaded through LoadFromDbTask.
        if ( saved == null ) {
            System.out.println( "用户删除该文件,重新下载" );
            String remotePath = item.getPath();
            int globalId = item.getGlobalId();
            HttpHelper helper = new HttpHelper();
            File dir = new File( AppConfig.appDataDir, "bhp/" );
            if ( !dir.exists() ) {
                // mkdir creates only the last directory, so appDataDir must already exist.
                dir.mkdir();
            }
            File file = new File( dir, globalId + ".png" );
            // The remote URL is a fixed host followed by the item's own path.
            helper.download( file.toString(), "http://www.picture-host.example/" + remotePath );
            item.setLocalPath( file.toString() );
            activity.downloadDao = new BigHeadPasteDao( activity.dbHelper.getReadableDatabase() );
            activity.downloadDao.insertIfAbsent( item );
            activity.dbHelper.close();
            new LoadFromDbTask( activity ).execute( new Integer[]{ 1 } );
            System.out.println( "重新下载成功----插入数据库成功" );
            path = file.toString();
        } else {
            System.out.println( "  数据库存在记录" );
            // A record without a local path takes the default bhp path, but only when that file is
            // already on disk; the database is updated through a fresh DatabaseHelper.
            if ( saved.getLocalPath() == null ) {
                System.out.println( "数据库 几率 localpath  为空" );
                File defaultFile = new File( AppConfig.appDataDir + "/bhp/" + saved.getGlobalId() + ".png" );
                if ( defaultFile.exists() ) {
                    System.out.println( "本地存在记录" );
                    DatabaseHelper helper = new DatabaseHelper( activity );
                    activity.downloadDao = new BigHeadPasteDao( helper.getReadableDatabase() );
                    saved.setLocalPath( defaultFile.toString() );
                    activity.downloadDao.update( saved );
                    helper.close();
                } else {
                    System.out.println( "本地不存在记录" );
                }
            }
            // 仍无本地路径时使用默认存放位置
            String localPath = saved.getLocalPath() != null ? saved.getLocalPath() : AppConfig.appDataDir + "/bhp/" + saved.getGlobalId() + ".png";
            File file = new File( localPath );
            // A file that is missing on disk is downloaded again to the same path without touching
            // the database. The path is returned whether or not that download wrote the file.
            if ( !file.exists() ) {
                File dir = new File( AppConfig.appDataDir, "bhp/" );
                if ( !dir.exists() ) {
                    dir.mkdir();
                }
                new HttpHelper().download( file.toString(), "http://www.picture-host.example/" + saved.getPath() );
            }
            path = file.toString();
        }
        return path;
    }

    /**
     * 本地路径，缺失时下载
     */
    final String resolveLocalPath( BigHeadPaste item ) {
        return downloadPaste( this, item );
    }

    /**
     * 在工作线程中向服务器提交对大头贴的操作
     */
    final void startTask( final int id, final int type ) {
        // The network call runs on its own thread; the result reaches the UI only through handler.
        new Thread( new Runnable() {
            @Override
            public void run() {
                sendItemAction( BigHeadPasteActivity.this, id, type );
            }
        } ).start();
    }

    /**
     * 向服务器提交对大头贴的操作，结果交给 handler
     */
    static void sendItemAction( BigHeadPasteActivity activity, int id, int type ) {
        UserInfo info = AppConfig.getCurrentUser();
        // Without a current user, a default user with defaultUid is created and kept as the
        // current user for later calls as well.
        if ( info == null ) {
            info = new UserInfo();
            info.setUID( defaultUid );
            info.setUSERNAME( "demo-user" );
            AppConfig.setCurrentUser( info );
        }
        int globalId;
        // For type 2, id is a position in tab 2's adapter items. For the other types it is a
        // database row id, which is mapped to a global id.
        if ( type == 2 ) {
            globalId = ( (BigHeadPaste) adapters.get( 2 ).getItems().get( id ) ).getGlobalId();
        } else {
            activity.downloadDao = new BigHeadPasteDao( activity.dbHelper.getReadableDatabase() );
            globalId = activity.downloadDao.findGlobalId( id );
            activity.dbHelper.close();
        }
        // Stays -1 for any type other than 1 (delete) and 2 (add).
        int result = -1;
        switch ( type ) {
            case 1:
                // The UID must be numeric, or parseInt throws, the worker thread ends and no
                // message is sent.
                result = XkWebApi.deleteXk( globalId, Integer.parseInt( info.getUID() ) );
                break;
            case 2:
                result = XkWebApi.addXk( globalId, Integer.parseInt( info.getUID() ) );
                break;
            default:
                break;
        }
        // Carries the item id, the server result and the action type, so the handler can tell
        // which item each reply is for.
        Message message = new Message();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt( "_id", id );
        bundle.putInt( "result", result );
        bundle.putInt( "type", type );
        message.setData( bundle );
        activity.handler.sendMessage( message );
    }

    /**
     * 初始化菜单视图
     */
    private void initGridViews() {
        // Adapters are added in tab order, so index equals tabId. Tabs 0 and 1 use 3 columns and
        // tab 2 uses 4.
        for ( int tabId = 0; tabId < 3; tabId++ ) {
            adapters.add( new BigHeadPasteAdapter( BigHeadPasteActivity.this ) );
            switch ( tabId ) {// 按选项卡初始化表格
                case 0:
                    adapters.get( 0 ).setColumns( 3 );
                    gridViews.add( (BigHeadPasteGridView) pageViews.get( tabId ).findViewById( R.id.bigHeadPasteGridView1 ) );
                    break;
                case 1:
                    adapters.get( 1 ).setColumns( 3 );
                    gridViews.add( (BigHeadPasteGridView) pageViews.get( tabId ).findViewById( R.id.bigHeadPasteGridView2 ) );
                    break;
                default:
                    adapters.get( 2 ).setColumns( 4 );
                    gridViews.add( (BigHeadPasteGridView) pageViews.get( tabId ).findViewById( R.id.bigHeadPasteGridView3 ) );
                    break;
            }
            gridViews.get( tabId ).setAdapter( adapters.get( tabId ) );
            // Each grid gets its own scroll and click listener instances, all holding this
            // activity.
            gridViews.get( tabId ).setOnScrollListener( new PagingScrollListener( this ) );
            gridViews.get( tabId ).setOnItemClickListener( new BigHeadPasteItemClickListener( this ) );
        }
    }

    /**
     * 初始化选项卡视图
     */
    private void initTabs() {
        tabLayouts = new ArrayList<View>();

        contentButtons = new ArrayList<ImageButton>();

        tabLayouts.add( findViewById( R.id.BigHeadPasteTabLayout1 ) );
        tabLayouts.add( findViewById( R.id.BigHeadPasteTabLayout2 ) );
        tabLayouts.add( findViewById( R.id.BigHeadPasteTabLayout3 ) );

        tabCounts = new ArrayList<TextView>();

        tabCounts.add( (TextView) findViewById( R.id.BigHeadPasteTabLayoutMyCount1 ) );
        tabCounts.add( (TextView) findViewById( R.id.BigHeadPasteTabLayoutMyCount2 ) );
        tabCounts.add( (TextView) findViewById( R.id.BigHeadPasteTabLayoutMyCount3 ) );

        contentButtons.add( (ImageButton) pageViews.get( 0 ).findViewById( R.id.bigHeadPasteTabContentButton1 ) );
        contentButtons.add( (ImageButton) pageViews.get( 1 ).findViewById( R.id.bigHeadPasteTabContentButton2 ) );

        TabButtonClickListener tabButtonClick = new TabButtonClickListener( this );
        for ( int i = 0; i < 3; i++ ) {
            // Each tab header's listener holds its own index, while the two content buttons share
            // one listener.
            tabLayouts.get( i ).setOnClickListener( new TabClickListener( this, i ) );
        }
        for ( int i = 0; i < 2; i++ ) {
            contentButtons.get( i ).setOnClickListener( tabButtonClick );
        }

        // Can only run here, after tabLayouts and tabCounts are filled.
        selectTab( 0 );// 初始化选择 我的大头贴

    }

    /**
     * 选中并绘制选项卡样式
     * 
     * @param tabId
     */
    void selectTab( int tabId ) {
        TextView countText = tabCounts.get( tabId );
        LinearLayout titleLayout = (LinearLayout) tabLayouts.get( tabId );
        // The chosen tab gets an orange background (234, 93, 5) and white count text.
        titleLayout.setBackgroundColor( Color.rgb( 234, 93, 5 ) );
        countText.setTextColor( Color.WHITE );

        // (tabId + i) % 3 for i = 1 and 2 picks the other two tabs: tabId 2 gives 0 and 1, which
        // get the bar background and orange text.
        for ( int i = 1; i < 3; i++ ) {
            tabLayouts.get( ( tabId + i ) % 3 ).setBackgroundResource( R.drawable.nav_bar_bg );
            tabCounts.get( ( tabId + i ) % 3 ).setTextColor( Color.rgb( 234, 93, 5 ) );
        }

        // Static, so refreshSelectionMarks and other instances see the latest tab.
        currentTab = tabId;
    }

    /**
     * 初始化视图页
     */
    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();

        pageViews = new ArrayList<View>();
        pageViews.add( inflater.inflate( R.layout.big_head_paste_content1, null ) );
        pageViews.add( inflater.inflate( R.layout.big_head_paste_content2, null ) );
        pageViews.add( inflater.inflate( R.layout.big_head_paste_content3, null ) );

        dots = new TextView[pageViews.size()];

        ViewGroup group = (ViewGroup) findViewById( R.id.BigHeadPasteDotViewGroup );

        viewPager = (ViewPager) findViewById( R.id.bigHeadPasteViewPager );
        pagerAdapter = new BigHeadPagerAdapter( this );

        for ( int i = 0; i < pageViews.size(); i++ ) {
            dotIndicator = new TextView( BigHeadPasteActivity.this );
            // Each page gets a 15×15 dot; the first starts as selected and the rest as unselected.
            dotIndicator.setLayoutParams( new ViewGroup.LayoutParams( 15, 15 ) );
            dotIndicator.setPadding( 0, 0, 2, 0 );
            dots[i] = dotIndicator;

            if ( i == 0 ) {
                dots[i].setBackgroundResource( R.drawable.radio_sel );
            } else {
                dots[i].setBackgroundResource( R.drawable.radio );
            }
            group.addView( dots[i] );
        }

        // This looks up the same view as above, which now receives the adapter and the page-change
        // listener.
        viewPager = (ViewPager) findViewById( R.id.bigHeadPasteViewPager );
        viewPager.setAdapter( pagerAdapter );
        viewPager.setOnPageChangeListener( new PageChangeListener( this ) );

        // Both lists start empty here and are filled by initGridViews. adapters is static, so a
        // new instance replaces the previous list.
        gridViews = new ArrayList<BigHeadPasteGridView>();

        adapters = new ArrayList<BigHeadPasteAdapter>();

    }

    /**
     * 更新 tab 计数
     * 
     * @param tabId
     */
    void updateTabCount( int tabId ) {
        // Shows the adapter's count in parentheses, for example "(5)" for five items.
        tabCounts.get( tabId ).setText( "(" + adapters.get( tabId ).getCount() + ")" );
    }

    private BigHeadPagerAdapter pagerAdapter;

    /**
     * 按选择状态显示或隐藏第二个选项卡中各项的标记
     */
    static void refreshSelectionMarks( BigHeadPasteActivity activity ) {
        // Acts only on tab 1, and only on grid cells that currently exist as children. Child 1 of
        // each cell's RelativeLayout is shown in selection mode and hidden otherwise.
        if ( currentTab == 1 ) {
            if ( selectionMode ) {
                for ( int i = 0; i < activity.gridViews.get( currentTab ).getChildCount(); i++ ) {
                    ( (RelativeLayout) activity.gridViews.get( currentTab ).getChildAt( i ) ).getChildAt( 1 ).setVisibility( View.VISIBLE );
                }
            } else {
                for ( int i = 0; i < activity.gridViews.get( currentTab ).getChildCount(); i++ ) {
                    ( (RelativeLayout) activity.gridViews.get( currentTab ).getChildAt( i ) ).getChildAt( 1 ).setVisibility( View.INVISIBLE );
                }
            }
        }
    }

    public final void deleteItem( int id ) {
        // 从数据库删除

        downloadDao = new BigHeadPasteDao( dbHelper.getReadableDatabase() );

        // Read before the delete, because the row must still exist to map the row id to its global
        // id and so find the file.
        int gid = downloadDao.findGlobalId( id );

        int i = downloadDao.deleteById( id );

        // A positive count of deleted rows is logged as success.
        if ( i > 0 ) {
            System.out.println( "数据库或删除成功" );
        } else {
            System.out.println( "数据库或删除不成功" );

        }

        // 从本地删除
        File file = new File( AppConfig.appDataDir + "/" + "bhp" + "/" + gid + ".png" );
        // The file name uses the global id, the same bhp/<globalId>.png layout as
        // downloadPaste.
        if ( file.exists() ) {
            boolean isSuccess = file.delete();
            System.out.println( "  本地文件删除成功  " + isSuccess );

        }
        dbHelper.close();

        // 更新最后id
        int downloadListSize = adapters.get( 1 ).getItems().size();

        if ( downloadListSize > 0 ) {
            lastItemIds[1] = adapters.get( 1 ).getItems().get( downloadListSize - 1 ).getId();
        } else {
            lastItemIds[1] = 0;
        }
    }

    @Override
    protected void onActivityResult( final int requestCode, int resultCode, Intent data ) {

        // 1025 with RESULT_OK passes the returned data straight back to the caller and closes. 1026 with
        // RESULT_OK empties tab 0 and reloads it.
        switch ( requestCode ) {
            case 1025:
                if ( resultCode == RESULT_OK ) {
                    setResult( RESULT_OK, data );

                    finish();
                }
                break;
            case 1026:
                if ( resultCode == RESULT_OK ) {
                    // 重置数量显示
                    adapters.get( 0 ).setItems( new ArrayList<BigHeadPaste>() );
                    // Cleared together with the items, so the reload starts with no last id for
                    // tab 0.
                    lastItemIds[0] = 0;

                    adapters.get( 0 ).notifyDataSetChanged();
                    updateTabCount( 0 );

                    // 更新列表
                    // 加载本地大头贴
                    LoadLocalPicturesTask task = new LoadLocalPicturesTask( BigHeadPasteActivity.this );
                    task.execute( new Integer[]{ 10 } );
                }
                break;
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.big_head_paste );

        Intent intent = getIntent();
        if ( intent != null && intent.getExtras() != null ) {
            // The type extra defaults to 0 when missing.
            pageType = intent.getExtras().getInt( "type", 0 );
        }

        // 实例化DatabaseHelper对象
        dbHelper = new DatabaseHelper( this );

        /* 游标移动标签的初始化 */
        cursor = (ImageView) findViewById( R.id.cursor );
        cursorWidth = BitmapFactory.decodeResource( getResources(), R.drawable.top_4 ).getWidth();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

        // Centres the cursor in the first third of the screen: a 480 px width and a 100 px cursor
        // give (160 - 100) / 2 = 30.
        cursorOffset = ( displayMetrics.widthPixels / 3 - cursorWidth ) / 2;

        Matrix matrix = new Matrix();

        matrix.postTranslate( cursorOffset, 0 );
        cursor.setImageMatrix( matrix );

        /* 初始化各个组件 */
        initViewPager();
        initTabs();
        initGridViews();

        // 加载本地大头贴
        LoadLocalPicturesTask task2 = new LoadLocalPicturesTask( BigHeadPasteActivity.this );
        // The three load tasks fill tabs 0, 1 and 2 respectively.
        task2.execute( new Integer[]{ 10 } );
        // 加载数据库大头贴
        LoadFromDbTask task3 = new LoadFromDbTask( BigHeadPasteActivity.this );
        task3.execute( new Integer[]{ 1 } );

        // 加载大家大头贴
        LoadRecommendTask2 task5 = new LoadRecommendTask2( BigHeadPasteActivity.this );
        task5.execute( new Integer[]{ 2 } );

        progressDialog = new ProgressDialog( this, 0 );
        progressDialog.setTitle( "正在处理..." );

        // Created after the tasks start, so nothing may send to it before onCreate returns.
        handler = new BigHeadPasteHandler( this );

    }// end onCreate()

    @Override
    protected void onDestroy() {

        // Closes the helper in case a database access left it open.
        if ( dbHelper != null ) {
            dbHelper.close();
        }
        super.onDestroy();

    }

}
