/*
 * Shows provinces as groups and their cities as children in an expandable list for the user to
 * pick from. onCreate reads province names from one string array, then reads one city array per
 * entry of cityArrayIds. It hands both lists to ExpandableStringAdapter and attaches the
 * child-click, group-click, collapse, expand and OK listeners, each holding this activity.
 * selectedProvince and selectedCity are package-visible fields that onCreate itself never sets.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.view.adapter.ExpandableStringAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {
    List<String> provinces = new ArrayList<String>();

    /**
     * cities.get(i) holds the children of provinces.get(i); the two lists are paired only by their
     * order.
     */
    ArrayList<List<String>> cities = new ArrayList<List<String>>();

    ExpandableListView addressList;

    ExpandableStringAdapter adapter;

    private String[] provinceNames;

    /**
     * The 34 ids must follow the order of the province_item array, so the i-th id supplies the
     * cities of the i-th province. A new province needs its id at the same position, because the
     * two lengths are never checked against each other.
     */
    private int[] cityArrayIds = new int[]{ R.array.beijin_city_item, R.array.tianjin_city_item, R.array.heibei_province_item, R.array.shanxi1_province_item, R.array.neimenggu_province_item, R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item, R.array.shanghai_city_item, R.array.jiangsu_province_item, R.array.zhejiang_province_item, R.array.anhui_province_item, R.array.fujian_province_item, R.array.jiangxi_province_item, R.array.shandong_province_item, R.array.henan_province_item, R.array.hubei_province_item, R.array.hunan_province_item, R.array.guangdong_province_item, R.array.guangxi_province_item, R.array.hainan_province_item, R.array.chongqing_city_item, R.array.sichuan_province_item, R.array.guizhou_province_item, R.array.yunnan_province_item, R.array.xizang_province_item,
            R.array.shanxi2_province_item, R.array.gansu_province_item, R.array.qinghai_province_item, R.array.linxia_province_item, R.array.xinjiang_province_item, R.array.hongkong_city_item, R.array.aomen_city_item, R.array.taiwan_city_item };

    private ImageButton okButton;

    String selectedProvince;

    String selectedCity;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.tribe_create_expandedablelist );

        provinceNames = getResources().getStringArray( R.array.province_item );

        // Copied into the list because the adapter takes Lists rather than arrays.
        for ( int i = 0; i < provinceNames.length; i++ ) {
            provinces.add( provinceNames[i] );
        }

        for ( int i = 0; i < cityArrayIds.length; i++ ) {
            final String[] cityNames = getResources().getStringArray( cityArrayIds[i] );
            // A new list for each province, so no group shares its children with another.
            List<String> temp = new ArrayList<String>();
            for ( int j = 0; j < cityNames.length; j++ ) {
                temp.add( cityNames[j] );
            }
            cities.add( temp );
        }

        addressList = (ExpandableListView) findViewById( R.id.tribeCreateTribeAddress );
        okButton = (ImageButton) findViewById( R.id.tribeCreateExpandedableListBtOk );
        // Built only after both lists are complete, so every group already has its child list when
        // the adapter first reads them.
        adapter = new ExpandableStringAdapter( AddressActivity.this, provinces, cities );
        addressList.setAdapter( adapter );
        addressList.setOnChildClickListener( new AddressChildClickListener( this ) );
        addressList.setOnGroupClickListener( new AddressGroupClickListener( this ) );
        addressList.setOnGroupCollapseListener( new GroupCollapseListener( this ) );
        addressList.setOnGroupExpandListener( new AddressGroupExpandListener( this ) );
        okButton.setOnClickListener( new AddressFinishListener( this ) );
    }

}
