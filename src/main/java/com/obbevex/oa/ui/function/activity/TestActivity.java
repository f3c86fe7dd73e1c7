/*
 * Demo screen that shows a hard-coded, sectioned list in a vertical four-column grid, with
 * TestAdapter drawing header rows and content rows from two separate layouts. Tapping an item
 * shows a toast: a fixed text for a header, or the item's name for a content row. The list built
 * by createData is kept in mData so that the click handler can look up the tapped entry by its
 * position.
 */
package com.obbevex.oa.ui.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.oa.R;
import com.obbevex.oa.bean.WorkSectionDto;
import com.obbevex.oa.ui.function.adapter.TestAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private List<WorkSectionDto> mData;

    /**
     * Starts this screen from the given activity, with a bundle that carries no extras.
     */
    public static void startTestActivity(Activity activity) {
        Intent intent = new Intent(activity, TestActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_uer);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        mData = createData();
        // Four spans per row, scrolling vertically and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TestAdapter adapter = new TestAdapter(R.layout.test_head, R.layout.test_content, mData);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes mData directly, which works because the same list instance was
            // passed to the adapter.
            WorkSectionDto dto = mData.get(position);
            if (dto.isHeader()) {
                ToastUtils.show("点击了head");
            } else {
                ToastUtils.show(dto.contentDto.getName());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Three sections of a header followed by four, two and four content items, making 13 entries
     * in all.
     */
    private List<WorkSectionDto> createData() {
        List<WorkSectionDto> data = new ArrayList<>();
        data.add(new WorkSectionDto(true, "header1"));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容1")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容2")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容3")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容4")));
        data.add(new WorkSectionDto(true, "header2"));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容5")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容6")));
        data.add(new WorkSectionDto(true, "header3"));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容7")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容8")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容9")));
        data.add(new WorkSectionDto(new WorkSectionDto.ContentDto("内容10")));
        return data;
    }
}
