/*
 * Builds shares and sends them through the Umeng social SDK, either as a web link with a title,
 * thumbnail and description, or as a single local image file. Article content arrives as a JSON
 * array of paragraphs. getParagraph parses it, and getShareText takes the first paragraph that has
 * text, stripped of HTML, to use as share wording. sHA1 returns the app's signing-certificate
 * fingerprint as colon-separated uppercase hex.
 */
package com.prinera.ituyi.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Paragraph;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.xbase.utils.HtmlUtils;
import com.prinono.xbase.utils.ObjectUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareUtils {

    /**
     * The id is appended directly after "articleId=" and userId is left without a value; a null id
     * becomes the text "null" through string concatenation.
     */
    public static String getShareUrl(String articleId) {
        Log.e("Share", "getShareUrl articleId " + articleId);
        return "http://articles.example/thymeleaf/getDetail?articleId=" + articleId + "&userId=";
    }

    public static List<Paragraph> getParagraph(String paragraphsJson) {
        List<Paragraph> paragraphs = new Gson().fromJson(paragraphsJson, new TypeToken<List<Paragraph>>() {
        }.getType());
        // Gson returns null for a null or empty string, so an empty list is used in its place and
        // getShareText's loop simply runs zero times.
        return ObjectUtils.isNull(paragraphs) ? new ArrayList<>() : paragraphs;
    }

    public static String getShareText(String paragraphsJson) {
        List<Paragraph> paragraphs = getParagraph(paragraphsJson);
        // Only the first paragraph with non-empty text counts; paragraphs whose text is null or
        // empty are skipped, and if none has text the result is "".
        for (Paragraph p: paragraphs) {
            if (!TextUtils.isEmpty(p.getText()))
                return HtmlUtils.stripHTML(p.getText());
        }
        return "";
    }

    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is hashed.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "FF" rather
                // than "FFFFFFFF"; a value such as 10 gives a single "A", which gets a leading
                // zero below.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the colon added after the last byte, leaving 20 pairs such as "0A:FF:…" for
            // SHA-1's 20-byte digest.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached when the package or the SHA1 algorithm cannot be found, so callers get null
        // instead of an exception.
        return null;
    }

    public static void shareTo(Activity context, String url, String title, String imageUrl, String desc,
                               SHARE_MEDIA share_media, UMShareListener shareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // A null or empty image URL falls back to a bundled mipmap resource as the thumbnail.
        if (TextUtils.isEmpty(imageUrl))
            web.setThumb(new UMImage(context, R.mipmap.ituyi1));// 缩略图
        else
            web.setThumb(new UMImage(context, imageUrl));// 缩略图
        web.setDescription(desc);// 描述
        Log.e("Share", "shareTo url " + url);
        // The outcome is reported to shareListener, not returned from this method.
        new ShareAction(context).withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    public static void ShareImageTo(Activity context, String imagePath,
                                    SHARE_MEDIA share_media,  UMShareListener shareListener) {
        Log.e("Share", "shareTo image " + imagePath);
        // decodeFile loads the whole file at full size and returns null if the file is missing or
        // cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        UMImage image = new UMImage(context, bitmap);
        new ShareAction(context).withMedia(image)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

}
