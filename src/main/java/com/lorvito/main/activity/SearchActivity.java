/*
 * Keeps past searches as a JSON array in ACache under one key and shows them as tags below the
 * search box. A search from the keyboard action or a tapped tag goes through search. search moves
 * the text to the front of the history, opens SearchResultActivity with it and closes this screen.
 * The clear button deletes the stored history and rebuilds the tags from the now empty list.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.bean.SearchHistoryBean;
import com.lorvito.main.utlis.ACache;
import com.lorvito.main.utlis.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user search box with the searches made before; a search opens SearchResultActivity.
 */
public class SearchActivity extends AbsActivity implements View.OnClickListener {
    /**
     * ACache key of the stored history JSON.
     */
    private static final String HISTORY = "searchHistory";
    /**
     * Most entries kept; older ones fall off the end.
     */
    private static final int HISTORY_SIZE = 10;
    private EditText et_search;
    private TagFlowLayout history;
    private ACache aCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        aCache = ACache.get(this);
        et_search = findViewById(R.id.et_search);
        history = findViewById(R.id.history);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action searches, whatever its actionId, and returning true consumes
                // it.
                search(StringUtils.doViewToString(et_search));
                return true;
            }
        });
        history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The history is read again from the cache on a tap. It matches the shown tags
                // because both come from the same cache and the screen closes after every search.
                search(getHistory(aCache).get(position).getContent());
                return true;
            }
        });
        showHistory();
    }

    /**
     * Empty content only shows a prompt; nothing is stored or opened.
     */
    private void search(String content) {
        if (content.isEmpty()) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setContent(content);
        addHistory(aCache, bean);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("content", content);
        startActivity(intent);
        // This screen closes, so backing out of the results skips it.
        finish();
    }

    /** Puts a search first in the history, once, keeping the last ten. */
    public static void addHistory(ACache aCache, SearchHistoryBean bean) {
        List<SearchHistoryBean> list = getHistory(aCache);
        // Walking backwards lets remove(i) run without skipping the entry that slides into index
        // i, and every equal entry is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getContent().equals(bean.getContent())) {
                list.remove(i);
            }
        }
        list.add(0, bean);
        // Only the first HISTORY_SIZE entries are saved. For example, with 10 stored and a new
        // text, the list grows to 11, and the oldest, now at index 10, is dropped.
        aCache.put(HISTORY, JSON.toJSONString(list.subList(0, Math.min(HISTORY_SIZE, list.size()))));
    }

    private static List<SearchHistoryBean> getHistory(ACache aCache) {
        String json = aCache.getAsString(HISTORY);
        // With nothing stored, a new empty list is returned.
        return json == null ? new ArrayList<SearchHistoryBean>() : JSON.parseArray(json, SearchHistoryBean.class);
    }

    private void showHistory() {
        history.setAdapter(new TagAdapter<SearchHistoryBean>(getHistory(aCache)) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
                tv.setText(bean.getContent());
                return tv;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_clear) {
            // With the key gone, getHistory returns an empty list, so the rebuilt adapter shows no
            // tags.
            aCache.remove(HISTORY);
            showHistory();
        }
    }
}
