/*
 * Converts each cursor row into a MicroBoInfo, attaching a MicroBoForwar when the row carries a
 * non-empty ftid. Columns are looked up by name, so the query must supply every named column. A
 * row whose reads throw is logged and skipped while later rows are still read. The cursor is
 * closed after a full pass. Any error outside the per-row handler returns null instead of a
 * partial list.
 */
package com.ixnetix.pocketlife.task;

import android.database.Cursor;

import com.ixnetix.pocketlife.model.MicroBoForwar;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 从游标获取并转换成微博的数据实体
 *
 */
public final class MicroBoCursorReader
{

    /**
     * Reading starts at the row after the cursor's current position, so the cursor should be
     * positioned before the first row. An empty cursor gives an empty list, not null.
     */
    public static List<MicroBoInfo> readMicroBoList(Cursor cursor)
    {
        List<MicroBoInfo> microboList = null;
        try
        {
            microboList = new ArrayList<MicroBoInfo>();
            while (cursor.moveToNext())
            {
                try
                {
                    MicroBoInfo blog = new MicroBoInfo();
                    blog.setTid(cursor.getString(cursor.getColumnIndex("tid")));
                    blog.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    blog.setUserNickname(cursor.getString(cursor.getColumnIndex("userNickname")));
                    blog.setUserHeadimg(cursor.getString(cursor.getColumnIndex("userHeadimg")));
                    blog.setState(cursor.getString(cursor.getColumnIndex("state")));
                    blog.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    blog.setSendFrom(cursor.getString(cursor.getColumnIndex("sendFrom")));
                    blog.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    blog.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                    blog.setVideoImg(cursor.getString(cursor.getColumnIndex("videoImg")));
                    blog.setVideoLink(cursor.getString(cursor.getColumnIndex("videoLink")));
                    blog.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
                    blog.setForwards(cursor.getString(cursor.getColumnIndex("forwards")));
                    blog.setReplys(cursor.getString(cursor.getColumnIndex("replys")));
                    blog.setTotid(cursor.getString(cursor.getColumnIndex("totid")));
                    blog.setDateline(cursor.getString(cursor.getColumnIndex("dateline")));
                    // Column "type" goes to setTYPE, the value MicroBoPostTask uses to choose
                    // forward, reply or share.
                    blog.setTYPE(cursor.getString(cursor.getColumnIndex("type")));
                    blog.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    blog.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    blog.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                    blog.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    // A null or empty ftid marks an original post. The forwarded-post columns are
                    // read only when ftid is set.
                    if (cursor.getString(cursor.getColumnIndex("ftid")) != null && !"".equals(cursor.getString(cursor.getColumnIndex("ftid"))))
                    {
                        MicroBoForwar forwar = new MicroBoForwar();
                        forwar.setFtid(cursor.getString(cursor.getColumnIndex("ftid")));
                        forwar.setFcontent(cursor.getString(cursor.getColumnIndex("fcontent")));
                        forwar.setFimg(cursor.getString(cursor.getColumnIndex("fimg")));
                        forwar.setFnickname(cursor.getString(cursor.getColumnIndex("fnickname")));
                        forwar.setFusername(cursor.getString(cursor.getColumnIndex("fusername")));
                        forwar.setFuserid(cursor.getString(cursor.getColumnIndex("fuserid")));
                        forwar.setFvideoImg(cursor.getString(cursor.getColumnIndex("fvideoImg")));
                        forwar.setFvideolink(cursor.getString(cursor.getColumnIndex("fvideolink")));
                        forwar.setFvideourl(cursor.getString(cursor.getColumnIndex("fvideourl")));
                        blog.setMicroBoForwar(forwar);
                    }
                    else
                    {
                        // Set to null explicitly, so callers can test getMicroBoForwar for null to
                        // detect an original post.
                        blog.setMicroBoForwar(null);
                    }

                    microboList.add(blog);
                }
                catch (Exception e)
                {
                    Logger.error("getBlogInfoByCursor", e.getMessage());
                }
            }
            // The cursor is closed once all rows are consumed and must not be read again
            // afterwards.
            cursor.close();
        }
        catch (Exception e)
        {
            Logger.error("getBlogInfoByCursor", e.getMessage());
            // Partial results are discarded, so callers see null rather than an incomplete list.
            microboList = null;
        }

        return microboList;
    }
}
