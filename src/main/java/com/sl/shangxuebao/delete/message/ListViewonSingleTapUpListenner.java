/*
 * Callback with no arguments for a single tap on a list view.
 */
package com.sl.shangxuebao.delete.message;

public interface ListViewonSingleTapUpListenner
{
    /**
     * listview的单击事件
     */
    public void onSingleTapUp( );
}
