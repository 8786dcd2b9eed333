/*
 * Keeps the article drafts as one Gson JSON list in the Android preferences under FILE_NAME and
 * KEY, with the newest first. Each change reads the whole list with getDraft, edits it in memory
 * and writes it all back through setDraft(Context, List). A draft is known by the id of the first
 * ArticleEditor in its data.
 */
package com.prinera.ituyi.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Draft;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.base.base.BaseApplication;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.PreferenceUtils;
import com.prinono.xbase.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 草稿
 *
 */

public class DraftDao
{
    public final static String KEY = "key_Draft";
    public final static String FILE_NAME = "file_Draft";

    /**
     * Needs a non-empty data list, because its first element carries the draft's id and cover.
     */
    public static void setDraft(List<ArticleEditor> data)
    {
        List<Draft> drafts = getDraft();
        if (drafts == null)
        {
            drafts = new ArrayList<>();
        }

        if (isReSort(data))//草稿重新编辑后，重新整理草稿稿件顺序
        {
            // This must run before resetData, which overwrites that id with a new UUID. Without it
            // the old copy would stay and the draft would be listed twice.
            drafts = delete(drafts, data.get(0).getId());
        }

        Draft draft = new Draft();
        draft.setData(resetData(data));
        draft.setDate(DateUtils.getCurrentTimeStr(new Date()));
        // Putting the draft at index 0 moves a re-edited draft to the top.
        drafts.add(0, draft);
        setDraft(BaseApplication.getInstance(), drafts);
        Log.e("drafts", new Gson().toJson(drafts));
    }

    private static boolean isReSort(List<ArticleEditor> data)
    {
        return !TextUtils.isEmpty(data.get(0).getId());
    }

    //对草稿列表的封面进行重置,如果无封面则设置插画为封面
    //草稿的UUID重新生成
    private static List<ArticleEditor> resetData(List<ArticleEditor> data)
    {
        // Fills the cover from the first item that has an image URL, preferring that same item's
        // OSS URL. If no item has an image, the cover becomes an empty string.
        if (TextUtils.isEmpty(data.get(0).getCover()))
        {
            String imageUrl = "";
            for (ArticleEditor articleEditor : data)
            {
                if (!TextUtils.isEmpty(articleEditor.getImageUrl()))
                {
                    imageUrl = articleEditor.getImageUrl();
                    if (!TextUtils.isEmpty(articleEditor.getOssUrl()))
                    {
                        imageUrl = articleEditor.getOssUrl();
                    }
                    break;
                }
            }
            data.get(0).setCover(imageUrl);
        }
        // The new id is written into the caller's list too, since data is changed in place.
        data.get(0).setId(UuidUtils.getUUid());
        return data;
    }

    public static void setDraft(Context context, List<Draft> draft)
    {
        Gson gson = new Gson();
        String response = gson.toJson(draft);
        PreferenceUtils.setPreference(context, FILE_NAME, KEY, response);
    }

    public static List<Draft> getDraft()
    {
        Gson gson = new Gson();
        List<Draft> draftList = gson.fromJson(PreferenceUtils.getStringPreference(BaseApplication.getInstance(), FILE_NAME, KEY), new TypeToken<List<Draft>>()
        {
        }.getType());
        // Nothing stored yet gives null, so it is swapped for an empty list that callers can add
        // to or remove from.
        if (ObjectUtils.isNull(draftList))
        {
            draftList = new ArrayList<>();
        }
        return draftList;

    }

    public static void delete(int pos)
    {
        List<Draft> drafts = getDraft();
        // An index outside the stored list throws here, and nothing is written.
        drafts.remove(pos);
        setDraft(BaseApplication.getInstance(), drafts);
    }

    /**
     * Changes and returns the given list without saving it. Only the first draft with a matching
     * id is removed.
     */
    public static List<Draft> delete(List<Draft> drafts, String id)
    {
        for (Draft draft : drafts)
        {
            if (TextUtils.equals(id, draft.getData().get(0).getId()))
            {
                drafts.remove(draft);
                // Leaving the loop right after remove keeps the for-each iterator from stepping
                // over a changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        return drafts;
    }


    /**
     * Does the same removal as the list version, then saves the result.
     */
    public static void delete(String id)
    {
        List<Draft> drafts = getDraft();
        for (Draft draft : drafts)
        {
            if (TextUtils.equals(id, draft.getData().get(0).getId()))
            {
                drafts.remove(draft);
                break;
            }
        }
        setDraft(BaseApplication.getInstance(), drafts);
    }

    /**
     * Stores an empty JSON list rather than removing the key.
     */
    public static void clearDraft()
    {
        List<Draft> drafts = getDraft();
        drafts.clear();
        setDraft(BaseApplication.getInstance(), drafts);

    }
}
