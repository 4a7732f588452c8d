/*
 * Stores and reads the app's local state in the one SQLite database returned by
 * Shanxi_Application.getApplication().getDb(): search history, columns, read flags for news and
 * morning/night paper ids, channel labels, cached news JSON, photo albums, push messages, and
 * plugin and RSS entries. Each method that queries or writes the database itself holds the lock of
 * that database object while doing so; Java monitors are reentrant, so helpers called from inside
 * a lock can take it again. Many writers clear first and then insert, either when a refresh or
 * delete flag is passed or on every call. Read flags are set up as 0 by the insert methods, raised
 * to 1 by the update methods and read back as booleans. The liveservice table holds plugins under
 * superid 1 and RSS feeds under superid 2, each tied to the current site id from
 * UrlAddr.getSiteid().
 */
package com.fenvatro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.bean.HotkeyWords;
import com.fenvatro.bean.LabelType;
import com.fenvatro.bean.MorningNightListbean;
import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureBean;
import com.fenvatro.bean.PlugBean;
import com.fenvatro.bean.SubscriptionInfo;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.push.PushBean;
import com.fenvatro.util.UrlAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理者
 */
public class DBManager {

    /**
     * 添加搜索关键词
     * 
     * @param key
     */
    public static void addKey(String key) {
        // Deleting first keeps one row per keyword, so searching the same word again replaces its
        // old row instead of adding a second one. The delete takes the lock on its own, before the
        // insert below takes it.
        DeleteKey(key);
        synchronized (Shanxi_Application.getApplication().getDb()) {
            ContentValues values = new ContentValues();
            values.put("searchkeyword", key);
            Shanxi_Application.getApplication().getDb()
                    .insert("search", null, values);
        }
    }
    
    /**
     * 删除搜索关键词
     * @param key
     */
    public static void DeleteKey(String key) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE FROM search WHERE searchkeyword = ?", new Object[] { key });
        }
    }

    /**
     * 获得搜索关键词列表
     * 
     * @return
     */
    public static List<String> getSearchList() {
        // The result stays null only if rawQuery returns no cursor. If the table is empty the
        // caller gets an empty list.
        List<String> list = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM search order by kid desc", null);
            if (cursor != null) {
                list = new ArrayList<String>();
                // On an empty cursor moveToFirst leaves it past the end, so the loop is skipped
                // and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("searchkeyword")));
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        return list;
    }

    /**
     * 插入栏目
     */
    public static void insertColumn(String[] columnNameArray, String[] imageArray) {
        // The whole columnss table is cleared on every call, so the arrays passed in replace all
        // stored columns. imageArray must be at least as long as columnNameArray; a shorter one
        // throws ArrayIndexOutOfBoundsException partway through, after some rows are already
        // written.
        RefreshTable("columnss");
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < columnNameArray.length; i++) {
                ContentValues ctv = new ContentValues();
                ctv.put("columnName", columnNameArray[i]);
                ctv.put("image", imageArray[i]);
                Shanxi_Application.getApplication().getDb()
                        .insert("columnss", null, ctv);
            }

        }
    }

    /**
     * Registers each morning/night paper id with isclick 0. updatamorningnightpaper later sets the
     * flag to 1 and getmorningnightpaper reads it back.
     */
    public static void insertmorningnightpaper(
            ArrayList<MorningNightPaperBean> alist) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < alist.size(); i++) {
                MorningNightPaperBean bean = alist.get(i);
                // Only ids with no stored row are added, so each id keeps a single row whether or
                // not it has been clicked.
                if (!isMorningNightExist(bean.getTimenewsid())) {
                    ContentValues ctv = new ContentValues();
                    ctv.put("isclick", 0);
                    ctv.put("newsid", bean.getTimenewsid());
                    Shanxi_Application.getApplication().getDb()
                            .insert("morningnight", null, ctv);
                }
            }

        }
    }

    /**
     * Takes no lock of its own. Its only caller runs it inside insertmorningnightpaper's lock. The
     * id is passed as a bound argument after converting it with String.valueOf.
     */
    private static boolean isMorningNightExist(int newsid) {
        Cursor cursor = Shanxi_Application.getApplication().getDb()
                .rawQuery("SELECT newsid From morningnight WHERE newsid = ?",
                        new String[] { String.valueOf(newsid) });
        // Any matching row counts as existing. A null cursor is treated as no match.
        boolean exist = cursor != null && cursor.getCount() > 0;
        if (cursor != null)
            cursor.close();
        return exist;
    }

    /**
     * Only an existing row is changed. If the id was never registered through
     * insertmorningnightpaper, no row matches and getmorningnightpaper keeps returning false for
     * it.
     */
    public static void updatamorningnightpaper(int newsid) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("UPDATE morningnight SET isclick = 1 WHERE newsid = " + newsid);
        }
    }

    /**
     * Returns true only when the stored isclick for this id is 1. An unknown id, or a row that
     * still holds 0, gives false.
     */
    public static boolean getmorningnightpaper(int mlistid) {
        boolean isread = false;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery("SELECT isclick From morningnight WHERE newsid = "
                            + mlistid, null);
            if (cursor != null) {
                // With no matching row the cursor is already past the end after moveToFirst, so
                // the loop body never runs and isread stays false.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int isread_int = cursor.getInt(cursor.getColumnIndex("isclick"));
                    if (isread_int == 1) {
                        isread = true;
                    } else {
                        isread = false;
                    }
                    // The break means only the first matching row is read, even if there were
                    // several.
                    break;
                }
            }
            cursor.close();
        }
        return isread;
    }

    /**
     * Adds a newsclick row with isread 0 for each news id that has no row yet. An id already
     * present keeps its current flag, so an item already marked read stays read when the list is
     * loaded again. getNewsidl must parse as an int; otherwise parseInt throws
     * NumberFormatException, and the rows added before that point stay in the table because no
     * transaction is used.
     */
    public static void insertNewsIdClick(ArrayList<NewsListBean> alist) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < alist.size(); i++) {
                NewsListBean bean = alist.get(i);
                // isNewsIdExist takes the same lock again, which works because Java monitors are
                // reentrant.
                if (!isNewsIdExist(Integer.parseInt(bean.getNewsidl()))) {
                    ContentValues ctv = new ContentValues();
                    ctv.put("isread", 0);
                    ctv.put("newsid", Integer.parseInt(bean.getNewsidl()));
                    Shanxi_Application.getApplication().getDb()
                            .insert("newsclick", null, ctv);
                }
            }

        }
    }

    /**
     * Same registration as insertNewsIdClick, but for picture items. Their ids go into the same
     * newsclick table, so a picture and a news item with the same numeric id share one read flag.
     */
    public static void insertNewsIdClicka(ArrayList<PictureBean> alist) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < alist.size(); i++) {
                PictureBean bean = alist.get(i);
                if (!isNewsIdExist(Integer.parseInt(bean.getNewsid()))) {
                    ContentValues ctv = new ContentValues();
                    ctv.put("isread", 0);
                    ctv.put("newsid", Integer.parseInt(bean.getNewsid()));
                    Shanxi_Application.getApplication().getDb()
                            .insert("newsclick", null, ctv);
                }
            }

        }
    }

    /**
     * Same registration for video items, using getNewsId. The same parsing rule applies: a
     * non-numeric id throws and stops the loop.
     */
    public static void insertNewsIdClickv(ArrayList<VideoDetailBean> alist) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < alist.size(); i++) {
                VideoDetailBean bean = alist.get(i);
                if (!isNewsIdExist(Integer.parseInt(bean.getNewsId()))) {
                    ContentValues ctv = new ContentValues();
                    ctv.put("isread", 0);
                    ctv.put("newsid", Integer.parseInt(bean.getNewsId()));
                    Shanxi_Application.getApplication().getDb()
                            .insert("newsclick", null, ctv);
                }
            }

        }
    }

    /**
     * Same registration for morning/night list items. These go into newsclick, not the
     * morningnight table used by insertmorningnightpaper.
     */
    public static void insertNewsIdClickS(ArrayList<MorningNightListbean> alist) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < alist.size(); i++) {
                MorningNightListbean bean = alist.get(i);
                if (!isNewsIdExist(Integer.parseInt(bean.getNewsid()))) {
                    ContentValues ctv = new ContentValues();
                    ctv.put("isread", 0);
                    ctv.put("newsid", Integer.parseInt(bean.getNewsid()));
                    Shanxi_Application.getApplication().getDb()
                            .insert("newsclick", null, ctv);
                }
            }

        }
    }

    /** 判断文章的id是否存在 */
    public static boolean isNewsIdExist(int newsId) {
        // The result is true only when exactly one row matches. The insert methods above keep it
        // at one row per id by checking this before they insert.
        boolean exist = false;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery("SELECT newsid From newsclick WHERE newsid = "
                            + newsId, null);
            // A null cursor or a count of zero both give false.
            if (cursor != null && cursor.getCount() == 1)
                exist = true;
            else
                exist = false;
            cursor.close();
        }
        return exist;
    }

    // 是否阅读
    public static boolean getIsRead(int codeStr) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            boolean isread = false;
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery("SELECT isread From newsclick WHERE newsid = "
                            + codeStr, null);
            if (cursor != null) {
                // moveToFirst returns false when nothing matched, so the loop is skipped and false
                // is returned.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int isread_int = cursor.getInt(cursor
                                .getColumnIndex("isread"));
                        if (isread_int == 1) {
                            isread = true;
                        } else {
                            isread = false;
                        }
                        // Only the first row is looked at.
                        break;
                    }
                }
            }
            cursor.close();
            return isread;
        }
    }

    // 更新阅读
    public static void upDateRead(int codeStr) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            ContentValues values = new ContentValues();
            values.put("isread", 1);
            Shanxi_Application.getApplication().getDb()
                    .update("newsclick", values, "newsid=?",
                            new String[] { codeStr + "" });
        }
    }

    /**
     * 插入频道标签
     * 
     * @param str
     * @param style_id
     */
    public static void insertLabel(String[] str, int style_id, boolean mIsrefresh) {
        // Clears all of label_tip only when mIsrefresh is true. Otherwise the labels are added to
        // the rows already there, and nothing stops duplicates.
        if (mIsrefresh)
            RefreshTable("label_tip");
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < str.length; i++) {
                ContentValues cv = new ContentValues();
                // Each label gets type 0 and a fixed typename, and style_id is stored in the
                // ordered column.
                cv.put("type", 0);
                cv.put("typename", "新闻");
                cv.put("ordered", style_id);
                cv.put("labeltext", str[i]);
                Shanxi_Application.getApplication().getDb()
                        .insert("label_tip", null, cv);
            }
        }
    }

    /***
     * 插入系列直播
     * @param listName 栏目名称
     * @param listId 栏目ID
     * @param superclassName 父级栏目名称
     * @param superclassId 父级栏目ID
     * @param isShow 是否显示
     * @param isDelete true 先删除 再插入
     */
    public static void insertLabelTypeZhiBo(String[] listName, int[] listId,
                                            String superclassName, int superclassId, boolean isShow, boolean isDelete)
    {
        // With isDelete true, every labeltype row under superclassId is removed first, so the
        // arrays passed in become that parent's full list of children. listId must be at least as
        // long as listName.
        if(isDelete) deleterlabelType(superclassId);
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            for (int i = 0; i < listName.length; i++) {
                ContentValues cv = new ContentValues();
                cv.put("typeid", listId[i]);
                cv.put("typename", listName[i]);
                // isShow is stored through ContentValues.put(String, Boolean). Android's SQLite
                // layer binds this as 1 or 0, the same values getType compares ordered against.
                cv.put("ordered", isShow);
                cv.put("superclass_name", superclassName);
                cv.put("superclass_id", superclassId);
                // style_id 0 keeps these rows out of the style_id = 1 lookups in isHot, isHotIn
                // and UpdateSingelLabelType.
                cv.put("style_id", 0);
                Shanxi_Application.getApplication().getDb()
                        .insert("labeltype", null, cv);
            }
        }
    }

    /**
     * 查询当前对象是否在数据库存在
     * @return
     */
    public static boolean isHot(String id)
    {
        // True if any labeltype row has this typeid and style_id 1, under any superclass_id.
        boolean isExist= false;
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            Cursor cur = Shanxi_Application.getApplication().getDb().rawQuery("SELECT * FROM labeltype WHERE typeid=? AND style_id=?",new String[]{String.valueOf(id),"1"});
            if (cur!=null && cur.getCount()>0) isExist= true;
            else isExist = false;
            cur.close();
            return isExist;
        }
    }

    /**
     * 插入频道标签
     * 
     * @param listName
     *            栏目名称
     * @param listId
     *            栏目ID
     * @param superclassName
     *            父级栏目名称
     * @param superclassId
     *            父级栏目ID
     * @param isShow
     *            是否显示
     * @param isDelete
     *            true 先删除 再插入
     */
    public static void insertLabelType(String[] listName, int[] listId,
            String superclassName, int superclassId, boolean isShow,
            boolean isDelete) {
        // Same delete-then-insert behavior as insertLabelTypeZhiBo, with every row stored as
        // style_id 0.
        if (isDelete)
            deleterlabelType(superclassId);
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (int i = 0; i < listName.length; i++) {
                ContentValues cv = new ContentValues();
                cv.put("typeid", listId[i]);
                cv.put("typename", listName[i]);
                cv.put("ordered", isShow);
                cv.put("superclass_name", superclassName);
                cv.put("superclass_id", superclassId);
                cv.put("style_id", 0);
                Shanxi_Application.getApplication().getDb()
                        .insert("labeltype", null, cv);
            }
        }
    }

    /**
     * 插入栏目
     * @param mlist
     * @param superclassName
     * @param superclassId
     * @param isShow
     * @param isDelete
     */
    public static void insertLabelType(ArrayList<CategoryBean> mlist,
            String superclassName, int superclassId, boolean isShow,
            boolean isDelete, boolean isFirst) {
        // Passes isdeletehot as false, so categories marked hot are stored too.
        insertLabelType(mlist, superclassName, superclassId, isShow, isDelete, isFirst, false);
    }

    /**
     * 插入栏目
     * @param mlist
     * @param superclassName
     * @param superclassId
     * @param isShow
     * @param isDelete
     * @param isdeletehot
     */
    public static void insertLabelType(ArrayList<CategoryBean> mlist, String superclassName, int superclassId, boolean isShow, boolean isDelete, boolean isFirst, boolean isdeletehot)
    {
        // isDelete clears every row under superclassId, including hot rows stored under that
        // parent, before the list is written again.
        if(isDelete) deleterlabelType(superclassId);
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            for (int i = 0; i < mlist.size(); i++)
            {
                // With isdeletehot set, hot categories are skipped. The index i still counts them,
                // which matters for the isFirst rule below.
                if (isdeletehot && mlist.get(i).isIshot()) continue;
                ContentValues cv = new ContentValues();
                cv.put("typeid", mlist.get(i).getCategoryid());
                cv.put("typename", mlist.get(i).getCategoryname());
                // With isFirst, list indexes 0 through 10 are always stored as shown, whatever
                // isShow says. For example, with 15 categories and isShow false, indexes 0–10 get
                // ordered 1 and 11–14 get 0. If index 3 was a skipped hot entry, only 10 rows end
                // up forced to 1.
                if (isFirst && i <= 10)
                    cv.put("ordered", 1);
                else
                    cv.put("ordered", isShow? 1 : 0);
                cv.put("oid", mlist.get(i).getOid());
                cv.put("superclass_name", superclassName);
                cv.put("superclass_id", superclassId);
                // The hot flag is stored as a boolean, bound as 1 or 0. getTypeList turns it back
                // into ishot by checking getStyle() == 1.
                cv.put("style_id", mlist.get(i).isIshot());
                Shanxi_Application.getApplication().getDb().insert("labeltype", null, cv);
            }
        }
    }

    /**
     * 插入单个栏目
     * @param mBean
     * @param superclassName
     * @param superclassId
     * @param isShow
     * @param isDelete
     */
    public static void insertSingelLabelType(CategoryBean mBean, String superclassName, int superclassId, boolean isShow, boolean isDelete, boolean isFirst)
    {
        // Inserts one category row with style_id 0 and does not first check for an existing row,
        // so calling it twice for the same category stores two rows.
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            ContentValues cv = new ContentValues();
            cv.put("typeid", mBean.getCategoryid());
            cv.put("typename", mBean.getCategoryname());
            cv.put("ordered", isShow? 1 : 0);
            cv.put("superclass_name", superclassName);
            cv.put("superclass_id", superclassId);
            cv.put("oid", mBean.getOid());
            cv.put("style_id", 0);
            Shanxi_Application.getApplication().getDb().insert("labeltype", null, cv);
        }
    }

    /**
     * 插入单个热词
     * @param mBean
     */
    public static void insertSingelLabelType(HotkeyWords mBean)
    {
        // Stores a hot word as a labeltype row with style_id 1, superclass_id 10 and ordered 1.
        // Because of style_id 1, isHotIn and UpdateSingelLabelType can find it by typeid.
        synchronized (Shanxi_Application.getApplication().getDb())
        {

            ContentValues cv = new ContentValues();
            cv.put("typeid", mBean.curxWordId);
            cv.put("typename", mBean.curxWord);
            cv.put("ordered", 1);
            cv.put("superclass_name", "热词");
            cv.put("superclass_id",10);
            cv.put("oid",0);
            cv.put("style_id",1);
            Shanxi_Application.getApplication().getDb().insert("labeltype", null, cv);

        }
    }


    /**
     * 删除单个热词
     * @param mBean
     */
    public static void UpdateSingelLabelType(HotkeyWords mBean)
    {
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            // Deletes every labeltype row that has this word's typeid and style_id 1, in any
            // superclass. Rows with the same typeid but style_id 0 are kept.
            Shanxi_Application.getApplication().getDb().execSQL("DELETE FROM labeltype WHERE typeid=? AND style_id=?",new String[]{mBean.curxWordId+"","1"});
        }
    }

    /**
     * 查询当前对象是否在数据库存在
     * @return
     */
    public static boolean isHotIn(HotkeyWords mBean)
    {
        boolean isExist= false;
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            // Same check as isHot, but takes the typeid from the hot word bean.
            Cursor cur = Shanxi_Application.getApplication().getDb().rawQuery("SELECT * FROM labeltype WHERE typeid=? AND style_id=?",new String[]{mBean.curxWordId+"","1"});
            // Any nonzero count counts as present. A null cursor counts as absent.
            if (cur!=null && cur.getCount()!=0) isExist= true;
            else isExist = false;
            cur.close();
            return isExist;
        }
    }


    /**
     * 获得顶级频道
     * @param isShow
     * @param superid
     * @return
     */
    public static ArrayList<CategoryBean> getTypeList(boolean isShow, int superid) {
        // Returns null, not an empty list, when getType finds no rows or gives no list. Callers
        // must check for null here, unlike the int-only overload below.
        ArrayList<CategoryBean> dataList = null;
        // Only rows whose ordered flag matches isShow and whose superclass_id is superid are
        // included.
        ArrayList<LabelType> t_list = getType(isShow, superid);
        if (t_list != null && t_list.size() > 0) {
            dataList = new ArrayList<CategoryBean>();
            for (int i = 0; i < t_list.size() ; i++) {
                CategoryBean mBean = new CategoryBean();
                mBean.setCategoryid(t_list.get(i).getTypeid());
                mBean.setCategoryname(t_list.get(i).getTypename());
                // Only a stored style_id of 1 marks the category as hot. Any other value marks it
                // as not hot.
                mBean.setIshot(t_list.get(i).getStyle() == 1);
                mBean.setOid(t_list.get(i).getOid());
                dataList.add(mBean);
            }
        }
        return dataList;
    }

    /**
     * 获得二级频道
     * @param superid
     * @return
     */
    public static ArrayList<CategoryBean> getTypeList( int superid) {
        // Never returns null. If nothing is stored under superid, the list is empty. Rows are
        // included whatever their ordered flag is.
        ArrayList<CategoryBean> dataList = new ArrayList<CategoryBean>();
        ArrayList<LabelType> t_list = getType(superid);
        if (t_list != null && t_list.size() > 0) {
            for (int i = 0; i < t_list.size() ; i++) {
                CategoryBean mBean = new CategoryBean();
                mBean.setCategoryid(t_list.get(i).getTypeid());
                mBean.setCategoryname(t_list.get(i).getTypename());
                mBean.setIshot(t_list.get(i).getStyle() == 1);
                mBean.setOid(t_list.get(i).getOid());
                dataList.add(mBean);
            }
        }
        return dataList;
    }

    /**
     * 获得二级频道(没有热点新闻)
     * @param superid
     * @return
     */
    public static ArrayList<CategoryBean> getTypeListNoHot( int superid) {
        // ishot is not set here, because getTypeNoHot returns only rows with style_id 0.
        ArrayList<CategoryBean> dataList = new ArrayList<CategoryBean>();
        ArrayList<LabelType> t_list = getTypeNoHot(superid);
        if (t_list != null && t_list.size() > 0) {
            for (int i = 0; i < t_list.size() ; i++) {
                CategoryBean mBean = new CategoryBean();
                mBean.setCategoryid(t_list.get(i).getTypeid());
                mBean.setCategoryname(t_list.get(i).getTypename());
                mBean.setOid(t_list.get(i).getOid());
                dataList.add(mBean);
            }
        }
        return dataList;
    }

    /**
     * 获得二级频道(没有热点新闻)
     * @param superid
     * @return
     */
    public static ArrayList<CategoryBean> getZimeiti( int superid) {
        // Does exactly what getTypeListNoHot does for the same superid: it returns the non-hot
        // children of that parent, with their id, name and oid.
        ArrayList<CategoryBean> dataList = new ArrayList<CategoryBean>();
        ArrayList<LabelType> t_list = getTypeNoHot(superid);
        if (t_list != null && t_list.size() > 0) {
            for (int i = 0; i < t_list.size() ; i++) {
                CategoryBean mBean = new CategoryBean();
                mBean.setCategoryid(t_list.get(i).getTypeid());
                mBean.setCategoryname(t_list.get(i).getTypename());
                mBean.setOid(t_list.get(i).getOid());
                dataList.add(mBean);
            }
        }
        return dataList;
    }
    /**
     * 查询频道类
     *
     * @param isShow
     * @return
     */
    public static ArrayList<LabelType> getType(boolean isShow, int superclassid) {
        // Lists one parent's channels that have a given visibility. For example, getType(true, 3)
        // runs SELECT * FROM labeltype WHERE ordered = 1 and superclass_id =3. There is no ORDER
        // BY, so the rows come back in whatever order SQLite returns them.
        ArrayList<LabelType> list = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            // 0 不显示 1 正常显示
            int isshowvaluew = 0;
            if(isShow) isshowvaluew = 1;
            String SQLstr = "SELECT * FROM labeltype WHERE ordered = "+isshowvaluew+" and superclass_id ="+superclassid;
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery(SQLstr, null);
            if (cursor != null) {
                list = new ArrayList<LabelType>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LabelType lt = new LabelType();
                    lt.setTypename(cursor.getString(cursor
                            .getColumnIndex("typename")));
                    lt.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
                    // Visibility is set from the argument instead of being read back from the
                    // ordered column. This is correct because the query only returns rows whose
                    // ordered value matches isShow.
                    lt.setShow(isShow);
                    lt.setStyle(cursor.getInt(cursor.getColumnIndex("style_id")));
                    // The superclass id is copied from the argument, since the WHERE clause
                    // guarantees every row has it.
                    lt.setSuperclassid(superclassid);
                    lt.setSuperclassname(cursor.getString(cursor.getColumnIndex("superclass_name")));
                    lt.setOid(cursor.getInt(cursor.getColumnIndex("oid")));

                    list.add(lt);
                    cursor.moveToNext();
                }
                cursor.close();
            }

            // null only when rawQuery gives no cursor. A parent with no rows gives an empty list.
            return list;
        }

    }
    /**
     * 查询频道类
     *
     * @param
     * @return
     */
    public static ArrayList<LabelType> getType( int superclassid) {
        // Returns all children of the parent, shown and hidden, hot and not hot. The show flag is
        // left unset because the rows can differ in visibility.
        ArrayList<LabelType> list = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM labeltype WHERE superclass_id ="+superclassid, null);
            if (cursor != null) {
                list = new ArrayList<LabelType>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LabelType lt = new LabelType();
                    lt.setTypename(cursor.getString(cursor
                            .getColumnIndex("typename")));
                    lt.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
                    lt.setStyle(cursor.getInt(cursor.getColumnIndex("style_id")));
                    lt.setSuperclassid(superclassid);
                    lt.setSuperclassname(cursor.getString(cursor.getColumnIndex("superclass_name")));
                    lt.setOid(cursor.getInt(cursor.getColumnIndex("oid")));

                    list.add(lt);
                    cursor.moveToNext();
                }
                cursor.close();
            }

            return list;
        }

    }

    /**
     * 查询频道类
     *
     * @param
     * @return
     */
    public static ArrayList<LabelType> getTypeNoHot( int superclassid) {
        ArrayList<LabelType> list = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            // Only style_id 0 rows are returned, so hot entries stored with style_id 1 (or true)
            // are left out.
            String sqlstring = "SELECT * FROM labeltype WHERE superclass_id ="+superclassid + " AND style_id = 0";
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery(sqlstring, null);
            if (cursor != null) {
                list = new ArrayList<LabelType>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LabelType lt = new LabelType();
                    lt.setTypename(cursor.getString(cursor
                            .getColumnIndex("typename")));
                    lt.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
                    lt.setStyle(cursor.getInt(cursor.getColumnIndex("style_id")));
                    lt.setSuperclassid(superclassid);
                    lt.setSuperclassname(cursor.getString(cursor.getColumnIndex("superclass_name")));
                    lt.setOid(cursor.getInt(cursor.getColumnIndex("oid")));

                    list.add(lt);
                    cursor.moveToNext();
                }
                cursor.close();
            }

            return list;
        }

    }
    /***
     * 插入新闻列表json
     *
     * @param isrefresh
     * @param typeId
     * @param data
     */
    public static void insertNewsList(boolean isrefresh, int typeId, String data) {
        // With isrefresh, any cached JSON for this typeId is removed first. Without it, a second
        // row is added for the same typeid, and getNewsList reads only the first row its query
        // returns.
        if (isrefresh)
            deleteNews(typeId);
        synchronized (Shanxi_Application.getApplication().getDb()) {
            ContentValues ctv = new ContentValues();
            ctv.put("typeid", typeId);
            ctv.put("jsondata", data);
            Shanxi_Application.getApplication().getDb()
                    .insert("newsListTable", null, ctv);
        }
    }

    /**
     * 插入新闻列表json
     * @param isrefresh
     * @param interfacestr
     * @param data
     */
    public static void insertNewsList(boolean isrefresh, String interfacestr, String data) {
        // The same list cache, but keyed by the interface string instead of typeid. Rows written
        // here leave typeid unset, and rows written by the int overload leave interface unset.
        if (isrefresh)
            deleteNews(interfacestr);
        synchronized (Shanxi_Application.getApplication().getDb()) {
            ContentValues ctv = new ContentValues();
            ctv.put("interface", interfacestr);
            ctv.put("jsondata", data);
            Shanxi_Application.getApplication().getDb()
                    .insert("newsListTable", null, ctv);
        }
    }

    /**
     * 查询新闻列表json
     *
     * @param typeId
     * @return
     */
    public static String getNewsList(int typeId) {
        // Returns the cached JSON for this typeId, or null when nothing has been cached for it.
        String s = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery(
                            "SElECT jsondata FROM newsListTable where typeid = "
                                    + typeId, null);
            // If nothing matched, moveToFirst leaves the cursor past the end, the if is skipped
            // and null is returned.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                s = cursor
                        .getString(cursor.getColumnIndex("jsondata"));
            }
            return s;
        }
    }

    /**
     * 查询新闻列表json
     * @param interfacestr
     * @return
     */
    public static String getNewsList(String interfacestr) {
        // Looks up cached JSON by interface string through a bound argument. It returns null when
        // nothing is cached.
        String s = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery("SElECT jsondata FROM newsListTable where interface = ?",
                            new String[] { String.valueOf(interfacestr) });
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                s = cursor
                        .getString(cursor.getColumnIndex("jsondata"));
            }
            return s;
        }
    }

    /**
     * 插入文章详情json
     *
     * @param isrefresh
     * @param typeId
     * @param data
     */
    public static void insertNewsDetail(boolean isrefresh, int typeId,
            String data) {
        // The typeId argument is stored in the newsId column. With isrefresh, the earlier detail
        // for that id is deleted first; without it, each call adds another row.
        if (isrefresh)
            deleteNewsDetail(typeId);
        synchronized (Shanxi_Application.getApplication().getDb()) {
            ContentValues ctv = new ContentValues();
            ctv.put("newsId", typeId);
            ctv.put("jsondata", data);
            Shanxi_Application.getApplication().getDb()
                    .insert("newsDetailTable", null, ctv);
        }
    }

    /**
     * 查询文章详情json
     *
     * @param typeId
     * @return
     */
    public static String getNewsDetain(int typeId) {
        // Returns the cached detail JSON whose newsId equals typeId, or null if there is none.
        // When several rows match, only the first row returned is read.
        String s = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cursor = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery(
                            "SElECT jsondata FROM newsDetailTable where newsId = "
                                    + typeId, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                s = cursor
                        .getString(cursor.getColumnIndex("jsondata"));
            }
            return s;
        }
    }

    /**
     * 获得标签
     *
     * @return
     */
    public static String[] getLabel(int style_id) {
        // Does not touch the database. It returns the same two-element fixed array for any
        // style_id.
        String[] str = { "新闻", "新闻" };
        return str;
    }

    /** 插入图集 */
    public static void insertTuji(ArrayList<AtlasListBean> list,
            boolean isfresh) {
        // isfresh clears the whole tuji table, not just one album set, so the list passed in
        // becomes the full cached album list. A null list throws NullPointerException at the
        // for-each.
        if (isfresh)
            RefreshTable("tuji");
        synchronized (Shanxi_Application.getApplication().getDb()) {
            for (AtlasListBean ALB : list) {
                ContentValues c = new ContentValues();
                c.put("albumId", ALB.getAlbumId());
                c.put("albumTitle", ALB.getAlbumTitle());
                c.put("albumexplain", ALB.getAlbumexplain());
                c.put("CoverImageId", ALB.getCoverImageId());
                c.put("CoverImageUrl", ALB.getCoverImageUrl());
                c.put("imgcontent", ALB.getImgcontent());
                c.put("CreateTime", ALB.getCreateTime());
                Shanxi_Application.getApplication().getDb()
                        .insert("tuji", null, c);
            }
        }
    }

    /** 获得图集列表 */
    public static ArrayList<AtlasListBean> getTuji() {
        // Reads every stored album, in whatever order the table returns them, with all seven
        // fields as strings.
        ArrayList<AtlasListBean> list = null;
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor c = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM tuji", null);
            if (c != null) {
                list = new ArrayList<AtlasListBean>();
                c.moveToFirst();
                while(!c.isAfterLast())
                {
                    AtlasListBean alb = new AtlasListBean();
                    alb.setAlbumId(c.getString(c.getColumnIndex("albumId")));
                    alb.setAlbumTitle(c.getString(c.getColumnIndex("albumTitle")));
                    alb.setAlbumexplain(c.getString(c.getColumnIndex("albumexplain")));
                    alb.setCoverImageId(c.getString(c.getColumnIndex("CoverImageId")));
                    alb.setCoverImageUrl(c.getString(c.getColumnIndex("CoverImageUrl")));
                    alb.setImgcontent(c.getString(c.getColumnIndex("imgcontent")));
                    alb.setCreateTime(c.getString(c.getColumnIndex("CreateTime")));
                    list.add(alb);
                    c.moveToNext();
                }
            }
            c.close();
            return list;
        }
    }

    /**
     * 删除栏目
     * @param superid
     * @param typeid
     */
    public static void deletelabelTypeByID(int superid, int typeid)
    {
        // Deletes one child channel: the row or rows matching both the parent id and the typeid,
        // whatever their style_id or visibility.
        synchronized (Shanxi_Application.getApplication().getDb())
        {
            Shanxi_Application.getApplication().getDb().execSQL("DELETE  FROM labeltype WHERE superclass_id ="+superid+" And typeid = "+typeid);
        }
    }


    /**
     * 删除栏目
     * @param superclassId
     */
    private static void deleterlabelType(int superclassId) {
        // Called by the label insert methods when their delete flag is set. Every labeltype row
        // under the parent is removed, and that includes the hot-word rows when superclassId is
        // 10.
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE  FROM labeltype WHERE superclass_id ="+ superclassId );
        }
    }

    /**
     * Clears the cached list JSON for one typeid before insertNewsList writes the fresh copy.
     */
    private static void deleteNews(int typeId) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE FROM newsListTable WHERE typeid = "+ typeId);
        }
    }

    /**
     * Clears the cached list JSON stored under one interface string, passing the name as a bound
     * argument.
     */
    private static void deleteNews(String interfaceName) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE FROM newsListTable WHERE interface = ?",
                            new Object[] { String.valueOf(interfaceName) });
        }
    }


    /**
     * Removes the cached detail JSON for one newsId before insertNewsDetail stores the new one.
     */
    private static void deleteNewsDetail(int typeId) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL(
                            "DELETE FROM newsDetailTable WHERE newsId = "
                                    + typeId);
        }
    }

    /**
     * Deletes every row of the named table. The name is placed into the SQL text as it is, so it
     * must be an exact table name. insertColumn, insertLabel and insertTuji use this to empty
     * their tables before writing.
     */
    public static void RefreshTable(String tablename) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE FROM " + tablename);
        }
    }

    /**
     * Only works on tables that have a superclass_id column. For example, ("labeltype", "3") runs
     * DELETE FROM labeltype WHERE superclass_id = 3.
     */
    public static void RefreshTable(String tablename, String id) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("DELETE FROM " + tablename +" WHERE superclass_id = "+id);
        }
    }

    /**
     * The four values are given by position with no column list, so the push table must have
     * exactly four columns in the matching order. The first two are bound as the text "0",
     * followed by the message text and its time.
     */
    public static void InsertPushMsg(String context, String addTime) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Shanxi_Application.getApplication().getDb()
                    .execSQL("INSERT INTO push VALUES(?, ?, ?,?)",
                            new String[] { 0 + "", 0 + "", context, addTime });
        }
    }

    /**
     * True if at least one push row has this id, which is passed as a bound argument. A null
     * cursor or an empty result gives false.
     */
    public static boolean GetPushMsg(String id) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            boolean isExist = false;
            Cursor cur = Shanxi_Application
                    .getApplication()
                    .getDb()
                    .rawQuery("SELECT * FROM push WHERE id=?",
                            new String[] { id });
            if (cur == null || cur.getCount() == 0)
                isExist = false;
            else
                isExist = true;
            return isExist;
        }
    }

    /**
     * Never returns null. With no rows the list is empty. Only the content column is copied into
     * each PushBean.
     */
    public static ArrayList<PushBean> GetPushList() {
        synchronized (Shanxi_Application.getApplication().getDb()) {
            Cursor cur = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM push ", null);
            PushBean bean = null;
            ArrayList<PushBean> list = new ArrayList<PushBean>();
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    bean = new PushBean();
                    bean.setContent(cur.getString(cur
                            .getColumnIndex("content")));
                    list.add(bean);
                    cur.moveToNext();
                }
                cur.close();
            }

            return list;
        }

    }


    /***
     * 批量插入显示的插件
     * @param mList 插件
     */
    public static void insertLiveService(ArrayList<PlugBean> mList) {
        // Stores each plugin as visible (isshow 1) under superid 1 for the current site. No
        // existence check is made, so inserting the same plugin again adds another row. Because
        // SQLite column names are not case-sensitive, the value written to "Plugid" is the one the
        // readers get back as "plugid".
        synchronized (Shanxi_Application.getApplication().getDb()) {
        	for(int i=0;i<mList.size();i++){
        		ContentValues cv = new ContentValues();
				cv.put("icon",  mList.get(i).Icon);
				cv.put("plugaddress", mList.get(i).Plugaddress);
				cv.put("Plugid", mList.get(i).Plugid);
				cv.put("plugname", mList.get(i).Plugname);
				cv.put("isshow", 1);
				cv.put("superid", 1);
				cv.put("siteid", UrlAddr.getSiteid());
				Shanxi_Application.getApplication().getDb()
                        .insert("liveservice", null, cv);
        	}
        }
    }
    
    /**
     * 查询插件
     * @param isShow
     * @return
     */
    public static ArrayList<PlugBean> getListLiveService(boolean isShow) {
        // Returns the current site's plugins (superid 1) whose isshow equals the requested flag:
        // "1" for true, "0" for false.
        synchronized (Shanxi_Application.getApplication().getDb()) {
        	ArrayList<PlugBean> mlist=new ArrayList<PlugBean>();
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM liveservice WHERE isshow = ? AND superid = ? and siteid = ? ",
                            new String[] { isShow == true ? 1 + "" : 0 + "" ,"1", UrlAddr.getSiteid() });
            // moveToFirst is false when nothing matched, so the loop is skipped and an empty list
            // is returned.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                	PlugBean plugbean=new PlugBean();
                	plugbean.Icon=cursor.getString(cursor.getColumnIndex("icon"));
                	plugbean.Plugaddress=cursor.getString(cursor.getColumnIndex("plugaddress"));
                	// The id is read as an int and turned into a string, so a stored 7 becomes
                	// "7".
                	plugbean.Plugid=cursor.getInt(cursor.getColumnIndex("plugid"))+"";
                	plugbean.Plugname=cursor.getString(cursor.getColumnIndex("plugname"));
                	mlist.add(plugbean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        	return mlist;
        }
    }
    
    /**
     * 查询所有插件
     * @return
     */
    public static ArrayList<PlugBean> getAllListLiveService() {
        // Returns every plugin of the current site, shown or hidden, with isshow read back as a
        // boolean (1 means shown).
        synchronized (Shanxi_Application.getApplication().getDb()) {
        	ArrayList<PlugBean> mlist=new ArrayList<PlugBean>();
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM liveservice WHERE superid = ? and siteid = ? ",
                            new String[] {"1", UrlAddr.getSiteid() });
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                	PlugBean plugbean=new PlugBean();
                	plugbean.Icon=cursor.getString(cursor.getColumnIndex("icon"));
                	plugbean.Plugaddress=cursor.getString(cursor.getColumnIndex("plugaddress"));
                	plugbean.Plugid=cursor.getInt(cursor.getColumnIndex("plugid"))+"";
                	plugbean.Plugname=cursor.getString(cursor.getColumnIndex("plugname"));
                	plugbean.isshow=cursor.getInt(cursor.getColumnIndex("isshow"))==1;
                	mlist.add(plugbean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        	return mlist;
        }
    }
    
    /**
     * 查询所有RSS
     * @return
     */
    public static ArrayList<SubscriptionInfo> getAllListRss() {
        // RSS entries share liveservice with plugins but use superid 2. The plugaddress column is
        // read into link and plugid into subscriptionid.
        synchronized (Shanxi_Application.getApplication().getDb()) {
        	ArrayList<SubscriptionInfo> mlist=new ArrayList<SubscriptionInfo>();
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM liveservice WHERE superid = ?  and siteid = ?",
                            new String[] {"2" , UrlAddr.getSiteid()});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                	SubscriptionInfo bean=new SubscriptionInfo();
                	bean.icon=cursor.getString(cursor.getColumnIndex("icon"));
                	bean.link=cursor.getString(cursor.getColumnIndex("plugaddress"));
                	bean.subscriptionid=cursor.getInt(cursor.getColumnIndex("plugid"));
                	bean.name=cursor.getString(cursor.getColumnIndex("plugname"));
                	bean.isshow=cursor.getInt(cursor.getColumnIndex("isshow"))==1;
                	bean.notes=cursor.getString(cursor.getColumnIndex("notes"));
                	mlist.add(bean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        	return mlist;
        }
    }
     
    /**
     * Stores one plugin for the current site with isshow 1 or 0, from the flag passed in.
     */
    public static void SingleInsertLiveService(PlugBean bean,boolean isshow) {
        synchronized (Shanxi_Application.getApplication().getDb()) {
			ContentValues cv = new ContentValues();
			cv.put("icon",  bean.Icon);
			cv.put("plugaddress",  bean.Plugaddress);
			cv.put("Plugid",  bean.Plugid);
			cv.put("plugname",  bean.Plugname);
			cv.put("isshow", isshow == true ? 1 : 0);
			cv.put("siteid", UrlAddr.getSiteid());
			Shanxi_Application.getApplication().getDb()
                    .insert("liveservice", null, cv);
        }
    }
    
    /**
     * Changes only the visibility flag, and only for plugin rows (superid 1) of the current site
     * with this plugid. Matching RSS rows are left alone.
     */
    public static void UpdateLiveService(String plugid,boolean isshow){
    	synchronized (Shanxi_Application.getApplication().getDb()) {
			ContentValues cv = new ContentValues();
			cv.put("isshow", isshow == true ? 1 : 0);
			Shanxi_Application.getApplication().getDb()
			.update("liveservice", cv, "plugid=? and superid = ? and siteid = ?", new String[]{plugid, "1", UrlAddr.getSiteid()});
		}
	  }
    
    /**
     * The RSS version of UpdateLiveService: it changes isshow only where superid is 2, for the
     * current site.
     */
    public static void UpdateRss(String plugid,boolean isshow){
    	synchronized (Shanxi_Application.getApplication().getDb()) {
			ContentValues cv = new ContentValues();
			cv.put("isshow", isshow == true ? 1 : 0);
			Shanxi_Application.getApplication().getDb()
			.update("liveservice", cv, "plugid= ? and superid = ? and siteid = ?", new String[]{plugid, "2", UrlAddr.getSiteid()});
		}
	  }
    
    /***
     * 批量插入显示的RSS
     * @param mList RSS
     */
    public static void insertRss(ArrayList<SubscriptionInfo> mList) {
        // Stores each feed as shown, under superid 2 for the current site. sourceAdd is saved in
        // plugaddress, so getListRss and getAllListRss give that value back in link, not
        // sourceAdd.
        synchronized (Shanxi_Application.getApplication().getDb()) {
        	for(int i=0;i<mList.size();i++){
        	    ContentValues cv = new ContentValues();
        	    SubscriptionInfo info=mList.get(i);
				cv.put("icon",info.icon);
				cv.put("plugaddress",info.sourceAdd);
				cv.put("Plugid",info.subscriptionid);
				cv.put("plugname",info.name);
				cv.put("isshow", 1);
				cv.put("superid", 2);
				cv.put("notes", info.notes);
				cv.put("siteid", UrlAddr.getSiteid());
				Shanxi_Application.getApplication().getDb()
                        .insert("liveservice", null, cv);
        	}
        }
    }
    
    /**
     * Returns the current site's feeds (superid 2) whose isshow matches the flag. It returns an
     * empty list, not null, when none match.
     */
    public static ArrayList<SubscriptionInfo> getListRss(boolean isShow) {
        synchronized (Shanxi_Application.getApplication().getDb())
        {
        	ArrayList<SubscriptionInfo> rssList = new ArrayList<SubscriptionInfo>();
            Cursor cursor = Shanxi_Application.getApplication().getDb()
                    .rawQuery("SELECT * FROM liveservice where isshow = ? and superid = ?  and siteid = ?",
                            new String[]{isShow ? "1" : "0", "2", UrlAddr.getSiteid()});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                	SubscriptionInfo bean=new SubscriptionInfo();
                	bean.icon=cursor.getString(cursor.getColumnIndex("icon"));
                	bean.link=cursor.getString(cursor.getColumnIndex("plugaddress"));
                	bean.subscriptionid=cursor.getInt(cursor.getColumnIndex("plugid"));
                	bean.name=cursor.getString(cursor.getColumnIndex("plugname"));
                	bean.notes=cursor.getString(cursor.getColumnIndex("notes"));
                    rssList.add(bean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return rssList;
        }
    }
    
}
