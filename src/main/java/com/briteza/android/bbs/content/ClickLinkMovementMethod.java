/*
 * Makes links in a TextView fire only when a finger lifts within 500 ms of pressing on a link,
 * through one lazily created shared instance. A press on a link highlights the span and stamps
 * lastClickTime. A lift on a link clicks the first span under it if that stamp is recent. Touches
 * off any link clear the highlight and fall through to LinkMovementMethod.
 */
package com.briteza.android.bbs.content;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接点击处理：按下后500毫秒内抬起才触发点击
 */
public class ClickLinkMovementMethod extends LinkMovementMethod{
    private static ClickLinkMovementMethod instance;
    
    private long lastClickTime;
    
    public static ClickLinkMovementMethod getInstance() {
        if ( instance == null ) {
            instance = new ClickLinkMovementMethod();
        }
        return instance;
    }
    
    @Override
    public boolean onTouchEvent( TextView widget, Spannable buffer, MotionEvent event ) {
        int action = event.getAction();
        
        if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, so the offset lookup finds the text under the finger in a padded or scrolled
            // view.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            
            x += widget.getScrollX();
            y += widget.getScrollY();
            
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical( y );
            int off = layout.getOffsetForHorizontal( line, x );
            
            ClickableSpan[] link = buffer.getSpans( off, off, ClickableSpan.class );
            
            if ( link.length != 0 ) {
                if ( action == MotionEvent.ACTION_UP ) {
                    // Example: a press at time t and a lift at t+300 ms clicks; a lift at t+700 ms
                    // does nothing.
                    if ( ( System.currentTimeMillis() - lastClickTime ) < 500L ) {
                        link[0].onClick( widget );
                    }
                } else if ( action == MotionEvent.ACTION_DOWN ) {
                    Selection.setSelection( buffer, buffer.getSpanStart( link[0] ), buffer.getSpanEnd( link[0] ) );
                    
                    lastClickTime = System.currentTimeMillis();
                }
                // For touches on a link, no super call is made and false is returned.
                return false;
            } else {
                Selection.removeSelection( buffer );
            }
        }
        
        return super.onTouchEvent( widget, buffer, event );
    }
    
}
