package activity.sxb.com.shangxuebao.com.sxb.select.image.tool;

import android.view.MotionEvent;

/**
 * 手势检测器
 */
public interface GestureDetector {

    /**
     * 触摸事件处理
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 判断是否正在缩放
     */
    boolean isScaling();

    /**
     * 注册一个手势监听器
     */
    void setOnGestureListener(OnGestureListener listener);
}
