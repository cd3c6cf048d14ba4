package kjh.apisource;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off at runtime.
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    
    public CustomViewPager(Context context) {
        super(context);
    }
    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * if {@code enabled} is {@code true}, swiping does its job (set index) <br>
     * Else {@code enabled} is {@code false} denying swipe job.
     * @param enabled
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * While paging is disabled, touches are never intercepted, so children still get them, and the
     * pager ignores the gesture itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }
}
