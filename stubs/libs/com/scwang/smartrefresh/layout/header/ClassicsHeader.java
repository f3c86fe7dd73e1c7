// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header that shows the state as text.
// Does not do: arrow and progress images, last-update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        onStateChanged(STATE_NONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == STATE_RELEASE ? "释放立即刷新" : state == STATE_WORKING ? "正在刷新..." : "下拉刷新");
    }
}
