/*
 * Handles the custom av tag while Html.fromHtml parses reply content. On the opening tag it notes
 * the output length and reads the href and onclick attributes, and on the closing tag it spans the
 * text in between with a ReplyLinkSpan. It also serves that span's navigation: openCategory looks
 * up a forum id in BlockListManager.blockList, and openInBrowser shows any other link.
 */
package com.briteza.android.bbs.post;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;

import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.model.SectorList;
import com.briteza.android.bbs.sector.BlockListManager;
import com.briteza.android.bbs.sector.SubBlockActivity;

import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

public class ReplyTagHandler implements Html.TagHandler {
    private Context context;
    private String href = null;
    private String onclick = null;
    private int startOffset = 0;
    private int endOffset = 0;

    public ReplyTagHandler(Context context) {
        this.context = context;
    }

    // Reads a tag attribute from the parser's internal state via reflection; the last match wins
    private String findAttribute(XMLReader reader, String attributeName) {
        try {
            // If the reader lacks any of these private fields, the NoSuchFieldException is caught
            // and null is returned, the same as when nothing matches.
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            try {
                Object element = elementField.get(reader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                try {
                    Object attrs = attsField.get(element);
                    Field dataField = attrs.getClass().getDeclaredField("data");
                    dataField.setAccessible(true);
                    // Attributes sit in a flat array with five slots each, the name compared here
                    // at offset 1 and the value at offset 4, so attribute 2 is matched on data[11]
                    // and read from data[14].
                    String[] data = (String[]) dataField.get(attrs);
                    Field lengthField = attrs.getClass().getDeclaredField("length");
                    lengthField.setAccessible(true);
                    int len = ((Integer) lengthField.get(attrs)).intValue();
                    String value = null;
                    for (int i = 0; i < len; i++) {
                        if (attributeName.equals(data[(i * 5 + 1)])) {
                            value = data[(i * 5 + 4)];
                        }
                    }
                    return value;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                    return null;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                return null;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First tries a VIEW intent limited to one browser package; if no activity handles that, it
     * repeats the intent without the package so any app that handles the link can open it.
     * FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an Activity.
     */
    void openInBrowser(Uri uri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.browser");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("PostTagHandler", "android.content.ActivityNotFoundException");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Stops at the first sector whose forums contain fid, and with a null list or no match opens
     * the browser instead. Example: fid 37 found in sector 2 starts SubBlockActivity with the
     * whole sector list, categoryIndex 2, strID 37 and that forum's name3 as strTitle.
     */
    void openCategory(String fid, Uri uri) {
        SectorList listData = new SectorList();
        listData.sectors = BlockListManager.blockList;
        String forumName = "";
        int blockIndex = -1;
        if (listData.sectors != null) {
            for (int i = 0; i < listData.sectors.size(); i++) {
                for (ForumInfo forumItem : listData.sectors.get(i).forums) {
                    if (forumItem.id.equals(fid)) {
                        forumName = forumItem.name3;
                        blockIndex = i;
                        break;
                    }
                }
                if (blockIndex != -1) {
                    break;
                }
            }
        }
        if (blockIndex == -1) {
            openInBrowser(uri);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SubBlockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mCategoryListData", listData);
            bundle.putInt("categoryIndex", blockIndex);
            bundle.putString("strID", fid);
            bundle.putString("strTitle", forumName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @SuppressLint("DefaultLocale")
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
        // Tag names match regardless of case, and any other tag is ignored. Each closing tag uses
        // the offset and attributes stored by the most recent opening tag.
        if (tag.equalsIgnoreCase("av")) {
            if (opening) {
                startOffset = output.length();
                href = findAttribute(xmlReader, "href");
                onclick = findAttribute(xmlReader, "onclick");
            } else {
                endOffset = output.length();
                output.setSpan(new ReplyLinkSpan(this, href, onclick),
                        startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
