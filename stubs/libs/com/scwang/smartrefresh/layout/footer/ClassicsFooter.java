// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer that shows the state as text.
// Does not do: arrow and progress images (the drawable size is accepted and unused).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        onStateChanged(STATE_NONE);
    }

    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == STATE_RELEASE ? "释放立即加载" : state == STATE_WORKING ? "正在加载..."
                : state == STATE_NO_MORE_DATA ? "没有更多数据了" : "上拉加载更多");
    }
}
