/*
 * Turns comment text into styled spans. analysisText can put a bold reply name in front, and it
 * swaps bracketed emoji codes for image spans loaded from the assets emoji folder. It finds each
 * image's file name through getEmojiResource, which looks the code up in two parallel string-array
 * resources. analysisTag makes @name and #tag tokens clickable: an @ tap requests the user's
 * details through the given RequestQueue and opens UserInfoActivity with the returned id, while a
 * # tap opens TagDetailActivity directly.
 */
package gartanix.club.geton.utils.emoji;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.search.TagDetailActivity;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class AnalysisEmoji
{
    private static final String kTAG = "AnalysisEmoji";

    /**
     *
     * 根据Text分析出是否存在emoji 有则返回相应的SpannableString
     * @param context
     * @param content
     * @param replyName
     * @return
     */
    public static SpannableStringBuilder analysisText(final Context context, String content, String replyName)
    {
        // With a non-blank replyName the text is the reply string, the name, " : " and the
        // content. The bold span covers indices 3 to 3 + replyName length, so it lines up with the
        // name only when the reply string is three characters long.
        SpannableStringBuilder commentContent;
        if(replyName != null && replyName.trim().length() > 0)
        {
            commentContent = new SpannableStringBuilder(context.getString(R.string.reply)+ replyName + " : " + content);
            commentContent.setSpan(new TextAppearanceSpan(context, R.style.BoldText),
                    3,
                    replyName.length() + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
            commentContent = new SpannableStringBuilder(content);

        Pattern pattern = Pattern.compile("\\[[\\u4e00-\\u9fa5]{1,3}\\]");
        Matcher matcher = pattern.matcher(commentContent);
        while (matcher.find()) {
            String tempText = matcher.group();
            String fileName = getEmojiResource(context ,tempText);
            if (fileName != null)
                try{
                    // Each match opens and decodes its own asset stream. A failing open or decode
                    // is printed and skipped, leaving that code as text while later matches still
                    // get images.
                    InputStream in = context.getAssets().open("emoji/" + fileName);
                    Drawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
                    in.close();
                    // Each dimension grows by Util.dpToPx(context, 10) pixels beyond the image's
                    // intrinsic size.
                    drawable.setBounds(0,0,
                            drawable.getIntrinsicWidth() + Util.dpToPx(context, 10),
                            drawable.getIntrinsicHeight() + Util.dpToPx(context, 10) );
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    commentContent.setSpan(span, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
        }
        return commentContent;
    }

    /**
     *
     * 根据文本获得相应的图片名
     * @param context
     * @param text
     * @return
     */
    public static String getEmojiResource(Context context, String text){
        // Null input gives an empty string, while text with no matching entry gives null.
        if(context == null || text == null)
            return "";

        String[] emojiChinese = context.getResources().getStringArray(R.array.emoji_chinese);
        String [] emojiEng = context.getResources().getStringArray(R.array.emoji_eng);

        int len = emojiChinese.length;
        for(int i = 0; i < len; ++i){
            String emoji = emojiChinese[i];
            if(text.equals(emoji))
                return "emoji_" + emojiEng[i]+"@2x.png";
        }
        return null;
    }

    /**
     *
     * 根据Text 分析出@模式或者#模式
     * 并为它们添加超链接效果
     * @param context
     * @param text
     * @param mQueue
     * @return
     */
    public static SpannableStringBuilder analysisTag(Context context, String text, RequestQueue mQueue)
    {
        SpannableStringBuilder commentContent = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("[@#][\\u4e00-\\u9fa5A-Za-z0-9]+[^\\u4e00-\\u9fa5A-Za-z0-9]?");
        Matcher matcher = pattern.matcher(commentContent);
        while (matcher.find()) {
            String tempText = matcher.group();

            if(tempText.startsWith("@")) {
                commentContent.setSpan(new ClickableSpanWithoutUnderLine(tempText, context){
                    @Override
                    public void onClick(View widget) {
                        // Drops everything up to the first @ and cuts at the first non-name
                        // character, so "@tom," gives "tom".
                        String scId = tempText.split("@")[1].split("[^\\u4e00-\\u9fa5A-Za-z0-9]")[0];
                        MineReq.getDetails(AppRequest.sAccount.userId, "", scId).run(mQueue, new Response.Listener<MineReq.UserDetails>()
                        {
                            @Override
                            public void onResponse(MineReq.UserDetails response)
                            {
                                context.startActivity(new Intent(context, UserInfoActivity.class)
                                        .putExtra("userId", response.userId));
                            }
                        }).addListener(new WaitingDlg(context, "", "", false));

                    }

                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(tempText.startsWith("#")) {
                commentContent.setSpan( new ClickableSpanWithoutUnderLine(tempText, context) {
                    @Override
                    public void onClick(View widget) {
                        // The tag name is cut out the same way, so "#trip!" opens
                        // TagDetailActivity with "trip".
                        context.startActivity(new Intent(context, TagDetailActivity.class)
                                .putExtra("tagName", tempText.split("#")[1].split("[^\\u4e00-\\u9fa5A-Za-z0-9]")[0]));
                    }

                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return commentContent;
    }

}
