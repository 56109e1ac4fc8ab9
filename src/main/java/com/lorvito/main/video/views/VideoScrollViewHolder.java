/*
 * Pages through videos one screen at a time, using a vertical RecyclerView with a PagerSnapHelper.
 * Each scroll callback picks the first fully visible row, and play() moves the single active
 * VideoView to that row. mCurrent records the playing row so repeated callbacks don't restart it.
 * mPlaying is the one live player, which release() tears down before another starts. mPage,
 * mLoading and mNoMore gate paging. processArguments must run before init, because init reads the
 * key and the start position that it stores.
 */
package com.lorvito.main.video.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.player.VideoView;
import com.iubgdfy.common.glide.ImgLoader;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.views.AbsViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.interfaces.VideoScrollDataHelper;
import com.lorvito.main.video.player.LivePlayBackView;
import com.lorvito.main.video.player.TikTokController;
import com.lorvito.main.video.player.TikTokRenderViewFactory;
import com.lorvito.main.video.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen videos swiped one by one: a copy of the list kept in VideoStorge under the key, from the
 * given position; at the last video the key's VideoScrollDataHelper fetches the next page into the copy,
 * so the screen that stored the list keeps its rows.
 */
public class VideoScrollViewHolder extends AbsViewHolder {

    private int mPosition;
    private String mVideoKey;
    private int mPage;
    private List<VideoBean> mList;
    private VideoScrollDataHelper mDataHelper;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoView mPlaying;
    /**
     * -1 means nothing plays yet, so the first visible row, even row 0, differs from it and
     * starts.
     */
    private int mCurrent = -1;
    /**
     * True while a page request is in flight, so reaching the last row again does not send a
     * second request.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back empty; every later loadMore then returns at once.
     */
    private boolean mNoMore;

    public VideoScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int page) {
        super(context, parentView, position, videoKey, page);
    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments arrive in constructor order: start position, storage key, then the page the
        // stored list has already reached.
        mPosition = (int) args[0];
        mVideoKey = (String) args[1];
        mPage = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_scroll;
    }

    @Override
    public void init() {
        List<VideoBean> stored = VideoStorge.getInstance().get(mVideoKey);
        // A missing key gives an empty list, so the adapter has no rows and nothing plays.
        mList = stored == null ? new ArrayList<VideoBean>() : new ArrayList<>(stored);
        // May be null; loadMore then does nothing, and the list ends at the stored rows.
        mDataHelper = VideoStorge.getInstance().getDataHelper(mVideoKey);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snaps each fling to exactly one full-screen row, so after a swipe one row is completely
        // visible.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new Adapter());
        mRecyclerView.scrollToPosition(mPosition);
        // Also called after each layout, so the first video starts once the list is laid out.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Gives -1 mid-swipe, when no row is fully on screen; such callbacks are ignored.
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position != mCurrent) {
                    play(position);
                }
            }
        });
    }

    private void play(int position) {
        // Null while the row is not laid out. play then returns without touching mCurrent, so a
        // later scroll callback tries again.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // Stops the previous video before mPlaying is overwritten, so only one player runs at a
        // time.
        release();
        mCurrent = position;
        mPlaying = holder.itemView.findViewById(R.id.video_view);
        mPlaying.setUrl(mList.get(position).getUrls());
        mPlaying.setRenderViewFactory(TikTokRenderViewFactory.create());
        mPlaying.setLooping(true);
        TikTokController controller = new TikTokController(mContext);
        mPlaying.setVideoController(controller);
        // Registers the row's overlay, so the controller feeds it play states that toggle the
        // cover and the play sign.
        controller.addControlComponent((LivePlayBackView) holder.itemView.findViewById(R.id.video_back_view), true);
        mPlaying.start();
        // Reaching the last row asks for the next page: with 10 rows, playing row 9 triggers
        // loadMore.
        if (position == mList.size() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mDataHelper == null || mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        // Asks for the page after the last one loaded. mPage advances only on a non-empty success,
        // so after a failure the same page is requested again.
        mDataHelper.loadData(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Cleared before the result is checked, so any outcome, including a non-200 code,
                // allows the next attempt.
                mLoading = false;
                if (code == 200 && info.length > 0) {
                    List<VideoBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("data"), VideoBean.class);
                    if (list == null || list.isEmpty()) {
                        mNoMore = true;
                        return;
                    }
                    mPage++;
                    // New rows take positions from the old size onward: 10 old rows plus 10 new
                    // ones are inserted at 10 to 19.
                    int start = mList.size();
                    mList.addAll(list);
                    mRecyclerView.getAdapter().notifyItemRangeInserted(start, list.size());
                }
            }

            @Override
            public void onError() {
                mLoading = false;
            }
        });
    }

    /**
     * true: the video plays on; false: it pauses.
     */
    public void setVideoPlaying(boolean play) {
        // Before the first video starts, or after release, there is nothing to pause or resume.
        if (mPlaying == null) {
            return;
        }
        if (play) {
            mPlaying.resume();
        } else {
            mPlaying.pause();
        }
    }

    @Override
    public void onPause() {
        setVideoPlaying(false);
    }

    @Override
    public void release() {
        // Clearing mPlaying turns a second release, and any later setVideoPlaying, into a no-op.
        if (mPlaying != null) {
            mPlaying.release();
            mPlaying = null;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows need no holder fields, because play and onBindViewHolder look up their views by
            // id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_scroll, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoBean bean = mList.get(position);
            // Binding sets only the cover and the name; the video url is set in play, when the row
            // becomes current.
            ImgLoader.display(mContext, bean.getFace_image(), (ImageView) holder.itemView.findViewById(R.id.iv_thumb));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bean.getUser() == null ? "" : "@" + bean.getUser().getNickname());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
