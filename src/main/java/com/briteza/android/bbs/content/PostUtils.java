/*
 * Static helpers for posts. They split a ContentList into images and texts or into display chunks,
 * read posting limits from the "postParamLimit" preferences, check UTF-8 lengths, show a score
 * summary and pull thread ids out of forum URLs. parseIdFromUrl picks between extractThreadId and
 * extractTid by the shape of the URL and turns any parse exception into an empty result.
 */
package com.briteza.android.bbs.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostUtils {


    /**
     * 解析帖子链接中的id（取第一个"-"之后的部分）
     */
    public static String extractThreadId(String str) {
        // Example: "thread-19201501-1-1.html" splits into four parts and yields "19201501"; text
        // with no "-" throws ArrayIndexOutOfBoundsException.
        String id;
        String strings[] = str.split("-");
        id = strings[1];
        return id;
    }

    /** 过滤图片和文本的参数 */
    public static int FILTER_IMAGES = 0;

    public static int FILTER_TEXTS = 1;

    /**
     * 分类ContentList之图片和文本
     * <p>
     * ★ 注意：图片和文本都仅增加引用到新的列表，并没进行重建！
     * 
     * @param contentList 总的目录表
     * @param flag 选择过滤图片还是文本
     * @return 单独返回的图片或文本列表
     */
    public static ArrayList<ContentItem> filterItems(ContentList contentList, int flag) {
        // Both lists are filled on every call and the one not requested is dropped; items that are
        // neither images nor texts go into neither list.
        ArrayList<ContentItem> images = new ArrayList<ContentItem>();
        ArrayList<ContentItem> texts = new ArrayList<ContentItem>();

        Iterator<ContentItem> iterator = contentList.iterator();
        while (iterator.hasNext()) {
            ContentItem item = iterator.next();
            if (item instanceof ImageContent) {
                images.add(item);
            }
            if (item instanceof TextContent) {
                texts.add(item);
            }
        }

        // Flag 0 matches FILTER_IMAGES and flag 1 matches FILTER_TEXTS; any other value returns
        // null.
        if (flag == 0) {
            return images;
        } else if (flag == 1) {
            return texts;
        }

        return null;
    }
    
    public static List<String> getTexts( ContentList contentList ) {
    	
    	List<String> listTexts = new ArrayList<String>();

    	// Flag 1 selects TextContent, so the result holds each text item's display text, in list
    	// order.
    	ArrayList<ContentItem> items = filterItems( contentList, 1 );
    	
    	for ( ContentItem t : items ) {
    		String text = t.getText();
    		listTexts.add( text );
    	}
    	return listTexts;
    }

    /**
     * 滤去特殊字符和表情
     */
    public static final List<String> stripFragments( List<String> from ) {
        // Strings without "#" pass through unchanged, so the output has the same size and order as
        // the input.
        List<String> to = new ArrayList<String>();
        
        for ( String string : from ) {
            if ( string.contains( "#" ) ) {
                // Keeps only the part between the first and second "#"; "a#b#c" becomes "b", and
                // "#" on its own or a trailing "#" gives "", because split keeps trailing empty strings.
                string = string.split( "#", -1 )[1];
            }
            to.add( string );
        }
        return to;
    }

    /**
     * 弹出积分对话框
     * 
     * @param scoreEntryList
     */
    public static void showScoreDialog( Context context, List<ScoreEntry> scoreEntryList ) {
        // An empty list shows nothing.
        if ( scoreEntryList.size() > 0 ) {
            String points = "";
            Iterator<ScoreEntry> iterator = scoreEntryList.iterator();
            while ( iterator.hasNext() ) {
                ScoreEntry entry = iterator.next();
                // Example: entries "exp" with 5 and "gold" with 2 give "exp +5  gold +2  ", with
                // two spaces after each entry.
                points = points + entry.toString() + "  ";
            }
            
            TextView tv = new TextView( context );
            tv.setText( points );
            // setTextSize with a bare number uses scaled pixels.
            tv.setTextSize( 18 );
            tv.setTextColor( context.getResources().getColor( R.color.coolyou_default_new ) );
            NetworkUtils.showView( context, tv );
        }
    }
    
    /**
     * 输入字符的byte长度是否到达限制
     */
    public static boolean isByteLengthAtLeast( String text, int length ) {
        // Null or empty text gives false without any encoding.
        boolean b = false;
        
        if ( !TextUtils.isEmpty( text ) ) {
            try {
                // Counts UTF-8 bytes, not characters: "你好" is 6 bytes, so it reaches a limit of 6
                // but not 7. Java requires UTF-8 support, so the catch branch is not reached in
                // practice.
                byte[] bytes = text.getBytes( "UTF-8" );
                int byteLength = bytes.length;
                if ( byteLength >= length ) {
                    b = true;
                }
            } catch ( UnsupportedEncodingException e ) {
                e.printStackTrace();
            }
        }

        return b;
        
    }
    
    /**
     * 获取回帖字数带标点符号的最小限制长度
     */
    public static int getReplyPostLengthMin( Context context ) {        
        SharedPreferences preferences = context.getSharedPreferences( "postParamLimit",
                Context.MODE_PRIVATE );

        // All four limit getters read the same "postParamLimit" file; the second argument is the
        // value returned when the key has never been stored.
        return preferences.getInt( "replyPostLengthMin", 0 );
    }
    
    /**
     * 获取回帖频率限制长度(毫秒)
     */
    public static long getReplyPostIntervalLimit( Context context ) {
        SharedPreferences preferences = context.getSharedPreferences( "postParamLimit",
                Context.MODE_PRIVATE );
        return preferences.getLong( "replyPostIntervalLimit", 5000 ); // 失败时取值5秒
    }
    
    /**
     * 获取新主题帖发帖内容最小字数限制. <br>
     */
    public static int getSendPostMinLength(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"postParamLimit", Context.MODE_PRIVATE);
		return preferences.getInt("sendPostMinLength", 10);
	}

    /**
     * 获取发帖频率限制长度(毫秒). <br>
     */
    public static long getSendPostIntervalLimit( Context context ) {
		SharedPreferences preferences = context.getSharedPreferences( "postParamLimit",
				Context.MODE_PRIVATE);
		return preferences.getLong("sendPostIntervalLimit", 15000);
    }
    
    /**
     * 图片帖内容分割
     * 
     * @param list
     *            待分割内容列表
     * @return 分割好的内容列表, 失败返回null
     */
    public static List<ContentList> divideContent( ContentList list ) {
        // Null or empty input logs a message and returns null instead of a list.
        if ( list != null && !list.isEmpty() ) {
            List<ContentList> contentLists = new ArrayList<ContentList>();
            
            ContentList contentList = new ContentList();

            Iterator<ContentItem> iterator = list.iterator();
            while ( iterator.hasNext() ) {
                ContentItem item = iterator.next();

                if ( item instanceof ImageContent ) {
                    contentList.addItem( item );
                }

                if ( item instanceof TextContent ) {
                    contentList.addItem( item );

                    int textCount = contentList.countTexts();
                    // Every fourth text closes the current chunk. Example: T I T T T I T gives [T
                    // I T T T] and [I T]. Images stay in the chunk they follow, and items of other
                    // kinds are dropped.
                    if (textCount != 0 && textCount % 4 == 0 ) {
                        contentLists.add( contentList );
                        
                        contentList = new ContentList();
                    }
                }
            }

            // The open chunk is always added, so when the last item closed a chunk, the result
            // ends with an empty ContentList.
            contentLists.add( contentList );

            return contentLists;
        }

        Log.i("ConcreteContent", "DivideContent params is null!");
        
        return null;
    }
    
    /**
     * 获取第二个"="后面的参数值
     * @param url 待解析的链接
     * */
    public static String extractQueryValue(String url){
    	// Example: "a?x=1&y=2" splits into "a?x", "1&y" and "2", giving "2"; fewer than two "="
    	// throws ArrayIndexOutOfBoundsException.
    	String[] split = url.split("=");
    	String value = null;
    	value = split[2];
    	return value;
    }
    
    
    /**
     * 解析列表里的帖子id(形如tid=?的)
     * @param url 待解析的链接
     * @return 新链接上的id
     */
    public static String extractTid(String url){
    	String[] split = url.split("&");
    	String tid=null;
    	// Every "&" part containing "tid" overwrites the result with its text after the last "=",
    	// so the last such part wins; no match leaves null. Example:
    	// "forum.php?mod=viewthread&tid=123" gives "123".
    	for(int i=0;i<split.length;i++){
    		if(split[i].contains("tid")){
    			String[] tids = split[i].split("=");
    			tid = tids[tids.length-1];
    		}
    	}
		return tid;
    }
    
    /**
     * 解析列表里的帖子id（形如thread-19191848-1-1.html）
     * @param url 待解析的链接
     * @return 新链接上的id
     */
    public static String extractPageId(String url){
    	String[] split = url.split("-");
    	String id=null;
    	// Takes the text before the first "." in the last "-" part containing ".html";
    	// "page-42.html" gives "42", and no such part leaves null.
    	for(int i=0;i<split.length;i++){
    		if(split[i].contains(".html")){
    			String[] ids = split[i].split("\\.");
    			id = ids[0];
    		}
    	}
    	
		return id;
    }
    
    public static String parseIdFromUrl(String url){
    	// Checked in order: thread-style links go to extractThreadId; otherwise, forum.php links
    	// with a mod parameter go to extractTid only when "tid=" appears. Any other URL, or an
    	// exception from either parser, leaves an empty string.
    	String type = "";
    	//像这样的链接 thread-19201501-1-1.html
    	//不管有没有http前缀都能解析
    	if(url.contains("bbs.forum.example/thread")){
    		try {
				type = PostUtils.extractThreadId(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

    		//像这种链接 forum.php?mod=forumdisplay&fid=...&tid=...
    	}else if(url.contains("http://bbs.forum.example/forum.php?mod=")){
    		if(url.contains("tid=")){
    			try {
    				type = PostUtils.extractTid(url);
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    			}

    		}
    	}
		return type;	
    }

}
